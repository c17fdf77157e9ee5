/*
 * Provides the language picker for the TV interface as a Leanback settings screen. The outer
 * fragment starts a LanguagePreferenceFragment for the initial screen and a new one for each
 * nested preference screen, passing the XML resource and root key in its arguments. Each inner
 * fragment builds a presenter around the activity-scoped view model. It fills up to twenty
 * numbered preference slots from the languages list and sends clicks on them to the presenter.
 * Resulting view model states either set the activity result and finish the activity, or show an
 * error.
 */
package net.syvonix.loolookids.ui.language

import util.Analytics
import android.app.Activity
import android.os.Bundle
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.config.AppLanguageModel
import net.syvonix.loolookids.ui.LooLooTVActivity
import language.LanguageView
import java.util.Locale

class LanguageTVFragment: LeanbackSettingsFragmentCompat(), DialogPreference.TargetFragment {

    companion object

    /**
     * Holds only the initial-screen fragment; fragments for nested screens are not stored here.
     */
    private var settingsFragment: LanguagePreferenceFragment? = null

    /**
     * Lookups go to the initial-screen fragment and throw if called before
     * onPreferenceStartInitialScreen has set it.
     */
    override fun <T : Preference> findPreference(key: CharSequence): T? =
        this.settingsFragment!!.findPreference(key)

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Returning false leaves fragment-type preferences unhandled here.
        return false
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        // Nested screens reuse the same XML resource, rooted at the tapped screen's key.
        val fragment = this.createSettingsFragment(R.xml.languages, pref.key)
        this.startPreferenceFragment(fragment)
        return true
    }

    override fun onPreferenceStartInitialScreen() {
        val fragment = this.createSettingsFragment(R.xml.languages, null)
        this.settingsFragment = fragment
        this.startPreferenceFragment(fragment)
    }

    private fun createSettingsFragment(preferenceResource: Int, root: String?): LanguagePreferenceFragment {
        val fragment = LanguagePreferenceFragment()

        val args = Bundle()
        args.putInt("preferenceResource", preferenceResource)
        args.putString("root", root)

        fragment.arguments = args

        return fragment
    }

    class LanguagePreferenceFragment : LeanbackPreferenceFragmentCompat(), LanguageView {
        private lateinit var viewModel: LanguageViewModel
        private lateinit var presenter: LanguagePresenter

        override fun onPreferenceTreeClick(pref: Preference): Boolean {
            // Keys that are not integers, such as screen keys, skip selection and only reach the
            // default handling.
            pref.key?.let { key ->
                key.toIntOrNull()?.let { itemIndex ->
                    val languages = this.viewModel.languages.value
                    // The numeric key is used directly as an index into the current languages
                    // list; if no list has arrived yet, nothing is selected.
                    val language = languages?.get(itemIndex)

                    language?.let {
                        this.activity?.let {
                            val eventName = getString(R.string.fb_event_language_selection, language.code)
                            Analytics.logEvent(it, eventName)
                        }

                        this.presenter.onLanguageSelected(it)
                    }
                }
            }

            // Falls through to the default handling in every case, so nested screens still open.
            return super.onPreferenceTreeClick(pref)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val activity = this.activity ?: throw IllegalArgumentException("Required value was null.")

            // Observing first also assigns viewModel, which the presenter constructor below needs.
            this.observeViewModel()

            val videoRepository = ServiceLocator.createRepository(activity)
            val navigator = ServiceLocator.createNavigator(activity)
            this.presenter = LanguagePresenter(videoRepository, this,
                navigator,
                this.viewModel)

            val rootKey = this.arguments!!.getString("root", null)
            val preferenceResource = this.arguments!!.getInt("preferenceResource")

            // A null root loads the whole resource; otherwise only the subtree under that key is
            // shown.
            if (rootKey == null) {
                this.addPreferencesFromResource(preferenceResource)
            } else {
                this.setPreferencesFromResource(preferenceResource, rootKey)
            }

            // Started last, once the preferences exist for updateLanguageItems to fill.
            this.presenter.start()
        }

        private fun observeViewModel() {
            val activity = this.activity as LooLooTVActivity

            // Scoped to the activity, so every preference fragment shares one view model; observers
            // follow this fragment's lifecycle.
            this.viewModel = ViewModelProvider(activity).get(LanguageViewModel::class.java)

            this.viewModel.languages.observe(this, Observer {
                this.updateLanguageItems(it)
            })

            this.viewModel.state.observe(this, Observer { state ->
                when (state) {
                    is LanguageState.ConfirmSwitch -> { }
                    is LanguageState.Unchanged -> {
                        this.activity?.setResult(Activity.RESULT_OK)
                        this.activity?.finish()
                    }
                    is LanguageState.LanguageChanged -> {
                        this.activity?.let {
                            val looLooActivity = it as LooLooTVActivity
                            Analytics.saveLanguageCode(looLooActivity, state.languageCode)
                            // The locale is switched through the TV activity's non-notifying
                            // variant before the activity closes with OK.
                            looLooActivity.setLanguageWithoutNotification(Locale(state.languageCode))
                            it.setResult(Activity.RESULT_OK)
                            it.finish()
                        }
                    }
                    is LanguageState.Unavailable -> {
                        this.activity?.let { activity ->
                            Analytics.showError(activity, getString(R.string.common_error))
                        }
                    }
                }
            })
        }

        // Preference slots are keyed "0".."19"; slots without a language are hidden.
        private fun updateLanguageItems(languages: List<AppLanguageModel>) {
            (0..19).forEach { index ->
                this@LanguagePreferenceFragment.findPreference<Preference>(
                    index.toString()
                )?.let { pref ->
                    if (index >= languages.size) {
                        // For example, with 3 languages, slots 0 to 2 get names while slots 3 to
                        // 19 are cleared, hidden and disabled; any language past index 19 never
                        // gets a slot.
                        pref.setTitle("")
                        pref.setVisible(false)
                        pref.setEnabled(false)
                    } else {
                        pref.setTitle(languages[index].name)
                        pref.setVisible(true)
                        pref.setEnabled(true)
                    }
                }
            }
        }

    }
}
