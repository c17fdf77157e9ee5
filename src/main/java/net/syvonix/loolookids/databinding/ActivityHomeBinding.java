/*
 * Gives typed access to the views of the activity_home layout, so callers do not need their own
 * lookups. Both inflate overloads build the layout and pass the new root to bind. bind looks up
 * each required child by ID and stops at the first one that is absent. It calls the private
 * constructor only when every lookup has succeeded. After construction the binding does not
 * change, and getRoot returns the same top-level ConstraintLayout that the lookups searched.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooButton;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout and is what getRoot returns. bind casts the root it
   * is given to ConstraintLayout, so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooButton btSearch;

  @NonNull
  public final LooLooButton btSettings;

  @NonNull
  public final LooLooButton btShuffle;

  @NonNull
  public final ConstraintLayout clAds;

  /**
   * This refers to the same object as rootView, because bind takes it from the root cast instead
   * of looking up a child.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final Guideline guidelineMenu;

  @NonNull
  public final ImageView ivAds;

  @NonNull
  public final ImageView ivAnimation;

  @NonNull
  public final ImageView ivAnimationBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final View vTopBar;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooButton btSearch,
      @NonNull LooLooButton btSettings, @NonNull LooLooButton btShuffle,
      @NonNull ConstraintLayout clAds, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guidelineMenu, @NonNull ImageView ivAds, @NonNull ImageView ivAnimation,
      @NonNull ImageView ivAnimationBack, @NonNull ImageView ivBackground,
      @NonNull ImageView ivLogo, @NonNull RecyclerView vRecycler, @NonNull View vTopBar) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.btSettings = btSettings;
    this.btShuffle = btShuffle;
    this.clAds = clAds;
    this.clRoot = clRoot;
    this.guidelineMenu = guidelineMenu;
    this.ivAds = ivAds;
    this.ivAnimation = ivAnimation;
    this.ivAnimationBack = ivAnimationBack;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.vRecycler = vRecycler;
    this.vTopBar = vTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This builds a detached tree. With a null parent the inflater has no parent to derive layout
   * params from, and nothing gets attached.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToParent set to false, so the View it returns is
    // the layout root itself and not the parent. Attaching happens by hand below, which means
    // passing true with a null parent throws a NullPointerException at addView.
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
    // The labeled block works like a forward jump. Each failed lookup breaks out with id still set
    // to the view that was missing, so only the path where every view is found reaches the return.
    missingId: {
      id = R.id.btSearch;
      LooLooButton btSearch = rootView.findViewById(id);
      if (btSearch == null) {
        break missingId;
      }

      id = R.id.btSettings;
      LooLooButton btSettings = rootView.findViewById(id);
      if (btSettings == null) {
        break missingId;
      }

      id = R.id.btShuffle;
      LooLooButton btShuffle = rootView.findViewById(id);
      if (btShuffle == null) {
        break missingId;
      }

      id = R.id.clAds;
      ConstraintLayout clAds = rootView.findViewById(id);
      if (clAds == null) {
        break missingId;
      }

      // clRoot is taken from the root itself with no null check. This cast runs before the
      // guideline lookup, so a root that is not a ConstraintLayout throws a ClassCastException
      // here, even if later views are also missing.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.guidelineMenu;
      Guideline guidelineMenu = rootView.findViewById(id);
      if (guidelineMenu == null) {
        break missingId;
      }

      id = R.id.ivAds;
      ImageView ivAds = rootView.findViewById(id);
      if (ivAds == null) {
        break missingId;
      }

      id = R.id.ivAnimation;
      ImageView ivAnimation = rootView.findViewById(id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.ivAnimationBack;
      ImageView ivAnimationBack = rootView.findViewById(id);
      if (ivAnimationBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.vRecycler;
      RecyclerView vRecycler = rootView.findViewById(id);
      if (vRecycler == null) {
        break missingId;
      }

      id = R.id.vTopBar;
      View vTopBar = rootView.findViewById(id);
      if (vTopBar == null) {
        break missingId;
      }

      return new ActivityHomeBinding((ConstraintLayout) rootView, btSearch, btSettings, btShuffle,
          clAds, clRoot, guidelineMenu, ivAds, ivAnimation, ivAnimationBack, ivBackground, ivLogo,
          vRecycler, vTopBar);
    }
    // Example: if btSearch, btSettings and btShuffle are found but clAds is not, id still holds
    // R.id.clAds. getResourceName then turns it into the full package:id/clAds form used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
