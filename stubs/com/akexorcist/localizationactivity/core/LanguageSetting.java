// Stand-in for com.akexorcist:localization (not served): the chosen and the default language,
// kept in the app's shared preferences.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public final class LanguageSetting {
  private static final String PREFERENCES = "localization_language";
  private static final String KEY_LANGUAGE = "language";
  private static final String KEY_DEFAULT_LANGUAGE = "default_language";

  private LanguageSetting() {
  }

  public static void setDefaultLanguage(Context context, Locale locale) {
    preferences(context).edit().putString(KEY_DEFAULT_LANGUAGE, locale.toString()).apply();
  }

  public static Locale getDefaultLanguage(Context context) {
    String value = preferences(context).getString(KEY_DEFAULT_LANGUAGE, null);
    return value == null ? Locale.getDefault() : toLocale(value);
  }

  public static void setLanguage(Context context, Locale locale) {
    preferences(context).edit().putString(KEY_LANGUAGE, locale.toString()).apply();
  }

  /** The chosen language, or null when none has been chosen. */
  public static Locale getLanguage(Context context) {
    String value = preferences(context).getString(KEY_LANGUAGE, null);
    return value == null ? null : toLocale(value);
  }

  public static Locale getLanguageWithDefault(Context context, Locale defaultLocale) {
    Locale language = getLanguage(context);
    return language == null ? defaultLocale : language;
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  /** Reads back Locale.toString(): language, then optional country and variant. */
  private static Locale toLocale(String value) {
    String[] parts = value.split("_", 3);
    if (parts.length == 1) {
      return new Locale(parts[0]);
    }
    return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
  }
}
