/*
 * Holds typed references to the views of the activity_subscribe layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required id in a fixed order and calls the private constructor only
 * after every lookup succeeds. All fields are final and set once, so a binding stays tied to the
 * tree it was bound to, and a fresh inflation needs a new binding. A missing id stops binding with
 * an exception that names the first absent id.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAds;

  @NonNull
  public final TextView btAnnuallyPrice;

  @NonNull
  public final LinearLayout btAnually;

  /**
   * The view under this id must be a LooLooRoundButton or a subclass of it, not just any Button.
   */
  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final LinearLayout btMonthly;

  @NonNull
  public final TextView btMonthlyPrice;

  @NonNull
  public final ImageView ivUnlimited;

  @NonNull
  public final LinearLayout llAds;

  @NonNull
  public final LinearLayout llAnnual;

  @NonNull
  public final LinearLayout llMonthly;

  @NonNull
  public final LinearLayout llMonthlyNoAds;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvAnnualBestDeal;

  @NonNull
  public final TextView tvAnnualPrice;

  @NonNull
  public final TextView tvMonthlyNoAds;

  @NonNull
  public final TextView tvPivacy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSubsciptionMessage;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTrialAnnually;

  @NonNull
  public final TextView tvTrialMonthly;

  @NonNull
  public final TextView tvUnlimited;

  @NonNull
  public final Guideline vGuide;

  @NonNull
  public final View vLoading;

  @NonNull
  public final View vSeparator1;

  @NonNull
  public final View vSeparator2;

  @NonNull
  public final ImageView vTopBar;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null before the fields are assigned.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btAds,
      @NonNull TextView btAnnuallyPrice, @NonNull LinearLayout btAnually,
      @NonNull LooLooRoundButton btClose, @NonNull LinearLayout btMonthly,
      @NonNull TextView btMonthlyPrice, @NonNull ImageView ivUnlimited, @NonNull LinearLayout llAds,
      @NonNull LinearLayout llAnnual, @NonNull LinearLayout llMonthly,
      @NonNull LinearLayout llMonthlyNoAds, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvAnnualBestDeal, @NonNull TextView tvAnnualPrice,
      @NonNull TextView tvMonthlyNoAds, @NonNull TextView tvPivacy, @NonNull TextView tvRestore,
      @NonNull TextView tvSubsciptionMessage, @NonNull TextView tvTerms,
      @NonNull TextView tvTrialAnnually, @NonNull TextView tvTrialMonthly,
      @NonNull TextView tvUnlimited, @NonNull Guideline vGuide, @NonNull View vLoading,
      @NonNull View vSeparator1, @NonNull View vSeparator2, @NonNull ImageView vTopBar) {
    this.rootView = rootView;
    this.btAds = btAds;
    this.btAnnuallyPrice = btAnnuallyPrice;
    this.btAnually = btAnually;
    this.btClose = btClose;
    this.btMonthly = btMonthly;
    this.btMonthlyPrice = btMonthlyPrice;
    this.ivUnlimited = ivUnlimited;
    this.llAds = llAds;
    this.llAnnual = llAnnual;
    this.llMonthly = llMonthly;
    this.llMonthlyNoAds = llMonthlyNoAds;
    this.pbLoading = pbLoading;
    this.tvAnnualBestDeal = tvAnnualBestDeal;
    this.tvAnnualPrice = tvAnnualPrice;
    this.tvMonthlyNoAds = tvMonthlyNoAds;
    this.tvPivacy = tvPivacy;
    this.tvRestore = tvRestore;
    this.tvSubsciptionMessage = tvSubsciptionMessage;
    this.tvTerms = tvTerms;
    this.tvTrialAnnually = tvTrialAnnually;
    this.tvTrialMonthly = tvTrialMonthly;
    this.tvUnlimited = tvUnlimited;
    this.vGuide = vGuide;
    this.vLoading = vLoading;
    this.vSeparator1 = vSeparator1;
    this.vSeparator2 = vSeparator2;
    this.vTopBar = vTopBar;
  }

  /**
   * Returns the same ConstraintLayout on every call, the one bind was given, so callers can attach
   * or display it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater has no container to
   * build layout params from, so the root's own layout attributes are not applied.
   */
  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params and the returned root
   * is the layout's own view rather than parent. It then attaches by hand if asked; a true flag
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding exactly the failed
    // one. For example, if btAds and btAnnuallyPrice are found but btAnually is absent, id equals
    // R.id.btAnually when control reaches the throw, and no later id is looked up.
    missingId: {
      id = R.id.btAds;
      // findViewById searches rootView and its descendants. Assigning the result to a typed local
      // casts it, so a view with this id but the wrong class throws ClassCastException instead of
      // reaching the null check.
      Button btAds = rootView.findViewById(id);
      if (btAds == null) {
        break missingId;
      }

      id = R.id.btAnnuallyPrice;
      TextView btAnnuallyPrice = rootView.findViewById(id);
      if (btAnnuallyPrice == null) {
        break missingId;
      }

      id = R.id.btAnually;
      LinearLayout btAnually = rootView.findViewById(id);
      if (btAnually == null) {
        break missingId;
      }

      id = R.id.btClose;
      LooLooRoundButton btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.btMonthly;
      LinearLayout btMonthly = rootView.findViewById(id);
      if (btMonthly == null) {
        break missingId;
      }

      id = R.id.btMonthlyPrice;
      TextView btMonthlyPrice = rootView.findViewById(id);
      if (btMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.ivUnlimited;
      ImageView ivUnlimited = rootView.findViewById(id);
      if (ivUnlimited == null) {
        break missingId;
      }

      id = R.id.llAds;
      LinearLayout llAds = rootView.findViewById(id);
      if (llAds == null) {
        break missingId;
      }

      id = R.id.llAnnual;
      LinearLayout llAnnual = rootView.findViewById(id);
      if (llAnnual == null) {
        break missingId;
      }

      id = R.id.llMonthly;
      LinearLayout llMonthly = rootView.findViewById(id);
      if (llMonthly == null) {
        break missingId;
      }

      id = R.id.llMonthlyNoAds;
      LinearLayout llMonthlyNoAds = rootView.findViewById(id);
      if (llMonthlyNoAds == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvAnnualBestDeal;
      TextView tvAnnualBestDeal = rootView.findViewById(id);
      if (tvAnnualBestDeal == null) {
        break missingId;
      }

      id = R.id.tvAnnualPrice;
      TextView tvAnnualPrice = rootView.findViewById(id);
      if (tvAnnualPrice == null) {
        break missingId;
      }

      id = R.id.tvMonthlyNoAds;
      TextView tvMonthlyNoAds = rootView.findViewById(id);
      if (tvMonthlyNoAds == null) {
        break missingId;
      }

      id = R.id.tvPivacy;
      TextView tvPivacy = rootView.findViewById(id);
      if (tvPivacy == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvSubsciptionMessage;
      TextView tvSubsciptionMessage = rootView.findViewById(id);
      if (tvSubsciptionMessage == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTrialAnnually;
      TextView tvTrialAnnually = rootView.findViewById(id);
      if (tvTrialAnnually == null) {
        break missingId;
      }

      id = R.id.tvTrialMonthly;
      TextView tvTrialMonthly = rootView.findViewById(id);
      if (tvTrialMonthly == null) {
        break missingId;
      }

      id = R.id.tvUnlimited;
      TextView tvUnlimited = rootView.findViewById(id);
      if (tvUnlimited == null) {
        break missingId;
      }

      id = R.id.vGuide;
      // The Guideline is looked up like any other view and must be present for binding to succeed.
      Guideline vGuide = rootView.findViewById(id);
      if (vGuide == null) {
        break missingId;
      }

      id = R.id.vLoading;
      // Typed as plain View, so a view of any class under this id satisfies the lookup.
      View vLoading = rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.vSeparator1;
      View vSeparator1 = rootView.findViewById(id);
      if (vSeparator1 == null) {
        break missingId;
      }

      id = R.id.vSeparator2;
      View vSeparator2 = rootView.findViewById(id);
      if (vSeparator2 == null) {
        break missingId;
      }

      id = R.id.vTopBar;
      ImageView vTopBar = rootView.findViewById(id);
      if (vTopBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. Several parameters share a type,
      // so the argument order must match the constructor's, or fields would be swapped with no
      // compile error. A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, btAds, btAnnuallyPrice,
          btAnually, btClose, btMonthly, btMonthlyPrice, ivUnlimited, llAds, llAnnual, llMonthly,
          llMonthlyNoAds, pbLoading, tvAnnualBestDeal, tvAnnualPrice, tvMonthlyNoAds, tvPivacy,
          tvRestore, tvSubsciptionMessage, tvTerms, tvTrialAnnually, tvTrialMonthly, tvUnlimited,
          vGuide, vLoading, vSeparator1, vSeparator2, vTopBar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Makes a layout and binding that disagree fail at bind time, instead of later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
