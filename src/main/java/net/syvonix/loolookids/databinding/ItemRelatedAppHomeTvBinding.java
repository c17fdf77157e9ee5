/*
 * Binds the item_related_app_home_tv layout by inflating it directly into a required parent, so
 * the binding's root is that parent rather than a view of its own. bind then looks up the
 * thumbnail and title ids beneath the parent and throws if either is absent.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

public final class ItemRelatedAppHomeTvBinding implements ViewBinding {
  /**
   * Typed as View and never cast, because it holds whatever view bind received, which after
   * inflate is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemRelatedAppHomeTvBinding(@NonNull View rootView, @NonNull ImageView ivThumbnail,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Offers no detached form, because the layout's views are always added into parent.
   */
  @NonNull
  public static ItemRelatedAppHomeTvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException whose message is "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so
    // those views are in parent's tree before bind searches it.
    inflater.inflate(R.layout.item_related_app_home_tv, parent);
    // bind searches all of parent, and getRoot will return parent itself.
    return bind(parent);
  }

  @NonNull
  public static ItemRelatedAppHomeTvBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type is accepted as the root.
      return new ItemRelatedAppHomeTvBinding(rootView, ivThumbnail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
