/*
 * Binds the TV settings layout, which exposes only its RelativeLayout root: inflate builds
 * R.layout.activity_settings_tv, and bind checks the root for null and wraps it for getRoot.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class ActivitySettingsTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivitySettingsTvBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true requires a non-null parent, since the addView call below
    // attaches the root rather than the inflater.
    View root = inflater.inflate(R.layout.activity_settings_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsTvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
    return new ActivitySettingsTvBinding((RelativeLayout) rootView);
  }
}
