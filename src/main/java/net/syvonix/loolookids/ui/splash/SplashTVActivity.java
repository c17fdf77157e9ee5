/*
 * Runs the TV splash screen with the same presenter and view model wiring as SplashActivity, but
 * with no background scaling and no timeout timer. onCreate observes the view model before
 * building the presenter, because setupPresenter reads the view model field. Only the ERROR and
 * COMPLETED request states are acted on. The language screen's result returns through
 * onActivityResult under SplashActivity's request code.
 */
package net.syvonix.loolookids.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import dialog.Dialogs;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import navigation.Navigator;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.BillingClientFactory;
import app.databinding.SplashBinding;
import app.repository.VideoRepository;
import app.splash.SplashActions;
import app.splash.SplashPresenter;
import app.splash.SplashViewModel;
import billing.BillingClientApi;
import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.LooLooTVActivity;
import util.Analytics;
import util.ImageViewUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SplashTVActivity extends LooLooTVActivity implements Dialogs.DialogListener {
    private SplashBinding binding;
    private SplashActions presenter;
    private SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashBinding inflate = SplashBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        SplashBinding splashBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        Analytics.applyFullscreen(this);
        SplashBinding splashBinding2 = this.binding;
        if (splashBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
        } else {
            splashBinding = splashBinding2;
        }
        ImageView imageView = splashBinding.logoImage;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivLogo");
        // Shows the animated logo; unlike the phone screen, no image matrix is applied to the
        // background.
        ImageViewUtilsKt.loadGif(imageView, R.raw.im_splash);
        // Must run before setupPresenter, which reads this.viewModel and throws if the field is
        // still null.
        observeViewModel();
        setupPresenter();
    }

    private final void setupPresenter() {
        VideoRepository repository = ServiceLocator.createRepository(this);
        BillingClientApi billingClient = BillingClientFactory.INSTANCE.createBillingClient(this);
        Navigator navigator = ServiceLocator.createNavigator(this);
        SplashViewModel splashViewModel = this.viewModel;
        SplashActions splashActions = null;
        if (splashViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            splashViewModel = null;
        }
        // Presenter and activity share one view model, the channel through which request states
        // and language events reach this screen.
        this.presenter = new SplashPresenter(repository, billingClient, navigator, splashViewModel);
        // Purchases are queried before start() is called, in the same order as on the phone.
        this.presenter.queryPurchases();
        SplashActions splashActions3 = this.presenter;
        if (splashActions3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        } else {
            splashActions = splashActions3;
        }
        splashActions.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under the same analytics name the phone splash uses.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_splash), null);
    }

    @Override
    protected void onDestroy() {
        // If the presenter was never assigned, the throw for the unset field is caught, so
        // super.onDestroy still runs; a failure in disconnectBilling is swallowed the same way.
        try {
            SplashActions splashActions = this.presenter;
            if (splashActions == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                splashActions = null;
            }
            splashActions.disconnectBilling();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private final void observeViewModel() {
        // Returns the activity-scoped instance, which outlives configuration changes, so a
        // recreated activity reuses it.
        SplashViewModel splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        this.viewModel = splashViewModel;
        SplashViewModel splashViewModel2 = null;
        if (splashViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            splashViewModel = null;
        }
        splashViewModel.getRequestState().observe(this, requestState -> onRequestStateChanged(this, requestState));
        SplashViewModel splashViewModel3 = this.viewModel;
        if (splashViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            splashViewModel2 = splashViewModel3;
        }
        splashViewModel2.getLanguageEvent().observe(this, appLanguageModel -> onLanguageChanged(this, appLanguageModel));
    }

    private static final void onRequestStateChanged(SplashTVActivity splashTVActivity, RequestState requestState) {
        Intrinsics.checkNotNullParameter(splashTVActivity, "this$0");
        // NEED_LANGUAGE_SELECTION and every other state fall through without action, since there
        // is no timer here to cancel.
        if (requestState != null) {
            if (requestState == RequestState.ERROR) {
                splashTVActivity.showSetupError();
            } else if (requestState == RequestState.COMPLETED) {
                // Finishes directly; with no timer, nothing needs cancelling first.
                splashTVActivity.finishActivity();
            }
        }
    }

    private static final void onLanguageChanged(SplashTVActivity splashTVActivity, AppLanguageModel appLanguageModel) {
        Intrinsics.checkNotNullParameter(splashTVActivity, "this$0");
        // Builds a Locale from the language code alone and applies it through the base activity
        // without notification.
        splashTVActivity.setLanguageWithoutNotification(new Locale(appLanguageModel.getCode()));
    }

    private final void finishActivity() {
        finish();
    }

    private final void showSetupError() {
        String string = getString(R.string.splash_setup_error);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Shows the setup error as a toast and leaves the activity open.
        Analytics.showToast(this, string);
    }

    @Override
    public void onSimpleMessageDialogAccept() {
        // Closes the splash when the user accepts a simple message dialog.
        finish();
    }

    /**
     * The language screen's result (82), handled as on the phone: RESULT_OK moves on to Home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code go to the base class unchanged.
        if (requestCode != SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        SplashActions splashActions = this.presenter;
        if (splashActions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            splashActions = null;
        }
        // Any result other than RESULT_OK, including a cancel, is reported as false.
        splashActions.onLanguageSelectionResult(resultCode == Activity.RESULT_OK);
    }
}
