/*
 * Binds the settings screen layout to typed fields. inflate builds R.layout.activity_settings, and
 * bind finds each child by ID: the LooLooRoundButton, the lock ImageView, four LinearLayout rows,
 * four SwitchCompat toggles, the TextViews, the plain View entries vLanguage and vRemoveAds, and
 * vTopBar. Every view except tvTitle must be present, and bind checks them one by one in a fixed
 * order, stopping at the first absent one. The resulting object exposes the views through final
 * public fields and the RelativeLayout root through getRoot, so callers set listeners and toggle
 * state directly on them.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llMoreApps;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llSupport;

  @NonNull
  public final SwitchCompat swAutoplay;

  @NonNull
  public final SwitchCompat swDownload;

  @NonNull
  public final SwitchCompat swLock;

  @NonNull
  public final SwitchCompat swRandomize;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvMoreApps;

  @NonNull
  public final TextView tvRemoveAds;

  @NonNull
  public final TextView tvSupportEmail;

  @NonNull
  public final TextView tvSupportEmailTitle;

  /**
   * The only view field that may be null, because bind stores whatever the lookup returns for it;
   * callers must check it before use.
   */
  @Nullable
  public final TextView tvTitle;

  @NonNull
  public final View vLanguage;

  @NonNull
  public final View vRemoveAds;

  @NonNull
  public final ImageView vTopBar;

  /**
   * Receives views that bind has already checked, so only tvTitle can arrive null.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton btClose, @NonNull ImageView ivLock,
      @NonNull LinearLayout llLanguage, @NonNull LinearLayout llMoreApps,
      @NonNull LinearLayout llSettings, @NonNull LinearLayout llSupport,
      @NonNull SwitchCompat swAutoplay, @NonNull SwitchCompat swDownload,
      @NonNull SwitchCompat swLock, @NonNull SwitchCompat swRandomize, @NonNull TextView tvDelete,
      @NonNull TextView tvLanguage, @NonNull TextView tvLanguageTitle,
      @NonNull TextView tvMoreApps, @NonNull TextView tvRemoveAds, @NonNull TextView tvSupportEmail,
      @NonNull TextView tvSupportEmailTitle, @Nullable TextView tvTitle, @NonNull View vLanguage,
      @NonNull View vRemoveAds, @NonNull ImageView vTopBar) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.ivLock = ivLock;
    this.llLanguage = llLanguage;
    this.llMoreApps = llMoreApps;
    this.llSettings = llSettings;
    this.llSupport = llSupport;
    this.swAutoplay = swAutoplay;
    this.swDownload = swDownload;
    this.swLock = swLock;
    this.swRandomize = swRandomize;
    this.tvDelete = tvDelete;
    this.tvLanguage = tvLanguage;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvMoreApps = tvMoreApps;
    this.tvRemoveAds = tvRemoveAds;
    this.tvSupportEmail = tvSupportEmail;
    this.tvSupportEmailTitle = tvSupportEmailTitle;
    this.tvTitle = tvTitle;
    this.vLanguage = vLanguage;
    this.vRemoveAds = vRemoveAds;
    this.vTopBar = vTopBar;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, typed narrower than View so callers
   * get its layout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView call below does the attaching, so
    // setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id is reassigned before every required lookup, so when a break leaves the block it still
    // holds the ID that was missing. If several are missing, only the first in this order is
    // reported: with both ivLock and swLock absent, the message names ivLock.
    int id;
    missingId: {
      id = R.id.btClose;
      LooLooRoundButton btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = rootView.findViewById(id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.llMoreApps;
      LinearLayout llMoreApps = rootView.findViewById(id);
      if (llMoreApps == null) {
        break missingId;
      }

      id = R.id.llSettings;
      LinearLayout llSettings = rootView.findViewById(id);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.llSupport;
      LinearLayout llSupport = rootView.findViewById(id);
      if (llSupport == null) {
        break missingId;
      }

      // The four SwitchCompat toggles are required just like the rows. A layout lacking any one of
      // them fails here rather than leaving a null field.
      id = R.id.swAutoplay;
      SwitchCompat swAutoplay = rootView.findViewById(id);
      if (swAutoplay == null) {
        break missingId;
      }

      id = R.id.swDownload;
      SwitchCompat swDownload = rootView.findViewById(id);
      if (swDownload == null) {
        break missingId;
      }

      id = R.id.swLock;
      SwitchCompat swLock = rootView.findViewById(id);
      if (swLock == null) {
        break missingId;
      }

      id = R.id.swRandomize;
      SwitchCompat swRandomize = rootView.findViewById(id);
      if (swRandomize == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = rootView.findViewById(id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLanguageTitle;
      TextView tvLanguageTitle = rootView.findViewById(id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tvMoreApps;
      TextView tvMoreApps = rootView.findViewById(id);
      if (tvMoreApps == null) {
        break missingId;
      }

      id = R.id.tvRemoveAds;
      TextView tvRemoveAds = rootView.findViewById(id);
      if (tvRemoveAds == null) {
        break missingId;
      }

      id = R.id.tvSupportEmail;
      TextView tvSupportEmail = rootView.findViewById(id);
      if (tvSupportEmail == null) {
        break missingId;
      }

      id = R.id.tvSupportEmailTitle;
      TextView tvSupportEmailTitle = rootView.findViewById(id);
      if (tvSupportEmailTitle == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);

      // The tvTitle lookup above does not touch id, so tvTitle can never be named in the error. A
      // null result there flows into the nullable field instead of breaking out.
      id = R.id.vLanguage;
      View vLanguage = rootView.findViewById(id);
      if (vLanguage == null) {
        break missingId;
      }

      id = R.id.vRemoveAds;
      View vRemoveAds = rootView.findViewById(id);
      if (vRemoveAds == null) {
        break missingId;
      }

      id = R.id.vTopBar;
      ImageView vTopBar = rootView.findViewById(id);
      if (vTopBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type throws
      // ClassCastException here even when all children are found.
      return new ActivitySettingsBinding((RelativeLayout) rootView, btClose, ivLock, llLanguage,
          llMoreApps, llSettings, llSupport, swAutoplay, swDownload, swLock, swRandomize, tvDelete,
          tvLanguage, tvLanguageTitle, tvMoreApps, tvRemoveAds, tvSupportEmail, tvSupportEmailTitle,
          tvTitle, vLanguage, vRemoveAds, vTopBar);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
