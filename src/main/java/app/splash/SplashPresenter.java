/*
 * Drives the splash startup. start loads the app config on a background executor and waits for the
 * purchase query begun by queryPurchases to release the latch. It then picks an outcome from
 * repository state: an error, language selection, or the video feed and home screen. The splash
 * timeout races this path, and runOnce lets only the first of them act. Results reach the UI as
 * RequestState values posted to the view-model and as Navigator calls, and the callback classes
 * reach the private handlers through the static forward methods.
 */
package app.splash;

import navigation.Navigator;


import app.repository.BackgroundExecutor;
import app.repository.PurchaseManager;
import app.repository.VideoRepository;

import billing.BillingClientApi;
import billing.PurchaseCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.sharedbilling.model.PurchaseDetail;

/**
 * Splash screen presenter.
 *
 * Coordinates the splash flow, the billing connection and startup routing.
 */
public final class SplashPresenter implements SplashActions {
    private final VideoRepository repository;
    private final BillingClientApi billing;
    private final Navigator navigator;
    private final SplashViewModel viewModel;
    private boolean outcomeDelivered;
    // Released once the purchase query has finished, successfully or not.
    private CountDownLatch latch = new CountDownLatch(1);

    public SplashPresenter(VideoRepository repository,
                           BillingClientApi billing,
                           Navigator navigator,
                           SplashViewModel viewModel) {
        this.repository = repository;
        this.billing = billing;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    /**
     * Static entry points that let the callback classes reach the private handlers.
     */
    public static final void forwardError(SplashPresenter presenter, Object argument) {
        presenter.onError(argument);
    }

    public static final void forwardLanguageNeeded(SplashPresenter presenter, Object argument) {
        presenter.onLanguageSelectionNeeded(argument);
    }

    public static final void forwardSplashTimeout(SplashPresenter presenter, Object argument) {
        presenter.onMaxSplashTime(argument);
    }

    public static final void forwardVideosReady(SplashPresenter presenter, AppLanguageModel language) {
        presenter.onVideosFeedReady(language);
    }

    // Only the first of the startup outcomes and the splash timeout gets through.
    private synchronized <T> void runOnce(Function1<? super T, Unit> callback, T argument) {
        // Example: if onSplashTimeout wins, onMaxSplashTime runs and routeStartup's later runOnce
        // does nothing. The callback runs with the lock held, so a concurrent caller waits, then
        // finds the flag set.
        if (!outcomeDelivered) {
            outcomeDelivered = true;
            callback.invoke(argument);
        }
    }

    private void routeStartup() {
        try {
            // Blocks until a queryPurchases callback counts the latch down, so queryPurchases must
            // have been called for routing to continue; an interrupt is ignored and routing goes
            // on.
            latch.await();
        } catch (Exception ignored) {}
        if (repository.getAppSettingsConfig() == null) {
            runOnce(new ErrorCallback(this), null);
            return;
        }

        AppLanguageModel language = repository.getCurrentLanguage();
        if (language != null) {
            // These steps run before runOnce, so they happen even when the timeout has already
            // claimed the outcome.
            viewModel.getLanguageEvent().postValue(language);

            repository.loadBundledFeedIfMissing();
            repository.getFeedForLanguage(language);
            runOnce(new VideosReadyCallback(this), language);
        } else {
            runOnce(new LanguageCallback(this), null);
        }
    }

    private void onError(Object argument) {
        viewModel.getRequestState().postValue(RequestState.ERROR);
    }

    private void onLanguageSelectionNeeded(Object argument) {
        navigator.navigate(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE);
        viewModel.getRequestState().postValue(RequestState.NEED_LANGUAGE_SELECTION);
    }

    /**
     * Also waits for the latch, then repeats routeStartup's checks, but posts no language event
     * and requests no feed, so it succeeds only if a home feed already exists.
     */
    private void onMaxSplashTime(Object argument) {
        try {
            latch.await();
        } catch (Exception e) { }

        if (repository.getAppSettingsConfig() == null) {
            onError(null);
            return;
        }

        AppLanguageModel language = repository.getCurrentLanguage();
        if (language == null) {
            onLanguageSelectionNeeded(null);
        } else {
            repository.loadBundledFeedIfMissing();
            onVideosFeedReady(language);
        }
    }

    private void onVideosFeedReady(AppLanguageModel language) {
        // Success starts the repository and picks a video before home opens and COMPLETED is
        // posted.
        if (repository.getHomeFeed() == null) {
            onError(null);
        } else {
            repository.refreshAll();
            repository.onStart();
            repository.startCacheCleanup();
            repository.nextVideo();
            navigator.openHome(true);
            viewModel.getRequestState().postValue(RequestState.COMPLETED);
        }
    }

    @Override
    public void disconnectBilling() {
        billing.disconnect();
    }

    @Override
    public void onLanguageSelectionResult(boolean languageSelected) {
        // Unlike onVideosFeedReady, this skips the refresh, onStart and cache-cleanup steps.
        if (languageSelected) {
            repository.nextVideo();
            navigator.openHome(true);
            viewModel.getRequestState().postValue(RequestState.COMPLETED);
        } else {
            viewModel.getRequestState().postValue(RequestState.ERROR);
        }
    }

    @Override
    public void start() {
        // Runs off the calling thread since routeStartup blocks on the latch; the config loads
        // before routing reads the settings.
        BackgroundExecutor.getExecutor().submit(() -> {
            repository.loadBundledConfigIfMissing();
            repository.getAppConfig();
            routeStartup();
        });
    }

    @Override
    public void onSplashTimeout() {
        runOnce(new SplashTimeoutCallback(this), null);
    }

    @Override
    public void queryPurchases() {
        // Both outcomes count the latch down, so a failed query still releases waiting threads,
        // storing an empty purchase list instead.
        billing.queryPurchases(new PurchaseCallback() {
            @Override
            public void onPurchasesLoaded(List<PurchaseDetail> purchases) {
                PurchaseManager.INSTANCE.savePurchases(purchases);

                repository.setPlaybackSpeed(PurchaseManager.INSTANCE.getSubscriptionStatus().getStatus());

                latch.countDown();
            }

            @Override
            public void onFailed() {
                PurchaseManager.INSTANCE.savePurchases(CollectionsKt.emptyList());
                latch.countDown();
            }
        }, true);
    }

    public final CountDownLatch getLatch() {
        return latch;
    }
}
