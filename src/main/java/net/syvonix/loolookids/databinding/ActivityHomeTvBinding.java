/*
 * Gives typed access to the views of the activity_home_tv layout. The inflate overloads produce a
 * root, bind turns that root into a binding, and getRoot returns that root afterwards. bind checks
 * its nine required children in a fixed order. It throws a NullPointerException naming the first
 * missing one, so a binding exists only when all of them are present.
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
import net.syvonix.loolookids.ui.home.HomeTVAdBanner;

public final class ActivityHomeTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LooLooButton btSearch;

  @NonNull
  public final LooLooButton btSettings;

  @NonNull
  public final LooLooButton btShuffle;

  @NonNull
  public final Guideline guidelineMenu;

  @NonNull
  public final ImageView ivAnimation;

  @NonNull
  public final ImageView ivBackground;

  /**
   * This field's type is the custom HomeTVAdBanner view. Because findViewById is generic, the
   * assignment in bind casts implicitly: a view with this ID but of another class throws a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final HomeTVAdBanner vAddBanner;

  @NonNull
  public final RecyclerView vRecycler;

  @NonNull
  public final View vTopBar;

  private ActivityHomeTvBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooButton btSearch,
      @NonNull LooLooButton btSettings, @NonNull LooLooButton btShuffle,
      @NonNull Guideline guidelineMenu, @NonNull ImageView ivAnimation,
      @NonNull ImageView ivBackground, @NonNull HomeTVAdBanner vAddBanner,
      @NonNull RecyclerView vRecycler, @NonNull View vTopBar) {
    this.rootView = rootView;
    this.btSearch = btSearch;
    this.btSettings = btSettings;
    this.btShuffle = btShuffle;
    this.guidelineMenu = guidelineMenu;
    this.ivAnimation = ivAnimation;
    this.ivBackground = ivBackground;
    this.vAddBanner = vAddBanner;
    this.vRecycler = vRecycler;
    this.vTopBar = vTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is always false here so the returned View is the layout root. With attachToParent
    // true, the root is added manually, and parent must then be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_home_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeTvBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order. Each failure breaks out of this block with id still naming the
    // view that was not found, and only complete success reaches the constructor call.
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

      id = R.id.guidelineMenu;
      Guideline guidelineMenu = rootView.findViewById(id);
      if (guidelineMenu == null) {
        break missingId;
      }

      id = R.id.ivAnimation;
      ImageView ivAnimation = rootView.findViewById(id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.vAddBanner;
      HomeTVAdBanner vAddBanner = rootView.findViewById(id);
      if (vAddBanner == null) {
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

      // No field is taken from the root directly. The root is used only in this final cast, so a
      // root that is not a ConstraintLayout fails here, after every child has been found.
      return new ActivityHomeTvBinding((ConstraintLayout) rootView, btSearch, btSettings, btShuffle,
          guidelineMenu, ivAnimation, ivBackground, vAddBanner, vRecycler, vTopBar);
    }
    // Example: if vAddBanner is absent, id remains R.id.vAddBanner when the block exits, and the
    // message carries that ID's full package:id/vAddBanner resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
