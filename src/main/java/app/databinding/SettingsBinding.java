/*
 * Gives typed access to the views of the activity_settings layout, whose root is a RelativeLayout.
 * An inflate overload builds the tree and hands its root to bind. bind looks up twenty-six
 * required children in field order and throws on the first one missing. It also reads one optional
 * title view that may be null. The private constructor stores all twenty-seven references in final
 * fields, so callers must null-check titleText before using it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
   /**
    * bind casts the bound view to RelativeLayout, so a layout variant with a different root class
    * fails with ClassCastException.
    */
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final LooLooRoundButton closeButton;

   @NonNull
   public final ImageView lockImage;

   @NonNull
   public final LinearLayout languageLayout;

   @NonNull
   public final LinearLayout moreAppsLayout;

   @NonNull
   public final LinearLayout settingsLayout;

   @NonNull
   public final LinearLayout supportLayout;

   @NonNull
   public final SwitchCompat autoplaySwitch;

   @NonNull
   public final SwitchCompat downloadSwitch;

   @NonNull
   public final SwitchCompat hideLockSwitch;

   @NonNull
   public final SwitchCompat lockSwitch;

   @NonNull
   public final SwitchCompat randomizeSwitch;

   @NonNull
   public final TextView deleteText;

   @NonNull
   public final TextView languageText;

   @NonNull
   public final TextView languageTitleText;

   @NonNull
   public final TextView moreAppsText;

   /**
    * Its id is tvRemoveAds, but bind casts the view to Button, so that id must hold a Button or
    * subclass.
    */
   @NonNull
   public final Button removeAdsButton;

   @NonNull
   public final TextView subscriptionsText;

   @NonNull
   public final TextView supportEmailText;

   @NonNull
   public final TextView supportEmailTitleText;

   // Optional: not present in every layout variant.
   @Nullable
   public final TextView titleText;

   @NonNull
   public final TextView unhideText;

   @NonNull
   public final View downloadView;

   @NonNull
   public final View languageView;

   @NonNull
   public final View removeAdsView;

   @NonNull
   public final View subscriptionsView;

   /**
    * Looked up under vTopBar but cast to ImageView, so the view there must be an ImageView.
    */
   @NonNull
   public final ImageView topBarImage;

   @NonNull
   public final View unhideView;

   /**
    * Only assigns. titleText is the one argument that may arrive null; bind has checked every
    * other argument.
    */
   private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull LooLooRoundButton closeButton,
       @NonNull ImageView lockImage, @NonNull LinearLayout languageLayout,
       @NonNull LinearLayout moreAppsLayout, @NonNull LinearLayout settingsLayout,
       @NonNull LinearLayout supportLayout, @NonNull SwitchCompat autoplaySwitch,
       @NonNull SwitchCompat downloadSwitch, @NonNull SwitchCompat hideLockSwitch,
       @NonNull SwitchCompat lockSwitch, @NonNull SwitchCompat randomizeSwitch,
       @NonNull TextView deleteText, @NonNull TextView languageText,
       @NonNull TextView languageTitleText, @NonNull TextView moreAppsText,
       @NonNull Button removeAdsButton, @NonNull TextView subscriptionsText,
       @NonNull TextView supportEmailText, @NonNull TextView supportEmailTitleText,
       @Nullable TextView titleText, @NonNull TextView unhideText, @NonNull View downloadView,
       @NonNull View languageView, @NonNull View removeAdsView, @NonNull View subscriptionsView,
       @NonNull ImageView topBarImage, @NonNull View unhideView) {
     this.rootView = rootView;
     this.closeButton = closeButton;
     this.lockImage = lockImage;
     this.languageLayout = languageLayout;
     this.moreAppsLayout = moreAppsLayout;
     this.settingsLayout = settingsLayout;
     this.supportLayout = supportLayout;
     this.autoplaySwitch = autoplaySwitch;
     this.downloadSwitch = downloadSwitch;
     this.hideLockSwitch = hideLockSwitch;
     this.lockSwitch = lockSwitch;
     this.randomizeSwitch = randomizeSwitch;
     this.deleteText = deleteText;
     this.languageText = languageText;
     this.languageTitleText = languageTitleText;
     this.moreAppsText = moreAppsText;
     this.removeAdsButton = removeAdsButton;
     this.subscriptionsText = subscriptionsText;
     this.supportEmailText = supportEmailText;
     this.supportEmailTitleText = supportEmailTitleText;
     this.titleText = titleText;
     this.unhideText = unhideText;
     this.downloadView = downloadView;
     this.languageView = languageView;
     this.removeAdsView = removeAdsView;
     this.subscriptionsView = subscriptionsView;
     this.topBarImage = topBarImage;
     this.unhideView = unhideView;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // attachToRoot is always false, so the returned view is the RelativeLayout root. A non-null
     // parent only shapes its LayoutParams.
     View root = inflater.inflate(R.layout.activity_settings, parent, false);
     // parent must be non-null here, or addView throws NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SettingsBinding bind(@NonNull View rootView) {
     // Every required child must be present; otherwise the first missing id is reported.
     int id;
     // Each required lookup sets id first, so a break leaves the failing id for the message after
     // the block. The order of the checks decides which id is reported when several are missing.
     missingId: {
       id = R.id.btClose;
       // findChildViewById searches the root's descendants and returns null when none carries the
       // id. The cast throws ClassCastException on a type mismatch.
       LooLooRoundButton closeButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
       if (closeButton == null) {
         break missingId;
       }

       id = R.id.ivLock;
       ImageView lockImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (lockImage == null) {
         break missingId;
       }

       id = R.id.llLanguage;
       LinearLayout languageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (languageLayout == null) {
         break missingId;
       }

       id = R.id.llMoreApps;
       LinearLayout moreAppsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (moreAppsLayout == null) {
         break missingId;
       }

       id = R.id.llSettings;
       LinearLayout settingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (settingsLayout == null) {
         break missingId;
       }

       id = R.id.llSupport;
       LinearLayout supportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (supportLayout == null) {
         break missingId;
       }

       id = R.id.swAutoplay;
       // All five switches are cast to SwitchCompat, so each id must hold that class or a
       // subclass.
       SwitchCompat autoplaySwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
       if (autoplaySwitch == null) {
         break missingId;
       }

       id = R.id.swDownload;
       SwitchCompat downloadSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
       if (downloadSwitch == null) {
         break missingId;
       }

       id = R.id.swHideLock;
       SwitchCompat hideLockSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
       if (hideLockSwitch == null) {
         break missingId;
       }

       id = R.id.swLock;
       SwitchCompat lockSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
       if (lockSwitch == null) {
         break missingId;
       }

       id = R.id.swRandomize;
       SwitchCompat randomizeSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
       if (randomizeSwitch == null) {
         break missingId;
       }

       id = R.id.tvDelete;
       TextView deleteText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (deleteText == null) {
         break missingId;
       }

       id = R.id.tvLanguage;
       TextView languageText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (languageText == null) {
         break missingId;
       }

       id = R.id.tvLanguageTitle;
       TextView languageTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (languageTitleText == null) {
         break missingId;
       }

       id = R.id.tvMoreApps;
       TextView moreAppsText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (moreAppsText == null) {
         break missingId;
       }

       id = R.id.tvRemoveAds;
       // A type mismatch here throws ClassCastException and never reaches the missing-id path.
       Button removeAdsButton = (Button) ViewBindings.findChildViewById(rootView, id);
       if (removeAdsButton == null) {
         break missingId;
       }

       id = R.id.tvSubscriptions;
       TextView subscriptionsText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (subscriptionsText == null) {
         break missingId;
       }

       id = R.id.tvSupportEmail;
       TextView supportEmailText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (supportEmailText == null) {
         break missingId;
       }

       id = R.id.tvSupportEmailTitle;
       TextView supportEmailTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (supportEmailTitleText == null) {
         break missingId;
       }

       // This lookup neither sets id nor breaks. A missing tvTitle stores null, and a later
       // failure still reports the correct required id.
       TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);

       // The required checks resume here, and id is set again before each lookup.
       id = R.id.tvUnhide;
       TextView unhideText = (TextView) ViewBindings.findChildViewById(rootView, id);
       if (unhideText == null) {
         break missingId;
       }

       id = R.id.vDownload;
       View downloadView = ViewBindings.findChildViewById(rootView, id);
       if (downloadView == null) {
         break missingId;
       }

       id = R.id.vLanguage;
       View languageView = ViewBindings.findChildViewById(rootView, id);
       if (languageView == null) {
         break missingId;
       }

       id = R.id.vRemoveAds;
       View removeAdsView = ViewBindings.findChildViewById(rootView, id);
       if (removeAdsView == null) {
         break missingId;
       }

       id = R.id.vSubscriptions;
       View subscriptionsView = ViewBindings.findChildViewById(rootView, id);
       if (subscriptionsView == null) {
         break missingId;
       }

       id = R.id.vTopBar;
       // Cast to ImageView even though the id prefix differs from the other ImageView lookups.
       ImageView topBarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (topBarImage == null) {
         break missingId;
       }

       id = R.id.vUnhide;
       View unhideView = ViewBindings.findChildViewById(rootView, id);
       if (unhideView == null) {
         break missingId;
       }

       // Reached only when all twenty-six required views were found. titleText may still be null.
       return new SettingsBinding((RelativeLayout) rootView, closeButton, lockImage, languageLayout,
           moreAppsLayout, settingsLayout, supportLayout, autoplaySwitch, downloadSwitch,
           hideLockSwitch, lockSwitch, randomizeSwitch, deleteText, languageText,
           languageTitleText, moreAppsText, removeAdsButton, subscriptionsText, supportEmailText,
           supportEmailTitleText, titleText, unhideText, downloadView, languageView, removeAdsView,
           subscriptionsView, topBarImage, unhideView);
     }
     // Converts the failing id into its package:type/entry resource name for the error message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
