/*
 * Binds three views of a merge layout that is inflated straight into a container the caller
 * supplies, and that container becomes the binding's root. inflate adds the children to parent and
 * then runs bind on parent itself. The lookups therefore search the whole container, and getRoot
 * returns the caller's own view and not a new one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

/**
 * Binding for R.layout.item_related_app_home_tv (a merge layout) under the names
 * app.home.RelatedAppCardView uses: icon = ivThumbnail, name = tvTitle, badge.
 */
public final class RelatedAppCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final View badge;

  private RelatedAppCardBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull AppCompatTextView name, @NonNull View badge) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.badge = badge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The views are added straight into parent, which becomes the root. */
  @NonNull
  public static RelatedAppCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to take its children. This check throws a NullPointerException
    // labelled parent before any inflation starts.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.item_related_app_home_tv, parent);
    // The inflate call's return value, the parent, is not used. parent is bound directly.
    return bind(parent);
  }

  @NonNull
  public static RelatedAppCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivThumbnail;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      // rootView is stored uncast, so the root can be any View type.
      return new RelatedAppCardBinding(rootView, icon, name, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
