/*
 * A no-argument function that creates a LocalizationActivityDelegate for the stored activity;
 * LooLooTVActivity passes it to LazyKt.lazy, so the delegate is built on first use rather than at
 * construction.
 */
package net.syvonix.loolookids.ui;

import android.app.Activity;

import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LocalizationDelegateFactory extends Lambda<LocalizationActivityDelegate> implements Function0<LocalizationActivityDelegate> {
    final Activity activity;

    @Override
    public final LocalizationActivityDelegate invoke() {
        return new LocalizationActivityDelegate(this.activity);
    }

    LocalizationDelegateFactory(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
