/*
 * Builds the Leanback TV settings screen. The outer fragment creates SettingsFragment instances
 * for R.xml.settings, passing the resource and an optional root key in the "root" and
 * "preferenceResource" arguments. Only the initial, top-level instance is kept in
 * mSettingsFragment, and each nested screen opens as a new instance rooted at that screen's key.
 * Each SettingsFragment builds its own presenter and routes switch reads and writes through
 * SettingsDataStore to that presenter instead of to shared preferences. The presenter calls back
 * the draw, show and log methods to update entries and log events. Clicks on the remove-ads,
 * language and unhide entries go to a navigator or to the presenter.
 */
package net.syvonix.loolookids.ui.settings

import android.os.Bundle
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.data.local.PreferencesManager
import androidx.preference.PreferenceDataStore
import util.Analytics
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat

class SettingsTVFragment : LeanbackSettingsFragmentCompat(), DialogPreference.TargetFragment {

    companion object

    // Reads and writes the switch preferences through the presenter
    class SettingsDataStore(private val presenter: SettingsContract.SettingsPresenter) :
        PreferenceDataStore() {

        /**
         * Any key other than the two switch keys reads as false, and defValue is ignored; for
         * example, PREF_AUTOPLAY returns presenter.isAutoplay().
         */
        override fun getBoolean(key: String?, defValue: Boolean): Boolean = when (key) {
            PreferencesManager.PREF_AUTOPLAY -> presenter.isAutoplay()
            PreferencesManager.PREF_RANDOMIZE -> presenter.isRandomize()
            else -> false
        }

        /**
         * Writes for any other key are dropped, because this store keeps no values of its own.
         */
        override fun putBoolean(key: String?, value: Boolean) {
            when (key) {
                PreferencesManager.PREF_AUTOPLAY -> presenter.setAutoplay(value)
                PreferencesManager.PREF_RANDOMIZE -> presenter.setRandomize(value)
            }
        }
    }

    class SettingsFragment : LeanbackPreferenceFragmentCompat(), SettingsContract.SettingsView {
        /**
         * Filled in onCreatePreferences. A field is null when the loaded screen has no preference
         * with that key, and the ?. calls in the draw and show methods then do nothing.
         */
        private var supportPreference: Preference? = null
        private var removeAdsPreference: Preference? = null
        private var languagePreference: Preference? = null
        private var unhideVideosPreference: Preference? = null
        private var autoplayPreference: SwitchPreference? = null
        private var randomizePreference: SwitchPreference? = null

        /**
         * Assigned in onCreatePreferences, so each SettingsFragment, nested ones included, has its
         * own presenter.
         */
        private lateinit var presenter: SettingsContract.SettingsPresenter

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            // Preference keys are matched against string resources, which are read again on every
            // click.
            when (preference.key) {
                getString(R.string.settings_remove_ads_preference_key) -> activity?.let {
                    Analytics.logEvent(it, R.string.fb_event_settings_remove_ads)
                    // Each click builds a new navigator, and prepare runs before
                    // startRemoveAds.
                    ServiceLocator.createNavigator(it).let {
                        it.prepare()
                        it.startRemoveAds()
                    }
                }
                getString(R.string.settings_language_preference_key) -> activity?.let {
                    Analytics.logEvent(it, R.string.fb_event_settings_langauge)
                    // Language selection also uses a fresh navigator, but prepare() is not called
                    // first.
                    ServiceLocator.createNavigator(it).openLanguageSelection(0)
                }
                getString(R.string.settings_unhide_videos_preference_key) -> presenter.unhideAllVideos()
                else -> Unit
            }
            // The superclass result is returned for every key, including ones already handled
            // above.
            return super.onPreferenceTreeClick(preference)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // requireNotNull throws IllegalArgumentException if the fragment is not attached to an
            // activity.
            val currentActivity = requireNotNull(activity)
            presenter = SettingsPresenterImpl(
                ServiceLocator.createRepository(currentActivity),
                this,
                ServiceLocator.createNavigator(currentActivity)
            )
            // The data store must be set before the XML is loaded so that the switches take their
            // initial values from the presenter.
            preferenceManager.preferenceDataStore = SettingsDataStore(presenter)
            // "root" is null for the top-level screen built in onPreferenceStartInitialScreen()
            // and set for nested screens.
            // arguments is not null-checked because newSettingsFragment always sets it.
            val rootName = requireArguments().getString("root", null)
            // If this argument is missing, getInt returns 0.
            val preferenceResource = requireArguments().getInt("preferenceResource")
            if (rootName == null) {
                addPreferencesFromResource(preferenceResource)
            } else {
                // setPreferencesFromResource throws if rootName is not the key of a
                // PreferenceScreen in the resource.
                setPreferencesFromResource(preferenceResource, rootName)
            }

            supportPreference = findPreference(getString(R.string.settings_support_preference_key))
            // The as? cast yields null when the preference is missing or is not a
            // SwitchPreference.
            autoplayPreference = findPreference<Preference>(PreferencesManager.PREF_AUTOPLAY) as? SwitchPreference
            randomizePreference = findPreference<Preference>(PreferencesManager.PREF_RANDOMIZE) as? SwitchPreference
            removeAdsPreference = findPreference(getString(R.string.settings_remove_ads_preference_key))
            languagePreference = findPreference(getString(R.string.settings_language_preference_key))
            unhideVideosPreference = findPreference(getString(R.string.settings_unhide_videos_preference_key))
            // start() comes after the fields are found, so the draw calls it triggers have targets
            // to update.
            presenter.start()
        }

