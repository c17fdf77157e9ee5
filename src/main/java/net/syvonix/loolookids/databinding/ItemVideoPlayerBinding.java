/*
 * Binds the item_video_player layout. Both inflate overloads load it and pass the root to bind.
 * bind resolves six required children by app id in the order ivBlocked, ivState, ivThumbnail,
 * tvTitle, vCard, vLoading, and throws a NullPointerException naming the first one absent. On
 * success, the private constructor stores them with the ConstraintLayout root in final fields.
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

public final class ItemVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBlocked;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final RoundedImageView ivThumbnail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CardView vCard;

  @NonNull
  public final ProgressBar vLoading;

  private ItemVideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBlocked,
      @NonNull ImageView ivState, @NonNull RoundedImageView ivThumbnail,
      @NonNull TextView tvTitle, @NonNull CardView vCard, @NonNull ProgressBar vLoading) {
    this.rootView = rootView;
    this.ivBlocked = ivBlocked;
    this.ivState = ivState;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
    this.vCard = vCard;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's own layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call. The flag is honoured by the addView
    // below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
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

      // A view with this id that is not a RoundedImageView fails this assignment with a
      // ClassCastException.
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

      CardView vCard = rootView.findViewById(R.id.vCard);
      if (vCard == null) {
        id = R.id.vCard;
        break missingId;
      }

      ProgressBar vLoading = rootView.findViewById(R.id.vLoading);
      if (vLoading == null) {
        id = R.id.vLoading;
        break missingId;
      }

      // The root is cast only after every lookup succeeds.
      return new ItemVideoPlayerBinding((ConstraintLayout) rootView, ivBlocked, ivState, ivThumbnail,
          tvTitle, vCard, vLoading);
    }
    // id holds the first absent view; for example, a missing vCard gives a message ending in
    // ":id/vCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
