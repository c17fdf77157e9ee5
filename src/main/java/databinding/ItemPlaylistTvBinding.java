/*
 * Binds the TV playlist item's icon and title. The layout is a merge, so it can only be inflated
 * straight into a parent. Its children join that parent, and the parent becomes the binding's
 * root. bind searches the given view's tree and throws NullPointerException naming the first
 * required id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

/**
 * Binding for R.layout.item_playlist_tv, a merge layout: its root is the parent it was inflated into.
 */
public final class ItemPlaylistTvBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemPlaylistTvBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistTvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent. This fails early with the message
    // "parent" instead of inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, inflate attaches the merged children directly to
    // parent.
    inflater.inflate(R.layout.item_playlist_tv, parent);
    // The parent is bound, not a layout root, because the merge adds no view of its own.
    return bind(parent);
  }

  @NonNull
  public static ItemPlaylistTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View, since it is whatever parent the caller supplied.
      return new ItemPlaylistTvBinding(rootView, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
