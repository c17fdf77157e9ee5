/*
 * Binds the activity_subscribe_tv layout, whose root is a RelativeLayout. It exposes the root both
 * through getRoot and as rlMain, plus one looked-up child, vLoading. Both inflate paths go through
 * bind, which throws if vLoading is absent.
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

public final class ActivitySubscribeTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout vLoading;

  private ActivitySubscribeTvBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMain, @NonNull RelativeLayout vLoading) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscribe_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeTvBinding bind(@NonNull View rootView) {
    // rlMain is the root itself rather than a lookup, so it can never be missing. A root of
    // another class fails here with ClassCastException, before any id is checked.
    RelativeLayout rlMain = (RelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vLoading;
      RelativeLayout vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      // The same rootView is passed for both the root and rlMain, so those two fields always refer
      // to one object.
      return new ActivitySubscribeTvBinding((RelativeLayout) rootView, rlMain, vLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
