/*
 * Gives typed access to the views of the activity_player layout so callers can reach them without
 * repeated lookups. An inflate overload builds the view tree and passes its root to bind. bind
 * looks up each child by id, checks that it exists and casts it to its expected type, then passes
 * all of them to the private constructor, which stores them in final fields. The fields are set
 * once and never reassigned, so an instance belongs to the one tree it was bound to. getRoot
 * returns the top ConstraintLayout of that tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.CustomLongPressTextView;
import net.syvonix.loolookids.ui.common.LooLooCircleButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only from bind, either directly or through
 * inflate. Holding an instance keeps the whole bound view tree reachable.
 */
public final class PlayerBinding {
   /**
    * Kept private and exposed through getRoot. bind casts the bound view to ConstraintLayout, so a
    * layout with any other root class fails there with ClassCastException.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final LooLooRoundButton backButton;

   @NonNull
   public final LooLooCircleButton chromecastButton;

   @NonNull
   public final LooLooCircleButton lockButton;

   @NonNull
   public final LooLooRoundButton pauseButton;

   @NonNull
   public final LooLooCircleButton repeatButton;

   @NonNull
   public final LooLooCircleButton shuffleButton;

   @NonNull
   public final CustomLongPressTextView unlockButton;

   @NonNull
   public final FrameLayout adOverlay;

   /**
    * A media3 frame that sizes itself to an aspect ratio set on it. bind requires it like every
    * other non-null field.
    */
   @NonNull
   public final AspectRatioFrameLayout surfaceFrame;

   /**
    * A ConstraintLayout guideline is an invisible helper for positioning other children. bind
    * still treats it as required and throws if it is absent.
    */
   @NonNull
   public final Guideline topGuideline;

   @NonNull
   public final ImageView thumbnailImage;

   @NonNull
   public final LinearLayout titleLayout;

   @NonNull
   public final RelativeLayout emojiLayout;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final RecyclerView recyclerView;

   /**
    * Typed only as View, so bind does no cast for it, and any view class under this id is
    * accepted.
    */
   @NonNull
   public final View shadowView;

   @NonNull
   public final View shutterView;

   @NonNull
   public final SurfaceView surfaceView;

   @NonNull
   public final Toolbar toolbar;

   /**
    * Only assigns. All null and type checks have already run in bind, its only caller, so every
    * argument is non-null here.
    */
   private PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooRoundButton backButton,
       @NonNull LooLooCircleButton chromecastButton, @NonNull LooLooCircleButton lockButton,
       @NonNull LooLooRoundButton pauseButton, @NonNull LooLooCircleButton repeatButton,
       @NonNull LooLooCircleButton shuffleButton, @NonNull CustomLongPressTextView unlockButton,
       @NonNull FrameLayout adOverlay, @NonNull AspectRatioFrameLayout surfaceFrame,
       @NonNull Guideline topGuideline, @NonNull ImageView thumbnailImage,
       @NonNull LinearLayout titleLayout, @NonNull RelativeLayout emojiLayout,
       @NonNull TextView titleText, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
       @NonNull View shadowView, @NonNull View shutterView, @NonNull SurfaceView surfaceView,
       @NonNull Toolbar toolbar) {
     this.rootView = rootView;
     this.backButton = backButton;
     this.chromecastButton = chromecastButton;
     this.lockButton = lockButton;
     this.pauseButton = pauseButton;
     this.repeatButton = repeatButton;
     this.shuffleButton = shuffleButton;
     this.unlockButton = unlockButton;
     this.adOverlay = adOverlay;
     this.surfaceFrame = surfaceFrame;
     this.topGuideline = topGuideline;
     this.thumbnailImage = thumbnailImage;
     this.titleLayout = titleLayout;
     this.emojiLayout = emojiLayout;
     this.titleText = titleText;
     this.progressBar = progressBar;
     this.recyclerView = recyclerView;
     this.shadowView = shadowView;
     this.shutterView = shutterView;
     this.surfaceView = surfaceView;
     this.toolbar = toolbar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * Passes no parent, so the root gets no LayoutParams from a container and is not attached. The
    * caller must add getRoot() to a hierarchy itself.
    */
   @NonNull
   public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
     // attachToRoot is always false, so inflate returns the layout's own root rather than the
     // parent. A non-null parent still supplies the LayoutParams for that root.
     View root = inflater.inflate(R.layout.activity_player, parent, false);
     // When attachToParent is true, parent must be non-null, or addView throws
     // NullPointerException. Attaching happens before bind, so a missing id throws after the view
     // is already added.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Works on any view that was already inflated, provided its root is a ConstraintLayout and
    * every required id appears among its descendants.
    */
   @NonNull
   public static PlayerBinding bind(@NonNull View rootView) {
     // Every required child must be present; otherwise the first missing id is reported.
     int id;
     // Labeled block: a failed lookup breaks out while id still holds the id just tried, so the
     // code after the block knows which view is missing. Checks run in field order, so if btLock
     // and vToolbar are both absent, bind stops at btLock and the message names only that one.
     missingId: {
       id = R.id.btBack;
       // findChildViewById returns null unless the root is a ViewGroup, and it searches the root's
       // children and their descendants, not the root itself. The cast throws ClassCastException
       // if the view under this id has a different class.
       LooLooRoundButton backButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
       if (backButton == null) {
         break missingId;
       }

       id = R.id.btChromecast;
       LooLooCircleButton chromecastButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
       if (chromecastButton == null) {
         break missingId;
       }

       id = R.id.btLock;
       LooLooCircleButton lockButton = (LooLooCircleButton) ViewBindings.findChildViewById(rootView, id);
       if (lockButton == null) {
         break missingId;
       }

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

       id = R.id.btUnlock;
       CustomLongPressTextView unlockButton = (CustomLongPressTextView) ViewBindings.findChildViewById(rootView, id);
       if (unlockButton == null) {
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

       id = R.id.guidelineTop;
       Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
       if (topGuideline == null) {
         break missingId;
       }

       id = R.id.ivThumbnail;
       ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (thumbnailImage == null) {
         break missingId;
       }

       id = R.id.llTitle;
       LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (titleLayout == null) {
         break missingId;
       }

       id = R.id.rlEmoji;
       RelativeLayout emojiLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
       if (emojiLayout == null) {
         break missingId;
       }

       id = R.id.tvTitle;
       TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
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
       // No cast here because the field is a plain View.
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

       id = R.id.vToolbar;
       Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       // Reached only after all twenty lookups succeed, so the instance never holds a null
       // required field.
       return new PlayerBinding((ConstraintLayout) rootView, backButton, chromecastButton, lockButton,
           pauseButton, repeatButton, shuffleButton, unlockButton, adOverlay, surfaceFrame,
           topGuideline, thumbnailImage, titleLayout, emojiLayout, titleText, progressBar,
           recyclerView, shadowView, shutterView, surfaceView, toolbar);
     }
     // getResourceName turns the numeric id into its full name of the form package:type/entry, so
     // the message shows which layout id is missing instead of a bare integer.
     String missingId = rootView.getResources().getResourceName(id);
     // Thrown as NullPointerException to match the @NonNull fields. A caller never receives a
     // partially bound instance.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
