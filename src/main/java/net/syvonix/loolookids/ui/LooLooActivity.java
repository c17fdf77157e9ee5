/*
 * Routes an activity's locale through a LocalizationActivityDelegate. The delegate is built lazily
 * on first use, rewrites the configuration as the base context is attached, wraps resources and
 * contexts, and follows onCreate and onResume. setLanguage and its overloads pass this activity to
 * the delegate. Subclasses may override the locale-change hooks and the dialog callback, which do
 * nothing here.
 */
package net.syvonix.loolookids.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener;

import dialog.Dialogs.DialogButtonListener;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import net.syvonix.loolookids.utils.LocalizationExtensionsKtKt;

/**
 * Phone base activity: an AppCompatActivity that sends locale, resources and contexts through a
 * LocalizationActivityDelegate, as the TV base does, so the chosen language applies everywhere.
 */
public abstract class LooLooActivity extends AppCompatActivity implements OnLocaleChangedListener, DialogButtonListener {
    /**
     * Built on the first getValue, which in the normal lifecycle comes from attachBaseContext,
     * before onCreate.
     */
    private final Lazy localizationDelegate$delegate = LazyKt.lazy(new LocalizationDelegateFactory(this));

    public LooLooActivity() {
    }

    public LooLooActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final void setLanguage(String language) {
        this.getLocalizationDelegate().setLanguage(this, language);
    }

    public final void setLanguage(String language, String country) {
        this.getLocalizationDelegate().setLanguage(this, language, country);
    }

    public final void setLanguage(Locale locale) {
        this.getLocalizationDelegate().setLanguage(this, locale);
    }

    public final void setLanguageWithoutNotification(Locale locale) {
        LocalizationExtensionsKtKt.setLanguageWithoutNotification(this.getLocalizationDelegate(), this, locale);
    }

    private final LocalizationActivityDelegate getLocalizationDelegate() {
        return (LocalizationActivityDelegate) this.localizationDelegate$delegate.getValue();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The override configuration has to be applied before super attaches the base context,
        // because ContextThemeWrapper rejects it once its resources have been created.
        this.applyOverrideConfiguration(this.getLocalizationDelegate().updateConfigurationLocale(newBase));
        super.attachBaseContext(newBase);
    }

    @Override
    public Context getApplicationContext() {
        return this.getLocalizationDelegate().getApplicationContext(super.getApplicationContext());
    }

    @Override
    public Context getBaseContext() {
        return this.getLocalizationDelegate().getApplicationContext(super.getBaseContext());
    }

    public final Locale getCurrentLanguage() {
        return this.getLocalizationDelegate().getLanguage(this);
    }

    @Override
    public Resources getResources() {
        return this.getLocalizationDelegate().getResources(super.getResources());
    }

    @Override
    public void onAfterLocaleChanged() {
    }

    @Override
    public void onBeforeLocaleChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listener is registered and the delegate started before super.onCreate, so both are
        // in place before the activity's own creation work.
        this.getLocalizationDelegate().addOnLocaleChangedListener(this);
        this.getLocalizationDelegate().onCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDialogPositiveButtonClicked(String id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the delegate sees the activity already resumed.
        this.getLocalizationDelegate().onResume(this);
    }
}
