package net.syvonix.loolookids;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.n_2;
import androidx.lifecycle.v_2;
import androidx.lifecycle.x_2;
import androidx.multidex.MultiDexApplication;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import billing.BillingClientApi;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

import components.ComponentInitializer;

import features.FeatureInitializer;

import java.util.Locale;

import lb.h_2;
import lb.i_2;

import preferences.AppPreferences;

import startup.StartupInitializer;

import app.functional2.a_2;

import yb.g_2;
import yb.m_2;

/**
 * Registers itself in onCreate as a lifecycle observer of x_2.u.a(), so it is told when the
 * process comes to the foreground.
 */
public final class LooLooApplication extends MultiDexApplication implements n_2 {


    public static final Companion Companion = new Companion(null);
    private static boolean isTablet;
    private static boolean isTv;
    private final LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate();
    private final h_2 services = i_2.a(new a_2<VideoRepository>() {
        @Override
        public VideoRepository invoke() {
            return ServiceLocator.INSTANCE.createRepository(LooLooApplication.this);
        }
    });

    private final static void warmUp(LooLooApplication this$0) {
        m_2.f(this$0, "this$0");

        ServiceLocator.INSTANCE.createRepository(this$0).previousVideo();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The default language must be set before the delegate wraps base, so the wrapped context
        // uses the device language.
        localizationDelegate.setDefaultLanguage(base, Locale.getDefault().getLanguage());

        super.attachBaseContext(localizationDelegate.attachBaseContext(base));
    }


    @Override
    public Context getApplicationContext() {
        // Returns the delegate-wrapped context, which is what BillingClientFactory receives.
        return localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    @v_2(androidx.lifecycle.i_2.a_2.ON_START)
    public final void onAppForegrounded$app_loolooAndroidosRelease() {
        // Each ON_START creates a fresh client. PurchaseCallbackImpl disconnects it after a single
        // query.
        BillingClientApi billingClientApi = BillingClientFactory.INSTANCE.createBillingClient(getApplicationContext());
        BillingClientApi.DefaultImpls.queryPurchases(billingClientApi, new PurchaseCallbackImpl(billingClientApi), false, 2, null);
        // Builds a repository off the main thread and calls previousVideo once.
        BackgroundExecutor.getExecutor().submit(() -> LooLooApplication.warmUp(LooLooApplication.this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        m_2.f(newConfig, "newConfig");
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
            // If the resource is missing, the device is treated as TV, which skips crash reporting
            // setup and component and feature initialisation below.
            isTvValue = true;
        }
        // isTv has to be set before the checks below and before
        // ServiceLocator.createPurchaseHandler reads it.
        isTv = isTvValue;

        boolean isTabletValue;
        try {
            isTabletValue = getResources().getBoolean(R.bool.is_tablet);
        } catch (Exception e) {
            isTabletValue = false;
        }
        isTablet = isTabletValue;

        AppPreferences.INSTANCE.init(this);
        if (!isTv) {
            q0.a_2.c_2 crashlyticsBuilder = new p0.a_2(this);
            crashlyticsBuilder.a(true);
            q0.a_2.f(crashlyticsBuilder);
        }
        StartupInitializer.init(this);
        x_2.u.a().getLifecycle().a(this);
        if (!isTv) {
            ComponentInitializer.INSTANCE.init(this);
            FeatureInitializer.INSTANCE.init(this);
        }
    }

    public static final class Companion {
        private Companion() { }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Both flags read false until onCreate has assigned them.
         */
        public final boolean isTablet() {
            return isTablet;
        }

        public final boolean isTv() {
            return isTv;
        }

    }

}
