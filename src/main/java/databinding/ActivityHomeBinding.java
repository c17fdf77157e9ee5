/*
 * Binds the home screen layout, activity_home, to typed fields for its buttons, banner,
 * featured-app block, images, playlist view and two lists. inflate builds the tree and passes the
 * root to bind. bind looks up eleven views in a fixed order and either returns the binding or
 * throws a NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooButton;
import net.syvonix.loolookids.ui.home.PlaylistsView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooButton buttonSettings;

  @NonNull
  public final LooLooButton buttonSearch;

  /**
   * Typed as a plain View, so the banner id may hold any kind of view without a cast failing.
   */
  @NonNull
  public final View bannerView;

  /**
   * Several fields are named apart from their ids: featuredApp is clAds, featuredAppIcon is ivAds,
   * thumbnailTop is ivAnimation, thumbnailBottom is ivAnimationBack, topImage is ivBackground and
   * vRecyclerTop is vRecycler. Search the layout by the id, not the field name.
   */
  @NonNull
  public final ConstraintLayout featuredApp;

  @NonNull
  public final ImageView featuredAppIcon;

  @NonNull
  public final ImageView thumbnailTop;

  @NonNull
  public final ImageView thumbnailBottom;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final PlaylistsView vPlaylists;

  @NonNull
  public final RecyclerView vRecyclerTop;

  @NonNull
  public final RecyclerView vRecyclerBottom;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LooLooButton buttonSettings, @NonNull LooLooButton buttonSearch,
      @NonNull View bannerView, @NonNull ConstraintLayout featuredApp,
      @NonNull ImageView featuredAppIcon, @NonNull ImageView thumbnailTop,
      @NonNull ImageView thumbnailBottom, @NonNull ImageView topImage,
      @NonNull PlaylistsView vPlaylists, @NonNull RecyclerView vRecyclerTop,
      @NonNull RecyclerView vRecyclerBottom) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
    this.buttonSearch = buttonSearch;
    this.bannerView = bannerView;
    this.featuredApp = featuredApp;
    this.featuredAppIcon = featuredAppIcon;
    this.thumbnailTop = thumbnailTop;
    this.thumbnailBottom = thumbnailBottom;
    this.topImage = topImage;
    this.vPlaylists = vPlaylists;
    this.vRecyclerTop = vRecyclerTop;
    this.vRecyclerBottom = vRecyclerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the root here. Attaching happens below through addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btSettings;
      // The lookup's result is cast to the declared type. A view under btSettings that is not a
      // LooLooButton therefore throws ClassCastException instead of being reported missing, and
      // the same holds for the PlaylistsView and RecyclerView lookups below.
      LooLooButton buttonSettings = rootView.findViewById(id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.btSearch;
      LooLooButton buttonSearch = rootView.findViewById(id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.bannerView;
      View bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.clAds;
      ConstraintLayout featuredApp = rootView.findViewById(id);
      if (featuredApp == null) {
        break missingId;
      }

      id = R.id.ivAds;
      ImageView featuredAppIcon = rootView.findViewById(id);
      if (featuredAppIcon == null) {
        break missingId;
      }

      id = R.id.ivAnimation;
      ImageView thumbnailTop = rootView.findViewById(id);
      if (thumbnailTop == null) {
        break missingId;
      }

      id = R.id.ivAnimationBack;
      ImageView thumbnailBottom = rootView.findViewById(id);
      if (thumbnailBottom == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.vPlaylists;
      PlaylistsView vPlaylists = rootView.findViewById(id);
      if (vPlaylists == null) {
        break missingId;
      }

      id = R.id.vRecycler;
      RecyclerView vRecyclerTop = rootView.findViewById(id);
      if (vRecyclerTop == null) {
        break missingId;
      }

      id = R.id.vRecyclerBottom;
      RecyclerView vRecyclerBottom = rootView.findViewById(id);
      if (vRecyclerBottom == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root cast fails with
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityHomeBinding((ConstraintLayout) rootView, buttonSettings, buttonSearch,
          bannerView, featuredApp, featuredAppIcon, thumbnailTop, thumbnailBottom, topImage,
          vPlaylists, vRecyclerTop, vRecyclerBottom);
    }
    // id still holds the lookup that failed. With btSettings present and btSearch absent, the
    // message reads "Missing required view with ID: " followed by btSearch's name in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
