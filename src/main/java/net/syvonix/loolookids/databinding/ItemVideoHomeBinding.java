/*
 * Binds the item_video_home layout, whose root is a ConstraintLayout, to six final fields: a
 * CardView, two ImageViews, a RoundedImageView from the makeramen library, a TextView and a
 * ProgressBar. inflate loads the layout and delegates to bind. bind looks each child up by app id
 * in field order and throws a NullPointerException naming the first absent one. Only when all six
 * are found does it call the private constructor.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.syvonix.loolookids.R;

public final class ItemVideoHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clThumbnail;

  @NonNull
  public final ImageView ivBlocked;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final RoundedImageView ivThumbnail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar vLoading;

  private ItemVideoHomeBinding(@NonNull ConstraintLayout rootView, @NonNull CardView clThumbnail,
      @NonNull ImageView ivBlocked, @NonNull ImageView ivState,
      @NonNull RoundedImageView ivThumbnail, @NonNull TextView tvTitle,
      @NonNull ProgressBar vLoading) {
    this.rootView = rootView;
    this.clThumbnail = clThumbnail;
    this.ivBlocked = ivBlocked;
    this.ivState = ivState;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is done by addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // Unlike the subscription bindings, id is assigned only on the failure path, just before the
      // break.
      CardView clThumbnail = rootView.findViewById(R.id.clThumbnail);
      if (clThumbnail == null) {
        id = R.id.clThumbnail;
        break missingId;
      }

      ImageView ivBlocked = rootView.findViewById(R.id.ivBlocked);
      if (ivBlocked == null) {
        id = R.id.ivBlocked;
        break missingId;
      }

      ImageView ivState = rootView.findViewById(R.id.ivState);
      if (ivState == null) {
        id = R.id.ivState;
        break missingId;
      }

      RoundedImageView ivThumbnail = rootView.findViewById(R.id.ivThumbnail);
      if (ivThumbnail == null) {
        id = R.id.ivThumbnail;
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      ProgressBar vLoading = rootView.findViewById(R.id.vLoading);
      if (vLoading == null) {
        id = R.id.vLoading;
        break missingId;
      }

      // The cast to ConstraintLayout happens after all lookups, so a wrong root type surfaces as a
      // ClassCastException only when every child exists.
      return new ItemVideoHomeBinding((ConstraintLayout) rootView, clThumbnail, ivBlocked, ivState,
          ivThumbnail, tvTitle, vLoading);
    }
    // With vLoading missing, for example, the message ends in the app's package followed by
    // ":id/vLoading", because getResourceName returns package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
