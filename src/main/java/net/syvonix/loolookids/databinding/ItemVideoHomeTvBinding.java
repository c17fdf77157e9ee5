/*
 * Binds item_video_home_tv by inflating it into a caller-supplied parent and then treating that
 * parent as the root, so getRoot returns the parent rather than a view from the layout. bind finds
 * the four children by id in order and throws on the first missing one. The parent owns the views;
 * this object only keeps references to them.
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

public final class ItemVideoHomeTvBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBlocked;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemVideoHomeTvBinding(@NonNull View rootView, @NonNull ImageView ivBlocked,
      @NonNull ImageView ivState, @NonNull ImageView ivThumbnail,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBlocked = ivBlocked;
    this.ivState = ivState;
    this.ivThumbnail = ivThumbnail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHomeTvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message "parent" before any inflation
    // happens. There is no overload without a parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is why bind searches
    // parent rather than a returned root.
    inflater.inflate(R.layout.item_video_home_tv, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemVideoHomeTvBinding bind(@NonNull View rootView) {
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

      ImageView ivThumbnail = rootView.findViewById(R.id.ivThumbnail);
      if (ivThumbnail == null) {
        id = R.id.ivThumbnail;
        break missingId;
      }

      AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type is accepted.
      return new ItemVideoHomeTvBinding(rootView, ivBlocked, ivState, ivThumbnail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
