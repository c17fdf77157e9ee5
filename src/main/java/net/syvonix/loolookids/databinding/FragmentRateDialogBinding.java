/*
 * Binds the fragment_rate_dialog layout, whose root must be a LinearLayout, to one Button and
 * three TextView fields. Both inflate overloads build the view tree and delegate to bind. bind
 * looks up the four ids in order and either constructs the binding or throws naming the first
 * absent id.
 */
package net.syvonix.loolookids.databinding;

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

public final class FragmentRateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRate;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvMessage;

  private FragmentRateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btRate,
      @NonNull TextView tvCancel, @NonNull TextView tvFeedback, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btRate = btRate;
    this.tvCancel = tvCancel;
    this.tvFeedback = tvFeedback;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own LinearLayout; it is attached
    // afterwards only when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If btRate is found but tvCancel is not, control leaves here with id equal to R.id.tvCancel,
    // and tvFeedback and tvMessage are never looked up.
    missingId: {
      id = R.id.btRate;
      Button btRate = rootView.findViewById(id);
      if (btRate == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Three parameters share the TextView type, so this call relies on its argument order
      // matching the constructor's. A root that is not a LinearLayout throws ClassCastException
      // here.
      return new FragmentRateDialogBinding((LinearLayout) rootView, btRate, tvCancel, tvFeedback,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
