// Stand-in for com.akexorcist:localization (not served): puts the chosen language into a
// configuration or a context's resources.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

final class LocalizationUtility {
  private LocalizationUtility() {
  }

  static Locale currentLanguage(Context context) {
    return LanguageSetting.getLanguageWithDefault(context, LanguageSetting.getDefaultLanguage(context));
  }

  static Configuration withLocale(Configuration base, Locale locale) {
    Configuration configuration = new Configuration(base);
    configuration.setLocale(locale);
    return configuration;
  }

  /** Switches the resources to the locale in place, when they are in another one. */
  @SuppressWarnings("deprecation")
  static Resources apply(Resources resources, Locale locale) {
    Configuration configuration = resources.getConfiguration();
    if (!locale.equals(configuration.getLocales().get(0))) {
      resources.updateConfiguration(withLocale(configuration, locale), resources.getDisplayMetrics());
    }
    return resources;
  }
}
