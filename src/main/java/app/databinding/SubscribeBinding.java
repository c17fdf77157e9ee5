/*
 * Holds the 28 views of activity_subscribe as typed, non-null fields. bind walks the IDS table,
 * looks up each id under the root with ViewBindings.findChildViewById and stops at the first
 * missing one. The constructor then casts each found view by its position in that table. The order
 * of IDS and the indexes in the constructor must match one for one, so adding a view means adding
 * an id, a field and an indexed assignment together. The class implements no ViewBinding
 * interface.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_subscribe: each field is the view with the id of the same name.
 */
public final class SubscribeBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final LooLooRoundButton btClose;
   @NonNull
   public final FrameLayout monthlyOption;
   @NonNull
   public final FrameLayout annualOption;
   @NonNull
   public final FrameLayout adsOption;
   @NonNull
   public final Button btCta;
   @NonNull
   public final TextView tvPivacy;
   @NonNull
   public final TextView tvTerms;
   @NonNull
   public final TextView tvRestore;
   @NonNull
   public final TextView tvMessage;
   @NonNull
   public final TextView tvTitle;
   @NonNull
   public final TextView subtitle;
   @NonNull
   public final TextView tvMonthlyPrice;
   @NonNull
   public final TextView tvTrialMonthly;
   @NonNull
   public final TextView tvAnnualPrice;
   @NonNull
   public final TextView tvTrialAnnually;
   @NonNull
   public final TextView tvBestDeal;
   @NonNull
   public final TextView tvAds;
   @NonNull
   public final TextView tvAdsNote;
   @NonNull
   public final View loadingOverlay;
   @NonNull
   public final ProgressBar loadingProgress;
   @NonNull
   public final FrameLayout adsColumn;
   @NonNull
   public final LinearLayout labelColumn;
   @NonNull
   public final ImageView ivMonthlySelected;
   @NonNull
   public final ImageView ivAnnualSelected;
   @NonNull
   public final ImageView ivAdsSelected;
   @NonNull
   public final View monthlyOptionBackground;
   @NonNull
   public final View annualOptionBackground;
   @NonNull
   public final View adsOptionBackground;
   /**
    * views[i] is the view found for IDS[i], and bind ensures no entry is null. A view whose class
    * does not match its field throws a ClassCastException here, after all lookups have already
    * succeeded.
    */
   private SubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull View[] views) {
     this.rootView = rootView;
     // Index 0 pairs with IDS[0], R.id.btClose. Every assignment below keeps the same pairing up
     // to index 27, R.id.adsOptionBackground.
     this.btClose = (LooLooRoundButton) views[0];
     this.monthlyOption = (FrameLayout) views[1];
     this.annualOption = (FrameLayout) views[2];
     this.adsOption = (FrameLayout) views[3];
     this.btCta = (Button) views[4];
     this.tvPivacy = (TextView) views[5];
     this.tvTerms = (TextView) views[6];
     this.tvRestore = (TextView) views[7];
     this.tvMessage = (TextView) views[8];
     this.tvTitle = (TextView) views[9];
     this.subtitle = (TextView) views[10];
     this.tvMonthlyPrice = (TextView) views[11];
     this.tvTrialMonthly = (TextView) views[12];
     this.tvAnnualPrice = (TextView) views[13];
     this.tvTrialAnnually = (TextView) views[14];
     this.tvBestDeal = (TextView) views[15];
     this.tvAds = (TextView) views[16];
     this.tvAdsNote = (TextView) views[17];
     this.loadingOverlay = (View) views[18];
     this.loadingProgress = (ProgressBar) views[19];
     this.adsColumn = (FrameLayout) views[20];
     this.labelColumn = (LinearLayout) views[21];
     this.ivMonthlySelected = (ImageView) views[22];
     this.ivAnnualSelected = (ImageView) views[23];
     this.ivAdsSelected = (ImageView) views[24];
     this.monthlyOptionBackground = (View) views[25];
     this.annualOptionBackground = (View) views[26];
     this.adsOptionBackground = (View) views[27];
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SubscribeBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SubscribeBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated unattached so bind gets the layout root and not the parent. With attachToParent
     // true, parent must be non-null.
     View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Position matters. The constructor reads views by index, so inserting or reordering an entry
    * here shifts which view each later field receives, unless the constructor changes to match.
    */
   private static final int[] IDS = {
       R.id.btClose,
       R.id.monthlyOption,
       R.id.annualOption,
       R.id.adsOption,
       R.id.btCta,
       R.id.tvPivacy,
       R.id.tvTerms,
       R.id.tvRestore,
       R.id.tvMessage,
       R.id.tvTitle,
       R.id.subtitle,
       R.id.tvMonthlyPrice,
       R.id.tvTrialMonthly,
       R.id.tvAnnualPrice,
       R.id.tvTrialAnnually,
       R.id.tvBestDeal,
       R.id.tvAds,
       R.id.tvAdsNote,
       R.id.loadingOverlay,
       R.id.loadingProgress,
       R.id.adsColumn,
       R.id.labelColumn,
       R.id.ivMonthlySelected,
       R.id.ivAnnualSelected,
       R.id.ivAdsSelected,
       R.id.monthlyOptionBackground,
       R.id.annualOptionBackground,
       R.id.adsOptionBackground
   };

   @NonNull
   public static SubscribeBinding bind(@NonNull View rootView) {
     // Sized from IDS, so the array holds exactly one slot per id, 28 here, which is the count the
     // constructor reads.
     View[] views = new View[IDS.length];
     for (int i = 0; i < IDS.length; i++) {
       views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
       if (views[i] == null) {
         // Fails fast, naming the first missing id. For example, if tvTerms is absent, entries 0
         // to 5 were found, the loop stops at i = 6, and no later id is checked.
         String missingId = rootView.getResources().getResourceName(IDS[i]);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
       }
     }
     // rootView must be a ConstraintLayout. This cast runs after the loop, so a missing id is
     // reported before a wrong root type.
     return new SubscribeBinding((ConstraintLayout) rootView, views);
   }
}
