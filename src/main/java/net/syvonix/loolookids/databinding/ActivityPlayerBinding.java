/*
 * Gives typed access to the eighteen views of the activity_player layout, including a media3
 * AspectRatioFrameLayout and a SurfaceView. The inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, then pass it to bind. bind looks up each child by
 * ID in a fixed order and builds the binding only if all of them are found. Otherwise it throws a
 * NullPointerException naming the first missing resource. Once built, the fields never change, and
 * getRoot returns the ConstraintLayout that was searched.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.media3.ui.AspectRatioFrameLayout;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.CustomLongPressTextView;
import net.syvonix.loolookids.ui.common.LooLooButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooRoundButton btBack;

  @NonNull
  public final LooLooButton btChromecast;

  @NonNull
  public final LooLooButton btLock;

  @NonNull
  public final LooLooRoundButton btPause;

  @NonNull
  public final LooLooButton btRepeat;

  /**
   * Despite its bt prefix, this field's type is CustomLongPressTextView. Code that treats it as
   * one of the LooLoo button classes would not compile against this field.
   */
  @NonNull
  public final CustomLongPressTextView btUnlock;

  /**
   * The field type comes from androidx.media3.ui, so the layout must declare that
   * AspectRatioFrameLayout class. Otherwise the implicit cast in bind throws a ClassCastException.
   */
  @NonNull
  public final AspectRatioFrameLayout flSurface;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlEmoji;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar vProgress;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final View vShadow;

  @NonNull
  public final View vShutter;

  /**
   * This is a plain android SurfaceView and is stored separately from flSurface. The binding
   * itself does not tie the two together beyond holding both references.
   */
  @NonNull
  public final SurfaceView vSurface;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The view with ID vToolbar
   * must be that class or a subclass, or bind fails with a ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public final Toolbar vToolbar;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooLooRoundButton btBack, @NonNull LooLooButton btChromecast,
      @NonNull LooLooButton btLock, @NonNull LooLooRoundButton btPause,
      @NonNull LooLooButton btRepeat, @NonNull CustomLongPressTextView btUnlock,
      @NonNull AspectRatioFrameLayout flSurface, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlEmoji, @NonNull TextView tvTitle, @NonNull ProgressBar vProgress,
      @NonNull RecyclerView vRecycler, @NonNull View vShadow, @NonNull View vShutter,
      @NonNull SurfaceView vSurface, @NonNull Toolbar vToolbar) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btChromecast = btChromecast;
    this.btLock = btLock;
    this.btPause = btPause;
    this.btRepeat = btRepeat;
    this.btUnlock = btUnlock;
    this.flSurface = flSurface;
    this.guidelineTop = guidelineTop;
    this.ivThumbnail = ivThumbnail;
    this.llTitle = llTitle;
    this.rlEmoji = rlEmoji;
    this.tvTitle = tvTitle;
    this.vProgress = vProgress;
    this.vRecycler = vRecycler;
    this.vShadow = vShadow;
    this.vShutter = vShutter;
    this.vSurface = vSurface;
    this.vToolbar = vToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root, which bind expects. When
    // attachToParent is true, the root is added below, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // All eighteen lookups share this labeled exit. A break leaves id pointing at the view that
    // was not found, and only a run where every view is found reaches the constructor.
    missingId: {
      id = R.id.btBack;
      LooLooRoundButton btBack = rootView.findViewById(id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btChromecast;
      LooLooButton btChromecast = rootView.findViewById(id);
      if (btChromecast == null) {
        break missingId;
      }

      id = R.id.btLock;
      LooLooButton btLock = rootView.findViewById(id);
      if (btLock == null) {
        break missingId;
      }

      id = R.id.btPause;
      LooLooRoundButton btPause = rootView.findViewById(id);
      if (btPause == null) {
        break missingId;
      }

      id = R.id.btRepeat;
      LooLooButton btRepeat = rootView.findViewById(id);
      if (btRepeat == null) {
        break missingId;
      }

      id = R.id.btUnlock;
      CustomLongPressTextView btUnlock = rootView.findViewById(id);
      if (btUnlock == null) {
        break missingId;
      }

      id = R.id.flSurface;
      AspectRatioFrameLayout flSurface = rootView.findViewById(id);
      if (flSurface == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rlEmoji;
      RelativeLayout rlEmoji = rootView.findViewById(id);
      if (rlEmoji == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vProgress;
      ProgressBar vProgress = rootView.findViewById(id);
      if (vProgress == null) {
        break missingId;
      }

      id = R.id.vRecycler;
      RecyclerView vRecycler = rootView.findViewById(id);
      if (vRecycler == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View vShadow = rootView.findViewById(id);
      if (vShadow == null) {
        break missingId;
      }

      id = R.id.vShutter;
      View vShutter = rootView.findViewById(id);
      if (vShutter == null) {
        break missingId;
      }

      id = R.id.vSurface;
      SurfaceView vSurface = rootView.findViewById(id);
      if (vSurface == null) {
        break missingId;
      }

      // vToolbar is checked last, so it is reported only when every earlier view exists. When
      // several are missing, the error names the one earliest in this order, not all of them.
      id = R.id.vToolbar;
      Toolbar vToolbar = rootView.findViewById(id);
      if (vToolbar == null) {
        break missingId;
      }

      // The root itself is cast only here, after all children are found. A root that is not a
      // ConstraintLayout therefore throws a ClassCastException, not the missing-view error.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, btBack, btChromecast, btLock,
          btPause, btRepeat, btUnlock, flSurface, guidelineTop, ivThumbnail, llTitle, rlEmoji,
          tvTitle, vProgress, vRecycler, vShadow, vShutter, vSurface, vToolbar);
    }
    // Example: if btBack and btChromecast exist but btLock does not, the block exits with id equal
    // to R.id.btLock. getResourceName expands it to package:id/btLock, and that name is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
