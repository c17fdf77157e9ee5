/*
 * Gives typed access to the views of the activity_language layout, which is rooted in a
 * RelativeLayout. The inflate overloads inflate the layout and pass it to bind. bind checks seven
 * required children in order before calling the private constructor. A missing child aborts the
 * whole binding with a NullPointerException that names that child's resource.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btClose uses the round button class, while btConfirm is a plain android Button. The layout
   * must declare matching classes, or the implicit cast in bind throws a ClassCastException.
   */
  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llLanguages;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout vLoading;

  /**
   * In this layout vTopBar is typed as an ImageView, so the view with that ID must be an ImageView
   * or a subclass of it.
   */
  @NonNull
  public final ImageView vTopBar;

  private ActivityLanguageBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton btClose, @NonNull Button btConfirm, @NonNull ImageView ivLock,
      @NonNull LinearLayout llLanguages, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout vLoading, @NonNull ImageView vTopBar) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btConfirm = btConfirm;
    this.ivLock = ivLock;
    this.llLanguages = llLanguages;
    this.pbLoading = pbLoading;
    this.vLoading = vLoading;
    this.vTopBar = vTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the View it returns is always the layout
    // root. When attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup leaves this block through break with id set to the missing view. Any code
    // after the block runs only on failure.
    missingId: {
      id = R.id.btClose;
      LooLooRoundButton btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.btConfirm;
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.llLanguages;
      LinearLayout llLanguages = rootView.findViewById(id);
      if (llLanguages == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.vLoading;
      RelativeLayout vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vTopBar;
      ImageView vTopBar = rootView.findViewById(id);
      if (vTopBar == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout is reported as a
      // ClassCastException only after all seven children have been found.
      return new ActivityLanguageBinding((RelativeLayout) rootView, btClose, btConfirm, ivLock,
          llLanguages, pbLoading, vLoading, vTopBar);
    }
    // Example: if btClose and btConfirm are found but ivLock is not, id is R.id.ivLock and the
    // message ends with its package:id/ivLock name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
