// Stand-in for com.akexorcist:localization (not served): keeps the application's resources in
// the chosen language.
package com.akexorcist.localizationactivity.core;

import android.content.Context;

import java.util.Locale;

public class LocalizationApplicationDelegate {
  public void setDefaultLanguage(Context context, String language) {
    LanguageSetting.setDefaultLanguage(context, new Locale(language));
  }

  public Context attachBaseContext(Context base) {
    LocalizationUtility.apply(base.getResources(), LocalizationUtility.currentLanguage(base));
    return base;
  }

  public Context getApplicationContext(Context applicationContext) {
    LocalizationUtility.apply(applicationContext.getResources(), LocalizationUtility.currentLanguage(applicationContext));
    return applicationContext;
  }

  /** A device configuration change brings the device language back: set the chosen one again. */
  public void onConfigurationChanged(Context context) {
    LocalizationUtility.apply(context.getResources(), LocalizationUtility.currentLanguage(context));
  }
}