        override fun drawAutoDownload(isAutoDownload: Boolean) {

        }

        override fun drawAutoplay(isAutoplay: Boolean) {
            autoplayPreference?.isChecked = isAutoplay
        }

        override fun drawLock(isSecure: Boolean) {
        }

        override fun drawHideLock(isHideLock: Boolean) {
        }

        override fun drawRandomize(isRandomize: Boolean) {
            randomizePreference?.isChecked = isRandomize
        }

        override fun drawSelectedLanguage(language: String?) {
            // A null language blanks the entry and hides it; any other value shows it, with the
            // language as the summary.
            if (language == null) {
                languagePreference?.title = ""
                languagePreference?.summary = ""
            } else {
                languagePreference?.title = getString(R.string.settings_language)
                languagePreference?.summary = language
            }
            languagePreference?.isVisible = language != null
        }

        override fun logAutoDownload(isAutoDownload: Boolean) {
        }

        override fun logAutoplay(isAutoplay: Boolean) {
            activity?.let {
                // Exactly one analytics event is logged for each state, on or off.
                when (isAutoplay) {
                    true -> Analytics.logEvent(it, R.string.fb_event_settings_autoplay_on)
                    false -> Analytics.logEvent(it, R.string.fb_event_settings_autoplay_off)
                }
            }
        }

        override fun logLock(secured: Boolean) {
        }

        override fun logHideLock(isHideLock: Boolean) {
        }

        override fun logRandomized(isRandomize: Boolean) {
            activity?.let {
                when (isRandomize) {
                    true -> Analytics.logEvent(it, R.string.fb_event_settings_randomize_on)
                    false -> Analytics.logEvent(it, R.string.fb_event_settings_randomize_off)
                }
            }
        }

        /**
         * Remove-ads and unhide are blanked and hidden before presenter.onResume(), which can show
         * them again through showAdsSetting or showUnhideVideosSetting. Swapping this order would
         * hide them every time.
         */
        override fun onResume() {
            super.onResume()
            removeAdsPreference?.title = ""
            removeAdsPreference?.isVisible = false
            unhideVideosPreference?.title = ""
            unhideVideosPreference?.isVisible = false
            presenter.onResume()
            // Titles and on/off summaries are reapplied from string resources on every resume.
            supportPreference?.title = getString(R.string.settings_support)
            autoplayPreference?.title = getString(R.string.settings_autoplay)
            autoplayPreference?.summaryOn = getString(R.string.settings_on)
            autoplayPreference?.summaryOff = getString(R.string.settings_off)
            randomizePreference?.title = getString(R.string.settings_randomize)
            randomizePreference?.summaryOn = getString(R.string.settings_on)
            randomizePreference?.summaryOff = getString(R.string.settings_off)
            setTitle(getString(R.string.home_settigs))
        }

        override fun showAdsSetting(canShowAds: Boolean) {
            // A hidden entry also gets a blank title.
            if (canShowAds) {
                removeAdsPreference?.title = getString(R.string.settings_remove_ads)
            } else {
                removeAdsPreference?.title = ""
            }
            removeAdsPreference?.isVisible = canShowAds
        }

        override fun showNotEnoughSpaceDialog(diff: Long) {
            // do nothing
        }

        override fun showUnhideVideosSetting(visible: Boolean) {
            if (visible) {
                unhideVideosPreference?.title = getString(R.string.unhide_all_hidden_videos)
            } else {
                unhideVideosPreference?.title = ""
            }
            unhideVideosPreference?.isVisible = visible
        }
    }

    /**
     * Holds only the top-level fragment; fragments for nested screens are not kept here.
     */
    private var mSettingsFragment: SettingsFragment? = null

    /**
     * Returning false leaves fragment-type preferences unhandled by this class.
     */
    override fun onPreferenceStartFragment(
        preferenceFragment: PreferenceFragmentCompat,
        preference: Preference
    ) = false

    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragmentCompat,
        preferenceScreen: PreferenceScreen
    ): Boolean {
        // A nested screen opens as a new fragment that loads the same R.xml.settings, rooted at
        // preferenceScreen.key.
        startPreferenceFragment(newSettingsFragment(R.xml.settings, preferenceScreen.key))
        // Returning true reports that the nested screen has been opened.
        return true
    }

    override fun <T : Preference?> findPreference(key: CharSequence): T? {
        // Searches only the top-level fragment stored by onPreferenceStartInitialScreen(), never
        // nested screens. Before onPreferenceStartInitialScreen() has run, the !! throws.
        return mSettingsFragment!!.findPreference(key)
    }

    override fun onPreferenceStartInitialScreen() {
        // A null root key makes onCreatePreferences call addPreferencesFromResource and load the
        // whole resource.
        val settingsFragment = newSettingsFragment(R.xml.settings, null)
        mSettingsFragment = settingsFragment
        startPreferenceFragment(settingsFragment)
    }

    private fun newSettingsFragment(prefResId: Int, rootKey: String?): SettingsFragment {
        val fragment = SettingsFragment()
        val args = Bundle()
        // These argument keys must match the ones that onCreatePreferences reads.
        args.putInt("preferenceResource", prefResId)
        args.putString("root", rootKey)
        fragment.arguments = args
        return fragment
    }
}
