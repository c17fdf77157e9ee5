/*
 * Gives typed access to the twelve child views of the activity_player_tv layout, which sit under a
 * ConstraintLayout root. An inflate overload builds the tree and hands its root to bind. bind
 * looks up and casts each child in a fixed order, stops at the first one missing, and passes the
 * rest to the private constructor, which stores them in final fields. Unlike PlayerBinding it has
 * no toolbar, lock or back controls, and its title is typed as AppCompatTextView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

public final class PlayerTvBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Filled from the view with id btPause. The constructor parameter is named pauseButton, but its
    * value is stored in this field.
    */
   @NonNull
   public final LooLooRoundButton playButton;

   @NonNull
   public final LooLooCircleButton repeatButton;

   @NonNull
   public final LooLooCircleButton shuffleButton;

   @NonNull
   public final FrameLayout adOverlay;

   @NonNull
   public final AspectRatioFrameLayout surfaceFrame;

   @NonNull
   public final ImageView thumbnailImage;

   /**
    * bind casts to AppCompatTextView, so under tvTitle this layout needs that class or a subclass.
    * A plain TextView there throws ClassCastException.
    */
   @NonNull
   public final AppCompatTextView titleText;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final View shadowView;

   @NonNull
   public final View shutterView;

   @NonNull
   public final SurfaceView surfaceView;

   /**
    * Only assigns. bind has already checked that every argument is present and of the right type.
    */
   private PlayerTvBinding(@NonNull ConstraintLayout rootView,
       @NonNull LooLooRoundButton pauseButton, @NonNull LooLooCircleButton repeatButton,
       @NonNull LooLooCircleButton shuffleButton, @NonNull FrameLayout adOverlay,
       @NonNull AspectRatioFrameLayout surfaceFrame, @NonNull ImageView thumbnailImage,
       @NonNull AppCompatTextView titleText, @NonNull ProgressBar progressBar,
       @NonNull RecyclerView recyclerView, @NonNull View shadowView, @NonNull View shutterView,
       @NonNull SurfaceView surfaceView) {
     this.rootView = rootView;
     this.playButton = pauseButton;
     this.repeatButton = repeatButton;
     this.shuffleButton = shuffleButton;
     this.adOverlay = adOverlay;
     this.surfaceFrame = surfaceFrame;
     this.thumbnailImage = thumbnailImage;
     this.titleText = titleText;
     this.progressBar = progressBar;
     this.recyclerView = recyclerView;
     this.shadowView = shadowView;
     this.shutterView = shutterView;
     this.surfaceView = surfaceView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static PlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static PlayerTvBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // attachToRoot is always false, so the returned view is the layout root, and a non-null
     // parent only supplies its LayoutParams.
     View root = inflater.inflate(R.layout.activity_player_tv, parent, false);
     // parent must be non-null when attachToParent is true, or addView throws
     // NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static PlayerTvBinding bind(@NonNull View rootView) {
     // Every required child must be present; otherwise the first missing id is reported.
     int id;
     // On each failed lookup the break leaves id set to the missing id. Lookups run in field
     // order, so the first absent view is the one reported.
     missingId: {
       // The first check reads btPause, the id that supplies playButton.
       id = R.id.btPause;
       LooLooRoundButton pauseButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
       if (pauseButton == null) {
         break missingId;
       }

       id = R.id.btRepeat;
       LooLooCircleButton repeatButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
       if (repeatButton == null) {
         break missingId;
       }

       id = R.id.btShuffle;
       LooLooCircleButton shuffleButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
       if (shuffleButton == null) {
         break missingId;
       }

       id = R.id.flAdOverlay;
       FrameLayout adOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
       if (adOverlay == null) {
         break missingId;
       }

       id = R.id.flSurface;
       AspectRatioFrameLayout surfaceFrame = (AspectRatioFrameLayout) ViewBindings.findChildViewById(rootView, id);
       if (surfaceFrame == null) {
         break missingId;
       }

       id = R.id.ivThumbnail;
       ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (thumbnailImage == null) {
         break missingId;
       }

       id = R.id.tvTitle;
       AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.vProgress;
       ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
       if (progressBar == null) {
         break missingId;
       }

       id = R.id.vRecycler;
       RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (recyclerView == null) {
         break missingId;
       }

       id = R.id.vShadow;
       // Typed as View, so this lookup and the one for vShutter do no cast.
       View shadowView = ViewBindings.findChildViewById(rootView, id);
       if (shadowView == null) {
         break missingId;
       }

       id = R.id.vShutter;
       View shutterView = ViewBindings.findChildViewById(rootView, id);
       if (shutterView == null) {
         break missingId;
       }

       id = R.id.vSurface;
       SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
       if (surfaceView == null) {
         break missingId;
       }

       // Reached only when all twelve lookups succeed.
       return new PlayerTvBinding((ConstraintLayout) rootView, pauseButton, repeatButton,
           shuffleButton, adOverlay, surfaceFrame, thumbnailImage, titleText, progressBar,
           recyclerView, shadowView, shutterView, surfaceView);
     }
     // Turns the int id into a package:type/entry name so the error names the layout id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
