/*
 * Connects the settings layout to a SettingsPresenterImpl built from ServiceLocator's repository
 * and navigator. Each tap forwards the switch's new state or action to the presenter. The draw,
 * log and show methods are the view side the presenter calls to set switches, log analytics events
 * and show or hide rows. presenter.start() comes last in onCreate, so by then the binding, the
 * presenter and every listener are set. onResume lets the presenter refresh.
 */
package net.syvonix.loolookids.ui.settings

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import app.databinding.SettingsBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.utils.openPlayStoreSubscriptions
import net.syvonix.loolookids.utils.openUrl
import net.syvonix.loolookids.utils.sendEmail
import util.Analytics

/**
 * The phone settings (reached through the parental gate): SettingsBinding's rows, drawn and
 * handled by SettingsPresenterImpl.
 */
class SettingsActivity : LooLooActivity(), SettingsContract.SettingsView {
    /**
     * The binding and presenter are lateinit and assigned in onCreate. Any view callback reaching
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsBinding
    private lateinit var presenter: SettingsContract.SettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The same navigator serves the presenter and the remove-ads button below.
        val navigator = ServiceLocator.createNavigator(this)
        presenter = SettingsPresenterImpl(ServiceLocator.createRepository(this), this, navigator)
        with(binding) {
            closeButton.setOnClickListener { finish() }
            // Taps only: the presenter's draw calls set a switch back without coming here again.
            autoplaySwitch.setOnClickListener { presenter.setAutoplay(autoplaySwitch.isChecked) }
            randomizeSwitch.setOnClickListener { presenter.setRandomize(randomizeSwitch.isChecked) }
            lockSwitch.setOnClickListener { presenter.setLock(lockSwitch.isChecked) }
            hideLockSwitch.setOnClickListener { presenter.setHideLock(hideLockSwitch.isChecked) }
            downloadSwitch.setOnClickListener { presenter.setAutoDownload(downloadSwitch.isChecked) }
            languageLayout.setOnClickListener {
                Analytics.logEvent(it.context, R.string.fb_event_settings_langauge)
                presenter.selectLanguage(0)
            }
            removeAdsButton.setOnClickListener {
                Analytics.logEvent(it.context, R.string.fb_event_settings_remove_ads)
                // Remove-ads calls the navigator directly rather than going through the presenter.
                navigator.startRemoveAds()
            }
            unhideText.setOnClickListener { presenter.unhideAllVideos() }
            deleteText.setOnClickListener { presenter.deleteDownloads() }
            subscriptionsText.setOnClickListener { openPlayStoreSubscriptions() }
            moreAppsLayout.setOnClickListener { openUrl(SettingsContract.STORE_LINKS.storeUrl) }
            supportLayout.setOnClickListener { sendEmail(getString(R.string.support_email)) }
        }
        // Runs after all listeners are attached, so anything start draws is already interactive.
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Chooses between the two event ids, for example log(false, on, off) logs off.
     */
    private fun log(on: Boolean, onEvent: Int, offEvent: Int) = Analytics.logEvent(this, if (on) onEvent else offEvent)

    override fun drawAutoplay(autoplay: Boolean) { binding.autoplaySwitch.isChecked = autoplay }

    override fun drawRandomize(randomize: Boolean) { binding.randomizeSwitch.isChecked = randomize }

    override fun drawLock(value: Boolean) { binding.lockSwitch.isChecked = value }

    override fun drawHideLock(lock: Boolean) { binding.hideLockSwitch.isChecked = lock }

    override fun drawAutoDownload(value: Boolean) { binding.downloadSwitch.isChecked = value }

    override fun logAutoplay(autoplay: Boolean) =
        log(autoplay, R.string.fb_event_settings_autoplay_on, R.string.fb_event_settings_autoplay_off)

    override fun logRandomized(randomized: Boolean) =
        log(randomized, R.string.fb_event_settings_randomize_on, R.string.fb_event_settings_randomize_off)

    override fun logLock(value: Boolean) =
        log(value, R.string.fb_event_settings_lock_on, R.string.fb_event_settings_lock_off)

    override fun logHideLock(value: Boolean) =
        log(value, R.string.fb_event_settings_hide_lock_on, R.string.fb_event_settings_hide_lock_off)

    override fun logAutoDownload(value: Boolean) =
        log(value, R.string.fb_event_settings_auto_download_on, R.string.fb_event_settings_auto_download_off)

    /**
     * formatShortFileSize turns the byte count into a short readable size before it goes into the
     * message, for example about 1.5 MB for 1500000 bytes.
     */
    override fun showNotEnoughSpaceDialog(neededSpace: Long) =
        Analytics.showError(this, getString(R.string.settings_not_enough_space, Formatter.formatShortFileSize(this, neededSpace)))

    /**
     * Each optional row is a control plus a companion view, shown or hidden together.
     */
    override fun showAdsSetting(show: Boolean) = showRow(show, binding.removeAdsButton, binding.removeAdsView)

    override fun showUnhideVideosSetting(show: Boolean) = showRow(show, binding.unhideText, binding.unhideView)

    /** A null language hides the row (one language only). */
    override fun drawSelectedLanguage(language: String?) {
        // The text is set even when it is null, which clears it before the row is hidden.
        binding.languageText.text = language
        showRow(language != null, binding.languageLayout, binding.languageView)
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the list.
     */
    private fun showRow(show: Boolean, vararg views: View) =
        views.forEach { it.visibility = if (show) View.VISIBLE else View.GONE }
}
