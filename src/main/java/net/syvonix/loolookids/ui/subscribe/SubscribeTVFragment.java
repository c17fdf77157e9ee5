/*
 * Shows a Leanback TV settings screen where the user picks a subscription plan, free-with-ads, or
 * restore. The outer fragment builds an inner preference fragment whose arguments carry the
 * preference XML resource and an optional root key. The inner fragment finds its preferences by
 * string-resource keys, observes SubscribeViewModel LiveData scoped to the activity, and creates
 * SubscribePresenterImpl. Clicks are logged and then passed to the presenter. The presenter calls
 * back through showLoading, the draw methods and hideLoading. The annualLoaded and monthlyLoaded
 * flags, shared by these callbacks, decide which plans stay visible once loading ends.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import billing.BillingClientApi;



import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import navigation.Navigator;

import net.syvonix.loolookids.BillingClientFactory;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.sharedbilling.model.SubscriptionDetail;

import app.repository.VideoRepository;

import android.text.Html;

import util.Analytics;
import util.ConstantFlags;

public final class SubscribeTVFragment extends LeanbackSettingsFragmentCompat implements DialogPreference.TargetFragment {

    /**
     * Implemented by the host activity when it has its own loading indicator; the inner fragment
     * uses it only if the activity is an instance of it.
     */
    public interface LoadingView {
        void showLoading();

        void hideLoading();
    }

    /**
     * Holds the subscription preferences and acts as the presenter's view; a new instance is
     * created for the initial screen and for each nested screen.
     */
    public static final class SubscribePreferenceFragment extends LeanbackPreferenceFragmentCompat implements SubscribeContract.View {
        /**
         * new Handler() binds to the Looper of the thread that constructs the fragment, so draw
         * and hide updates posted here run on that thread whatever thread the presenter calls
         * from.
         */
        private final Handler handler = new Handler();
        private LoadingView loadingView;
        private SubscribePresenter presenter;
        private SubscribeViewModel viewModel;
        /**
         * Each of these stays null when the XML has no preference with the matching key or it is
         * not a SubscribePreference, which is why every use is null-checked.
         */
        private SubscribePreference annualPref;
        private SubscribePreference monthlyPref;
        private SubscribePreference freeWithAdsPref;
        private Preference restorePref;

        private String pendingMessage = null;
        /**
         * Set by showLoading from current visibility and by the draw methods on success;
         * hideLoading applies them as the final visibility of each plan.
         */
        private boolean annualLoaded = false;
        private boolean monthlyLoaded = false;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Activity activity = getActivity();
            if (activity != null) {
                loadingView = activity instanceof LoadingView ? (LoadingView) activity : null;
            }

            // getArguments() must be non-null, which holds when the fragment is built through
            // createPrefsFragment.
            String root = getArguments().getString("root", null);
            int preferenceResource = getArguments().getInt("preferenceResource");
            // With no root the whole XML is added; with a root key only the sub-screen of that key
            // becomes this fragment's root.
            if (root == null) {
                addPreferencesFromResource(preferenceResource);
            } else {
                setPreferencesFromResource(preferenceResource, root);
            }

            Preference pref = findPreference(getString(R.string.subscription_annual_billed));
            annualPref = pref instanceof SubscribePreference ? (SubscribePreference) pref : null;

            pref = findPreference(getString(R.string.subscription_monthly_billed));
            monthlyPref = pref instanceof SubscribePreference ? (SubscribePreference) pref : null;

            pref = findPreference(getString(R.string.subscription_free_with_ads));
            freeWithAdsPref = pref instanceof SubscribePreference ? (SubscribePreference) pref : null;

            restorePref = findPreference(getString(R.string.subscription_restore));

            pref = findPreference(getString(R.string.subscription_privacy));
            if (pref instanceof Preference) {
                pref.setSummary(buildPrivacyText());
            }

            FragmentActivity mActivity = getActivity();
            if (mActivity != null) {
                // The view model is scoped to the activity, so its state is shared with every
                // fragment of the same activity.
                viewModel = ViewModelProviders.of(mActivity).get(SubscribeViewModel.class);
                // A null event is skipped; handleEvent itself writes null back after some events,
                // which triggers this observer again.
                viewModel.viewEvents().observe(mActivity, subscribeViewEvent -> {
                    if (subscribeViewEvent != null) {
                        handleEvent(subscribeViewEvent);
                    }
                });
                // Objects.equals maps a null flag to false, so the free-with-ads entry is hidden
                // until the flag is true.
                viewModel.freeWithAdsFlag().observe(mActivity, flag -> updateFreeWithAdsPref(Objects.equals(flag, true)));
                // With a true flag the title is subscription_title, otherwise
                // subscription_title_no_trial.
                viewModel.trialFlag()
                        .observe(mActivity, new ObserverAdapter((Function1<Boolean, Unit>) flag -> {
                            setTitle(getString(flag ? R.string.subscription_title : R.string.subscription_title_no_trial));
                            return Unit.INSTANCE;
                        }));
                // Looks up the activity when each event arrives, so logging is skipped once the
                // fragment is detached.
                viewModel.monetizationEvents().observe(mActivity, new ObserverAdapter((Function1<MonetizationType, Unit>) monetizationType -> {
                    Activity mainActivity = getActivity();
                    if (mainActivity != null) {
                        Analytics.logMonetization(mainActivity, monetizationType);
                    }
                    return Unit.INSTANCE;
                }));

                VideoRepository repository = ServiceLocator.INSTANCE.createRepository(mActivity);
                BillingClientApi billingClient = BillingClientFactory.INSTANCE.createBillingClient(mActivity);
                Navigator navigator = ServiceLocator.INSTANCE.createNavigator(mActivity);
                // The presenter exists only when an activity was present here; otherwise it stays
                // null.
                this.presenter = new SubscribePresenterImpl(this, repository, billingClient, viewModel, navigator);
            }
        }

        /**
         * Keys are checked in order restore, monthly, annual, free-with-ads, so at most one branch
         * runs. The first three resolve their string through the activity, the last through the
         * fragment.
         */
        @Override
        public boolean onPreferenceTreeClick(Preference preference) {
            String key = preference.getKey();
            Context context;
            if (Objects.equals(key, (context = getActivity()) != null ? context.getString(R.string.subscription_restore) : null)) {
                Activity mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.logEvent(mActivity, R.string.fb_event_subscribe_restore);
                }
                presenter.onRestoreSelected();
            } else if (Objects.equals(key, (context = getActivity()) != null ? context.getString(R.string.subscription_monthly_billed) : null)) {
                Activity mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.logEvent(mActivity, R.string.fb_event_subscribe_month);
                }
                presenter.onMonthlySelected();
            } else if (Objects.equals(key, (context = getActivity()) != null ? context.getString(R.string.subscription_annual_billed) : null)) {
                Activity mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.logEvent(mActivity, R.string.fb_event_subscribe_year);
                }
                presenter.onAnnualSelected();
            } else if (Objects.equals(key, getString(R.string.subscription_free_with_ads))) {
                Activity mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.logEvent(mActivity, R.string.fb_event_subscribe_click_ads);
                }
                mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.logEvent(mActivity, R.string.fb_event_subscribe_ads);
                }
                presenter.onFreeWithAdsSelected();
            }
            // The superclass call runs for every click, so default handling such as opening nested
            // screens still happens.
            return super.onPreferenceTreeClick(preference);
        }

        /**
         * Snapshots current plan visibility before loading, so a plan already shown stays visible
         * after hideLoading even if no new detail is drawn. Restore is hidden until hideLoading.
         */
        @Override
        public void showLoading() {
            annualLoaded = annualPref != null ? annualPref.isVisible() : false;
            monthlyLoaded = monthlyPref != null ? monthlyPref.isVisible() : false;
            if (restorePref != null) {
                restorePref.setVisible(false);
            }
            if (loadingView != null) {
                loadingView.showLoading();
            }
        }

        @Override
        public void drawAnnualSubscription(SubscriptionDetail subscriptionDetail) {
            // The isAdded check happens at call time. The posted update can still run after
            // detachment, and its exceptions are swallowed.
            if (isAdded()) {
                handler.post(() -> {
                    // Errors while updating the preferences are ignored
                    try {
                        if (annualPref != null) {
                            // A null detail hides the annual plan but leaves annualLoaded
                            // unchanged, so hideLoading may show it again from the showLoading
                            // snapshot.
                            annualPref.setVisible(subscriptionDetail != null);
                        }
                        if (subscriptionDetail != null) {
                            if (annualPref != null) {
                                // Example: a trial period of 7 gives a subscription_trial title
                                // formatted with 7 and a summary from
                                // subscription_annual_price_after. A period of 0 gives a null
                                // title and the plain subscription_annual_price summary.
                                annualPref.setTitle(subscriptionDetail.getTrialPeriod() <= 0 ? null : getString(R.string.subscription_trial, subscriptionDetail.getTrialPeriod()));
                            }
                            if (annualPref != null) {
                                annualPref.setSummary(subscriptionDetail.getTrialPeriod() > 0 ? getString(R.string.subscription_annual_price_after, subscriptionDetail.getSubscriptionPrice()) : getString(R.string.subscription_annual_price, subscriptionDetail.getSubscriptionPrice()));
                            }
                            if (annualPref != null) {
                                // When ConstantFlags.instance.alwaysFalse() returns true, a fixed
                                // best-deal string is shown; otherwise the string is formatted
                                // with the detail's monthly price.
                                annualPref.setAnnualPrice(ConstantFlags.instance.alwaysFalse() ? getString(R.string.subscription_best_deal_amazon) : getString(R.string.subscription_best_deal, subscriptionDetail.getMonthPrice()));
                            }
                            annualLoaded = true;
                        }
                    } catch (Exception e) {
                    }
                });
            }
        }

        @Override
        public void drawMonthlySubscription(SubscriptionDetail subscriptionDetail) {
            if (isAdded()) {
                handler.post(() -> {
                    // Errors while updating the preferences are ignored
                    try {
                        if (monthlyPref != null) {
                            // Follows the same rules as the annual draw, with the monthly strings.
                            monthlyPref.setVisible(subscriptionDetail != null);
                        }
                        if (subscriptionDetail != null) {
                            if (monthlyPref != null) {
                                monthlyPref.setTitle(subscriptionDetail.getTrialPeriod() <= 0 ? null : getString(R.string.subscription_trial, subscriptionDetail.getTrialPeriod()));
                            }
                            if (monthlyPref != null) {
                                monthlyPref.setSummary(subscriptionDetail.getTrialPeriod() > 0 ? getString(R.string.subscription_month_price_after, subscriptionDetail.getSubscriptionPrice()) : getString(R.string.subscription_month_price, subscriptionDetail.getSubscriptionPrice()));
                            }
                            if (monthlyPref != null) {
                                // The monthly plan never shows the extra best-deal line.
                                monthlyPref.setAnnualPrice(null);
                            }
                            monthlyLoaded = true;
                        }
                    } catch (Exception e) {
                    }
                });
            }
        }

        /**
         * The whole update is posted, so it runs after any draw updates already queued on the
         * handler. The loaded flags they set are then applied.
         */
        @Override
        public void hideLoading() {
            handler.post(() -> {
                try {
                    if (restorePref != null) {
                        restorePref.setVisible(true);
                    }
                    if (annualPref != null) {
                        // Example: annual was visible at showLoading, then a null detail arrived.
                        // annualLoaded is still true, so the plan is shown again here.
                        annualPref.setVisible(annualLoaded);
                    }
                    if (monthlyPref != null) {
                        monthlyPref.setVisible(monthlyLoaded);
                    }
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                } catch (Exception e) {
                }
            });
        }

        /**
         * Builds the privacy summary: the upper-cased privacy label and privacy URL, the
         * upper-cased terms label and terms URL, a blank line, then subscription_message formatted
         * with "Google Play".
         */
        private String buildPrivacyText() {
            String privacy = getString(R.string.subscription_privacy).toUpperCase();
            String url = getString(R.string.privacy_url);
            String terms = getString(R.string.subscription_terms).toUpperCase();
            String termsUrl = getString(R.string.terms_url);
            String message = getString(R.string.subscription_message, "Google Play");
            return privacy + ": " + url + "\n" + terms + ": " + termsUrl + "\n\n" + message;
        }

        /**
         * The title and summary strings are parsed as HTML, so markup in the resources is
         * rendered. When the flag is false, the text and billing period are cleared and the entry
         * is hidden.
         */
        private void updateFreeWithAdsPref(boolean ads) {
            if (ads) {
                if (freeWithAdsPref != null) {
                    String string = getString(R.string.subscription_free);
                    freeWithAdsPref.setTitle(Html.fromHtml(string));
                }
                if (freeWithAdsPref != null) {
                    String string = getString(R.string.subscription_with_ads);
                    freeWithAdsPref.setSummary(Html.fromHtml(string));
                }
            } else {
                if (freeWithAdsPref != null) {
                    freeWithAdsPref.setTitle("");
                }
                if (freeWithAdsPref != null) {
                    freeWithAdsPref.setSummary("");
                }
                if (freeWithAdsPref != null) {
                    freeWithAdsPref.setBillingPeriod("");
                }
            }
            if (freeWithAdsPref != null) {
                freeWithAdsPref.setVisible(ads);
            }
        }

        /**
         * When pendingMessage is set, it is shown once as a toast, then cleared, and the host's
         * loading view is hidden.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (pendingMessage != null) {
                FragmentActivity mActivity = getActivity();
                if (mActivity != null) {
                    Analytics.showToast(mActivity, pendingMessage);
                }
                pendingMessage = null;
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }
        }

        @Override
        public void onDestroy() {
            // Any exception from dispose is swallowed, including the case where presenter is null
            // because onCreatePreferences had no activity.
            try {
                presenter.dispose();
            } catch (Exception e) {
            }
            super.onDestroy();
        }

        /**
         * Events with no case here still reach hideLoading, as every event does.
         */
        private void handleEvent(SubscribeViewModel.SubscribeState event) {
            switch (event) {
                // A restored subscription ends the activity itself rather than updating the
                // screen.
                case SUBSCRIPTION_RESTORED: {
                    Activity activity = this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
                }
                case NO_SUBSCRIPTIONS: {
                    FragmentActivity mActivity = getActivity();
                    if (mActivity != null) {
                        String message = getString(R.string.subscription_restore_empty);
                        Analytics.showToast(mActivity, message);
                    }
                    // The event is reset to null so it is not delivered again; the null value is
                    // then filtered out by the observer.
                    viewModel.viewEvents().setValue(null);
                    break;
                }
                case ERROR: {
                    FragmentActivity mActivity = getActivity();
                    if (mActivity != null) {
                        String message = getString(R.string.common_error);
                        Analytics.showToast(mActivity, message);
                    }
                    viewModel.viewEvents().setValue(null);
                    break;
                }
            }

            hideLoading();
        }
    }

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Holds only the initial screen's fragment; fragments opened for nested screens are not stored
     * here.
     */
    private SubscribePreferenceFragment prefsFragment;

    /**
     * Opens the subscribe XML with no root, so the inner fragment adds the whole resource.
     */
    @Override
    public void onPreferenceStartInitialScreen() {
        prefsFragment = createPrefsFragment(R.xml.subscribe, null);
        startPreferenceFragment(prefsFragment);
    }

    /**
     * The arguments written here are the ones onCreatePreferences reads: the XML resource id and a
     * root key that may be null.
     */
    private SubscribePreferenceFragment createPrefsFragment(int preferenceResource, String root) {
        SubscribePreferenceFragment fragment = new SubscribePreferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", preferenceResource);
        bundle.putString("root", root);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must be called only after onPreferenceStartInitialScreen has assigned prefsFragment. Lookups
     * always go to the initial screen, even while a nested screen is open.
     */
    @Override
    public <T extends Preference> T findPreference(CharSequence key) {
        return prefsFragment.findPreference(key);
    }

    /**
     * Returning false means preferences that name a fragment are not handled here.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        // A nested screen opens a new instance of the same XML rooted at the clicked screen's key,
        // so onCreatePreferences takes the setPreferencesFromResource path.
        SubscribePreferenceFragment fragment = createPrefsFragment(R.xml.subscribe, preferenceScreen.getKey());
        startPreferenceFragment(fragment);
        return true;
    }
}
