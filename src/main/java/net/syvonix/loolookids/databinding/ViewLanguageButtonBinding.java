/*
 * Wraps view_language_button, whose root is itself a Button, so the binding exposes only that root
 * and has no child fields to look up.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class ViewLanguageButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ViewLanguageButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLanguageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLanguageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only supplies layout params; attachment happens through
    // addView, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_language_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLanguageButtonBinding bind(@NonNull View rootView) {
    // With no children to find, bind checks only for a null root and then casts; a root that is
    // not a Button throws a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLanguageButtonBinding((Button) rootView);
  }
}
