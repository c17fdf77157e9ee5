/*
 * Binds a related-app item from item_related_app_home. inflate builds the tree, and bind finds the
 * card, the rounded icon, the title and the badge by id, failing on the first one that is absent.
 * The badge is kept as a plain View, so any view type under that id is accepted. Holders of the
 * binding reach the root through getRoot.
 */
package app.databinding;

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

public final class RelatedAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clThumbnail;

  @NonNull
  public final RoundedImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final View badge;

  private RelatedAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView clThumbnail, @NonNull RoundedImageView icon,
      @NonNull TextView name, @NonNull View badge) {
    this.rootView = rootView;
    this.clThumbnail = clThumbnail;
    this.icon = icon;
    this.name = name;
    this.badge = badge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelatedAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. The root's own
    // layout attributes are therefore not applied until some parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelatedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. The explicit addView below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_related_app_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelatedAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clThumbnail;
      CardView clThumbnail = rootView.findViewById(id);
      if (clThumbnail == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      // icon must be a RoundedImageView. A plain ImageView under this id fails the typed
      // assignment with ClassCastException.
      RoundedImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.badge;
      View badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, and the cast runs after all the lookups.
      return new RelatedAppBinding((ConstraintLayout) rootView, clThumbnail, icon,
          name, badge);
    }
    // id still holds the lookup that failed. A missing tvTitle, for example, yields "Missing
    // required view with ID: " followed by its package:id/tvTitle resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
