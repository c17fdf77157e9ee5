/*
 * Binds the TV search layout, whose FrameLayout root has no child views exposed: inflate builds
 * R.layout.activity_search_tv and passes the root to bind, which wraps it so getRoot can return it
 * as the content view.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class ActivitySearchTvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySearchTvBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true needs a non-null parent, since the addView call below
    // attaches the root rather than the inflater.
    View root = inflater.inflate(R.layout.activity_search_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchTvBinding bind(@NonNull View rootView) {
    // No child lookups run here, so this check is what rejects a null root before it is stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySearchTvBinding((FrameLayout) rootView);
  }
}
