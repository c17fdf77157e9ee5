/*
 * Binds the circle button's icon and its dark and light views. inflate merges
 * loo_loo_circle_button into the given parent, and bind then finds the three views inside that
 * parent. The parent is kept as the root. A missing view makes bind throw NullPointerException
 * with the resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

/**
 * Binding for loo_loo_circle_button. Its root is the parent the layout was inflated into.
 */
public final class LooLooCircleButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final View viewDark;

  @NonNull
  public final View viewLight;

  private LooLooCircleButtonBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull View viewDark, @NonNull View viewLight) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.viewDark = viewDark;
    this.viewLight = viewLight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LooLooCircleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message "parent" before inflating, because a merge layout has no root of its
    // own.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.loo_loo_circle_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LooLooCircleButtonBinding bind(@NonNull View rootView) {
    int id;
    // Here id is assigned only in each failing branch, just before its break. Every path that
    // reaches the throw below has therefore set it, which Java's definite-assignment rule
    // requires.
    missingId: {
      ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
      if (ivIcon == null) {
        id = R.id.ivIcon;
        break missingId;
      }

      View viewDark = rootView.findViewById(R.id.viewDark);
      if (viewDark == null) {
        id = R.id.viewDark;
        break missingId;
      }

      View viewLight = rootView.findViewById(R.id.viewLight);
      if (viewLight == null) {
        id = R.id.viewLight;
        break missingId;
      }

      // No cast is needed: the root stays a View.
      return new LooLooCircleButtonBinding(rootView, ivIcon, viewDark, viewLight);
    }
    // getResourceName gives the id's package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
