/*
 * Binds the rate dialog layout, fragment_rate_dialog, to typed fields. inflate builds the view
 * tree and hands its root to bind, which finds the four views by id and either builds the binding
 * or throws when one is absent. Callers use getRoot for the dialog content and the public fields
 * for the buttons and the message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final TextView noButton;

  @NonNull
  public final TextView feedbackButton;

  @NonNull
  public final TextView message;

  private RateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button rateButton,
      @NonNull TextView noButton, @NonNull TextView feedbackButton, @NonNull TextView message) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.noButton = noButton;
    this.feedbackButton = feedbackButton;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still supplies its
    // layout params. Attaching is done by hand below, so attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks rateButton, noButton, feedbackButton and message in that order. The first one missing
   * decides the error.
   */
  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btRate;
      Button rateButton = rootView.findViewById(id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. Any other type fails this cast with
      // ClassCastException, and only after all four lookups have passed.
      return new RateDialogBinding((LinearLayout) rootView, rateButton, noButton, feedbackButton,
          message);
    }
    // Reached only by a break, with id left at the lookup that failed. If btRate and tvCancel
    // exist but tvFeedback does not, the message names tvFeedback in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
