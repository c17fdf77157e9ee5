// Stand-in for com.akexorcist:localization (not served): gives an activity the chosen language
// and recreates it when the language changes.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationActivityDelegate {
  private final Activity activity;
  private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
  private Locale createdLocale;

  public LocalizationActivityDelegate(Activity activity) {
    this.activity = activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
    listeners.add(listener);
  }

  /** The configuration the activity is to apply before its resources are first read. */
  public Configuration updateConfigurationLocale(Context context) {
    return LocalizationUtility.withLocale(context.getResources().getConfiguration(), LocalizationUtility.currentLanguage(context));
  }

  public void onCreate() {
    createdLocale = LocalizationUtility.currentLanguage(activity);
  }

  /** An activity made in another language than the chosen one is made again. */
  public void onResume(Context context) {
    if (createdLocale != null && !createdLocale.equals(LocalizationUtility.currentLanguage(context))) {
      createdLocale = null;
      activity.recreate();
    }
  }

  public void setLanguage(Context context, String language) {
    setLanguage(context, new Locale(language));
  }

  public void setLanguage(Context context, String language, String country) {
    setLanguage(context, new Locale(language, country));
  }

  public void setLanguage(Context context, Locale locale) {
    if (locale.equals(getLanguage(context))) {
      return;
    }
    for (OnLocaleChangedListener listener : listeners) {
      listener.onBeforeLocaleChanged();
    }
    LanguageSetting.setLanguage(activity, locale);
    createdLocale = null;
    activity.recreate();
    for (OnLocaleChangedListener listener : listeners) {
      listener.onAfterLocaleChanged();
    }
  }

  public Locale getLanguage(Context context) {
    return LocalizationUtility.currentLanguage(context);
  }

  public Context getApplicationContext(Context applicationContext) {
    LocalizationUtility.apply(applicationContext.getResources(), getLanguage(applicationContext));
    return applicationContext;
  }

  public Resources getResources(Resources resources) {
    return resources;
  }
}
