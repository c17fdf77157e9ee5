/*
 * Application that wraps its contexts with a localization delegate whose default is the device
 * language. In onCreate it records TV and tablet flags from resources and initialises preferences
 * and startup work, plus emoji, components and features when not on TV. On each process ON_START
 * it creates a purchase client, queries purchases and submits a repository warm-up to a background
 * executor. The flags live in static fields read through Companion and the static isTv, and
 * ServiceLocator.createNavigator depends on isTv.
 */
package net.syvonix.loolookids;

import android.content.Context;
import android.content.res.Configuration;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import billing.BillingClientApi;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

import components.ComponentInitializer;

import features.FeatureInitializer;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.syvonix.loolookids.data.local.PreferencesManager;

import startup.StartupInitializer;

/**
 * Registers itself in onCreate as a lifecycle observer of ProcessLifecycleOwner.get(), so it is told when the
 * process comes to the foreground.
 */
public final class LooLooApplication extends MultiDexApplication implements LifecycleObserver {


    /**
     * Static accessors over the class's static fields; isAndroidTv returns the same value as isTv.
     */
    public static final Companion Companion = new Companion(null);
    private static boolean isTablet;
    private static boolean isTv;
    /**
     * Starts false and changes only through Companion.setCasting.
     */
    private static boolean isCasting;
    private final LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate();
    /**
     * Builds the repository on first access only, so onCreate does no repository work.
     */
    private final Lazy repository = LazyKt.lazy(new Function0<VideoRepository>() {
        @Override
        public VideoRepository invoke() {
            return ServiceLocator.INSTANCE.createRepository(LooLooApplication.this);
        }
    });

    /**
     * Builds its own repository through ServiceLocator and calls previousVideo on it; it runs on
     * the background executor from onAppForegrounded.
     */
    private final static void warmUp(LooLooApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");

        ServiceLocator.INSTANCE.createRepository(app).previousVideo();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The default language must be set before the delegate wraps base, because the wrapped
        // context is what super receives.
        localizationDelegate.setDefaultLanguage(base, Locale.getDefault().getLanguage());

        super.attachBaseContext(localizationDelegate.attachBaseContext(base));
    }


    @Override
    public Context getApplicationContext() {
        // Every caller, including onAppForegrounded, gets the context wrapped by the localization
        // delegate.
        return localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        // A fresh client is made on every foreground start. Mask 2 makes DefaultImpls query with
        // forceRefresh false, and the callback disconnects this client when the query ends.
        BillingClientApi billingClientApi = BillingClientFactory.INSTANCE.createBillingClient(getApplicationContext());
        BillingClientApi.DefaultImpls.queryPurchases(billingClientApi, new PurchaseCallbackImpl(billingClientApi), false, 2, null);
        // The warm-up runs off the main thread, after the purchase query has been started.
        BackgroundExecutor.getExecutor().submit(() -> LooLooApplication.warmUp(LooLooApplication.this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);

        localizationDelegate.onConfigurationChanged(this);
    }

    @Override
    public void onCreate() {
        boolean isTvValue;
        super.onCreate();

        try {
            isTvValue = getResources().getBoolean(R.bool.is_tv);
        } catch (Exception e) {
            // If the resource is missing, the device is treated as TV, which skips EmojiCompat
            // setup and component and feature initialisation below.
            isTvValue = true;
        }
        // isTv has to be set before the checks below and before
        // ServiceLocator.createNavigator reads it.
        isTv = isTvValue;

        boolean isTabletValue;
        try {
            isTabletValue = getResources().getBoolean(R.bool.is_tablet);
        } catch (Exception e) {
            // A missing tablet resource means not a tablet, unlike is_tv, which defaults to true.
            isTabletValue = false;
        }
        isTablet = isTabletValue;

        // Runs on every device type, before the TV-only branches.
        PreferencesManager.INSTANCE.init(this);
        if (!isTv) {
            EmojiCompat.Config emojiConfig = new BundledEmojiCompatConfig(this);
            emojiConfig.setReplaceAll(true);
            EmojiCompat.init(emojiConfig);
        }
        StartupInitializer.init(this);
        // Adding the observer here means the first ON_START, and each later return to the
        // foreground, runs onAppForegrounded.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        if (!isTv) {
            ComponentInitializer.INSTANCE.init(this);
            FeatureInitializer.INSTANCE.init(this);
        }
    }

    public static boolean isTv() {
        return isTv;
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final boolean isTablet() {
            return isTablet;
        }

        public final boolean isTv() {
            return isTv;
        }

        public final boolean isAndroidTv() {
            return isTv;
        }

        public final boolean isCasting() {
            return isCasting;
        }

        public final void setCasting(boolean casting) {
            isCasting = casting;
        }

    }

}
