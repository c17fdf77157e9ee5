/*
 * Gives typed access to the two loading views of the activity_language_tv layout. bind confirms
 * that both exist before building the binding, otherwise it throws a NullPointerException naming
 * the absent one. inflate calls bind on its result, and getRoot returns the RelativeLayout that
 * bind cast.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class ActivityLanguageTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout vLoading;

  private ActivityLanguageTvBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout vLoading) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so the layout root is returned. Manual attachment then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_language_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageTvBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The two lookups share one exit. Whichever fails first leaves id set to its own resource, and
    // that ID is what the error reports.
    missingId: {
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

      // The root must be a RelativeLayout, otherwise this cast throws a ClassCastException even
      // though both children were found.
      return new ActivityLanguageTvBinding((RelativeLayout) rootView, pbLoading, vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
