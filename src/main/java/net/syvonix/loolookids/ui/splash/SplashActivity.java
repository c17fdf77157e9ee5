/*
 * Runs the phone splash screen: it shows an animated logo over a background scaled to cover the
 * view, builds a SplashPresenter that shares a SplashViewModel with the activity, and reacts to
 * the view model's request states and language events. The view model must exist before the
 * presenter is built, so onCreate observes it first. A five-second Timer gives the presenter a
 * timeout. onResume arms it, and onPause, completion or a pending language choice cancel it. The
 * language screen's result comes back through onActivityResult under request code 82.
 */
package net.syvonix.loolookids.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import navigation.Navigator;

import dialog.Dialogs;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import app.databinding.SplashBinding;
import app.repository.VideoRepository;
import app.splash.SplashActions;
import app.splash.SplashPresenter;
import app.splash.SplashViewModel;
import billing.BillingClientApi;
import net.syvonix.loolookids.BillingClientFactory;
import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.LooLooActivity;
import util.Analytics;
import util.ImageViewUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends LooLooActivity implements Dialogs.DialogListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Request code that onActivityResult matches for the language screen's result, both here and
     * in SplashTVActivity.
     */
    public static final int LANGUAGE_SELECTION_REQUEST_CODE = 82;
    private final Handler handler = new Handler();

    private SplashBinding binding;
    private SplashActions presenter;
    /**
     * Null whenever no timeout is pending; onResume creates a fresh Timer, and onPause,
     * cancelTimer and cancelTimerAndFinish each set it back to null after cancelling.
     */
    private Timer timer;
    private SplashViewModel viewModel;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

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
            splashBinding2 = null;
        }
        // Waits for the first global layout, because before it the background view's width and
        // height are still zero and no scale could be computed.
        splashBinding2.backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float scale;
                try {
                    SplashBinding currentBinding = SplashActivity.this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_binding");
                        currentBinding = null;
                    }
                    // Unregisters itself first, so the scaling runs once rather than on every
                    // later layout pass.
                    currentBinding.backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    SplashBinding currentBinding2 = SplashActivity.this.binding;
                    if (currentBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_binding");
                        currentBinding2 = null;
                    }
                    int width = currentBinding2.backgroundImage.getWidth();
                    // Ratio of the measured width to the value scaleForDesign returns for 768; the
                    // height ratio below is formed the same way with 576.
                    float widthScale = ((float) width) / Analytics.scaleForDesign(SplashActivity.this, 768);
                    SplashBinding currentBinding3 = SplashActivity.this.binding;
                    if (currentBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_binding");
                        currentBinding3 = null;
                    }
                    int height = currentBinding3.backgroundImage.getHeight();
                    // Scale the background so that it covers the view, but never shrink it
                    float coverScale = Math.max(widthScale, ((float) height) / Analytics.scaleForDesign(SplashActivity.this, 576));
                    if (coverScale < 1.0f) {
                        scale = 1.0f;
                    } else {
                        scale = coverScale;
                    }
                    // postScale is called without a pivot, so the image scales uniformly from its
                    // top-left corner.
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    SplashBinding currentBinding4 = SplashActivity.this.binding;
                    if (currentBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_binding");
                        currentBinding4 = null;
                    }
                    currentBinding4.backgroundImage.setImageMatrix(matrix);
                } catch (Exception e) {
                }
            }
        });
        SplashBinding splashBinding3 = this.binding;
        if (splashBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
        } else {
            splashBinding = splashBinding3;
        }
        ImageView imageView = splashBinding.logoImage;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivLogo");
        // Loads the animated splash logo from a raw resource into the logo view.
        ImageViewUtilsKt.loadGif(imageView, R.raw.im_splash);
        // Must run before setupPresenter, which reads this.viewModel and would reach the
        // uninitialized-property throw if the field were still null.
        observeViewModel();
        setupPresenter();
    }

    /**
     * Builds the presenter from a repository, a billing client and a navigator, all tied to
     * this activity. It queries purchases before start().
     */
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
        // The presenter receives the same view model instance the activity observes, so request
        // states and language events posted to it reach onRequestStateChanged and
        // onLanguageChanged.
        this.presenter = new SplashPresenter(repository, billingClient, navigator, splashViewModel);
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
    protected void onPause() {
        // Stops a pending timeout while the activity is out of the foreground; because onResume
        // arms a new one, the five seconds restart from each resume.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.timer = new Timer();
        // Notify the presenter once the splash has been shown for five seconds
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so onSplashTimeout is
                // called off the main thread; catching here keeps an exception from ending that
                // Timer.
                try {
                    SplashActions currentPresenter = SplashActivity.this.presenter;
                    if (currentPresenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        currentPresenter = null;
                    }
                    currentPresenter.onSplashTimeout();
                } catch (Exception e) {
                }
            }
        }, 5000);
        // Reports this screen to Firebase Analytics under the splash screen name on each resume.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_splash), null);
    }

    /**
     * Asks the presenter to disconnect billing on the way out. If the presenter was never set, the
     * exception is caught so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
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
        // ViewModelProviders returns the instance scoped to this activity, which survives
        // configuration changes, so a recreated activity builds its new presenter around the same
        // view model.
        SplashViewModel splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        this.viewModel = splashViewModel;
        SplashViewModel splashViewModel2 = null;
        if (splashViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            splashViewModel = null;
        }
        // Observers are tied to this activity's lifecycle, so events arrive only while it is
        // started and stop once it is destroyed.
        splashViewModel.getRequestState().observe(this, requestState -> onRequestStateChanged(this, requestState));
        SplashViewModel splashViewModel3 = this.viewModel;
        if (splashViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            splashViewModel2 = splashViewModel3;
        }
        splashViewModel2.getLanguageEvent().observe(this, appLanguageModel -> onLanguageChanged(this, appLanguageModel));
    }

    private static final void onRequestStateChanged(SplashActivity splashActivity, RequestState requestState) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // A null state, and any state not listed, is ignored.
        if (requestState != null) {
            switch (requestState) {
                case ERROR:
                    // An error only shows a toast; it neither finishes the activity nor cancels
                    // the timer.
                    splashActivity.showSetupError();
                    return;
                case COMPLETED:
                    splashActivity.cancelTimerAndFinish();
                    return;
                case NEED_LANGUAGE_SELECTION:
                    // Cancels the timeout without finishing, so it cannot fire while a language
                    // choice is pending; onResume arms a new one when the activity comes back to
                    // the foreground.
                    splashActivity.cancelTimer();
                    return;
            }
        }
    }

    private static final void onLanguageChanged(SplashActivity splashActivity, AppLanguageModel appLanguageModel) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // Builds a Locale from the model's language code alone and applies it through the base
        // activity's setLanguageWithoutNotification.
        splashActivity.setLanguageWithoutNotification(new Locale(appLanguageModel.getCode()));
    }

    /**
     * Same cancel-and-clear steps as onPause, used when a language selection is needed.
     */
    private final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
    }

    /**
     * Cancels the pending timeout before finishing, so onSplashTimeout does not fire after the
     * splash has closed.
     */
    private final void cancelTimerAndFinish() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
        finish();
    }

    private final void showSetupError() {
        String string = getString(R.string.splash_setup_error);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Shows the setup error as a toast; nothing here closes the activity.
        Analytics.showToast(this, string);
    }

    @Override
    public void onSimpleMessageDialogAccept() {
        // Closes the splash when the user accepts a simple message dialog.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code go to the base class unchanged.
        if (requestCode != LANGUAGE_SELECTION_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        SplashActions splashActions = this.presenter;
        if (splashActions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            splashActions = null;
        }
        // Any result other than RESULT_OK, including cancel, is passed on as false.
        splashActions.onLanguageSelectionResult(resultCode == Activity.RESULT_OK);
    }
}
