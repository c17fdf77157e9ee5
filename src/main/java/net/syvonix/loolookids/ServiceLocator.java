/*
 * Builds app services from a Context. createRepository returns a new AppRepository on each call,
 * but all of them share one lazily created storage and one settings object. createNavigator picks
 * a TV or mobile navigator from LooLooApplication's isTv flag. The caches are static and never
 * cleared, so the first caller's application context backs them for the life of the process.
 */
package net.syvonix.loolookids;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.remote.RemoteRepository;
import app.repository.AppRepository;
import app.repository.AppSettings;
import app.repository.VideoFeedStore;
import app.repository.VideoRepository;

import navigation.MobileNavigator;
import navigation.Navigator;
import navigation.TvNavigator;

import preferences.AppPreferencesImpl;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * Filled on the first createRepository call and reused afterwards.
     */
    private static AppSettings appSettings;
    private static VideoFeedStore storage;

    private ServiceLocator() {}

    /**
     * Not synchronized itself, but it is only called from createRepository, which locks
     * ServiceLocator.class, so at most one instance is created.
     */
    private static AppSettings getAppSettings(Context context) {
        AppSettings settings = appSettings;
        if (settings != null) {
            return settings;
        }

        // The application context is stored rather than the given one, so the cached object never
        // holds on to an activity passed by the first caller.
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        AppPreferencesImpl appPreferencesImpl = new AppPreferencesImpl(appContext);
        appSettings = appPreferencesImpl;
        return appPreferencesImpl;
    }

    private static VideoFeedStore getStorage(Context context) {
        VideoFeedStore videoFeedStore = storage;
        if (videoFeedStore != null) {
            return videoFeedStore;
        }

        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        RemoteRepository remoteRepository = new RemoteRepository(appContext);
        storage = remoteRepository;
        return remoteRepository;
    }

    /**
     * Reads the flag that LooLooApplication.onCreate sets; before that it is false, which gives a
     * MobileNavigator.
     */
    public static Navigator createNavigator(final FragmentActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return LooLooApplication.Companion.isTv() ? new TvNavigator(context) : new MobileNavigator(context);
    }

    /**
     * Each call returns a distinct AppRepository, so warmUp and the Lazy get separate instances
     * backed by the same storage and settings.
     */
    public static synchronized VideoRepository createRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return new AppRepository(context, getStorage(context), getAppSettings(context));
    }
}
