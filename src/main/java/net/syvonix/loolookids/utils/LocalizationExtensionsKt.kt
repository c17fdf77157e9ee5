/*
 * Changes the app language through the localization library only when the requested locale differs
 * from the stored one.
 */
package net.syvonix.loolookids.utils

import android.content.Context
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import java.util.Locale

fun LocalizationActivityDelegate.setLanguageWithoutNotification(context: Context, newLocale: Locale) {
    // The stored language falls back to the library's default language when none has been saved.
    if (!isCurrentLanguageSetting(newLocale, LanguageSetting.getLanguageWithDefault(context,LanguageSetting.getDefaultLanguage(context)))) {
        LanguageSetting.setLanguage(this.getActivity(), newLocale)
    }
}

/**
 * Compares the Locale toString forms, so en_US and en count as different.
 */
private fun isCurrentLanguageSetting(newLocale: Locale, currentLocale: Locale): Boolean {
    return newLocale.toString() == currentLocale.toString()
}
