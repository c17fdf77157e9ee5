/*
 * Binds the one view looked up in activity_language_tv, the vLoading overlay, to a typed field.
 * inflate creates the layout unattached and hands it to bind. bind throws a NullPointerException
 * naming the id if vLoading is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

/**
 * Binding for activity_language_tv. The language list is the fragment in the layout; only the
 * loading overlay is looked up.
 */
public final class ActivityLanguageTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressView;

  private ActivityLanguageTvBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressView) {
    this.rootView = rootView;
    this.progressView = progressView;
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
    View root = inflater.inflate(R.layout.activity_language_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vLoading;
      // The result is assigned as a RelativeLayout, so a different view type under vLoading throws
      // a ClassCastException.
      RelativeLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      // The root must also be a RelativeLayout. Its cast runs only once the overlay has been
      // found.
      return new ActivityLanguageTvBinding((RelativeLayout) rootView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
