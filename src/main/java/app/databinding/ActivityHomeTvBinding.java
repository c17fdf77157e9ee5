/*
 * Wraps an inflated activity_home_tv tree as typed, non-null fields. Callers either use inflate,
 * which builds the tree and hands it to bind, or pass an existing root straight to bind. bind does
 * every lookup once, and the constructor only stores the results. A missing id throws a
 * NullPointerException at bind time, so a layout edit that drops or renames one of these views
 * fails at once and not at first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooButton;
import net.syvonix.loolookids.ui.home.HomeTVAdBanner;
import net.syvonix.loolookids.ui.home.PlaylistsTVView;

/**
 * Binding for R.layout.activity_home_tv, which has a ConstraintLayout root.
 */
public final class ActivityHomeTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout vContainer;

  @NonNull
  public final HomeTVAdBanner vFeaturedApp;

  @NonNull
  public final PlaylistsTVView vPlaylists;

  @NonNull
  public final LooLooButton vPrimaryButton;

  @NonNull
  public final RecyclerView vRecyclerBottom;

  @NonNull
  public final RecyclerView vRecyclerTop;

  @NonNull
  public final LooLooButton vSecondaryButton;

  @NonNull
  public final ImageView vThumbnail;

  /**
   * Only bind calls this, and only after all eight lookups came back non-null.
   */
  private ActivityHomeTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout vContainer, @NonNull HomeTVAdBanner vFeaturedApp,
      @NonNull PlaylistsTVView vPlaylists, @NonNull LooLooButton vPrimaryButton,
      @NonNull RecyclerView vRecyclerBottom, @NonNull RecyclerView vRecyclerTop,
      @NonNull LooLooButton vSecondaryButton, @NonNull ImageView vThumbnail) {
    this.rootView = rootView;
    this.vContainer = vContainer;
    this.vFeaturedApp = vFeaturedApp;
    this.vPlaylists = vPlaylists;
    this.vPrimaryButton = vPrimaryButton;
    this.vRecyclerBottom = vRecyclerBottom;
    this.vRecyclerTop = vRecyclerTop;
    this.vSecondaryButton = vSecondaryButton;
    this.vThumbnail = vThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached, so the caller
    // must attach getRoot() itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root, which bind needs, and
    // not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_home_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTvBinding bind(@NonNull View rootView) {
    // id keeps the lookup in progress, so breaking out leaves it on the first null view. For
    // example, if vContainer and vFeaturedApp are found but vPlaylists is not, the error names
    // vPlaylists and the last five views are never looked up.
    int id;
    missingId: {
      id = R.id.vContainer;
      LinearLayout vContainer = rootView.findViewById(id);
      if (vContainer == null) {
        break missingId;
      }

      id = R.id.vFeaturedApp;
      HomeTVAdBanner vFeaturedApp = rootView.findViewById(id);
      if (vFeaturedApp == null) {
        break missingId;
      }

      id = R.id.vPlaylists;
      PlaylistsTVView vPlaylists = rootView.findViewById(id);
      if (vPlaylists == null) {
        break missingId;
      }

      id = R.id.vPrimaryButton;
      LooLooButton vPrimaryButton = rootView.findViewById(id);
      if (vPrimaryButton == null) {
        break missingId;
      }

      id = R.id.vRecyclerBottom;
      RecyclerView vRecyclerBottom = rootView.findViewById(id);
      if (vRecyclerBottom == null) {
        break missingId;
      }

      id = R.id.vRecyclerTop;
      RecyclerView vRecyclerTop = rootView.findViewById(id);
      if (vRecyclerTop == null) {
        break missingId;
      }

      id = R.id.vSecondaryButton;
      LooLooButton vSecondaryButton = rootView.findViewById(id);
      if (vSecondaryButton == null) {
        break missingId;
      }

      id = R.id.vThumbnail;
      ImageView vThumbnail = rootView.findViewById(id);
      if (vThumbnail == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws a ClassCastException instead of the missing-id error.
      return new ActivityHomeTvBinding((ConstraintLayout) rootView, vContainer, vFeaturedApp,
          vPlaylists, vPrimaryButton, vRecyclerBottom, vRecyclerTop, vSecondaryButton, vThumbnail);
    }
    // getResourceName gives the package:type/entry form, so the message names the id and not its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
