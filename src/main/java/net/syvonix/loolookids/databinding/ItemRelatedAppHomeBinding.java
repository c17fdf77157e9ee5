/*
 * Binds the item_related_app_home layout: a ConstraintLayout root holding a CardView, a
 * RoundedImageView from the makeramen library and a TextView. Each inflate overload hands the
 * fresh root to bind. bind resolves the three ids in order and throws on the first one not found.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import net.syvonix.loolookids.R;

public final class ItemRelatedAppHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CardView, so the view with this id must be a CardView or a subclass of it.
   */
  @NonNull
  public final CardView clThumbnail;

  /**
   * A plain ImageView under this id would fail the implicit cast in bind; only a RoundedImageView
   * or a subclass passes.
   */
  @NonNull
  public final RoundedImageView ivThumbnail;

  @NonNull
  public final TextView tvTitle;

  private ItemRelatedAppHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView clThumbnail, @NonNull RoundedImageView ivThumbnail,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clThumbnail = clThumbnail;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelatedAppHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelatedAppHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If a parent is given, it only supplies layout params here; the root is added to it
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_related_app_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelatedAppHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order clThumbnail, ivThumbnail, tvTitle decides which id is reported when more
      // than one is missing.
      id = R.id.clThumbnail;
      CardView clThumbnail = rootView.findViewById(id);
      if (clThumbnail == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      RoundedImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemRelatedAppHomeBinding((ConstraintLayout) rootView, clThumbnail, ivThumbnail,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
