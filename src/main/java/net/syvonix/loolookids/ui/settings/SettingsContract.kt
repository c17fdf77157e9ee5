/*
 * Contract between the settings screen and its presenter. For autoplay, lock, auto-download and
 * randomize, the view has a draw method and a separate log method. The presenter has a matching
 * on...Updated handler for each, and readable flags for autoplay and randomize.
 */
package net.syvonix.loolookids.ui.settings

interface SettingsContract {

    interface View {
        fun drawAutoplay(autoplay: Boolean)
        fun logAutoplay(autoplay: Boolean)
        fun drawSelectedLanguage(language: String)
        fun showNotEnoughSpaceDialog(neededSpace: Long)
        fun drawLock(locked: Boolean)
        fun logLock(locked: Boolean)
        fun drawAutoDownload(autoDownload: Boolean)
        fun logAutoDownload(autoDownload: Boolean)
        fun showAdsSetting(show: Boolean)
        fun drawRandomize(randomized: Boolean)
        fun logRandomized(randomized: Boolean)
    }

    interface Presenter {
        fun start()
        fun onResume()
        val isAutoplayEnabled: Boolean
        fun onAutoPlayUpdated(autoplay: Boolean)
        val isRandomizedEnabled: Boolean
        fun onRandomizeUpdated(randomized: Boolean)
        fun onLanguagePressed(requestCode: Int)
        fun onLockUpdated(locked: Boolean)
        fun onAutoDownloadUpdated(autoDownload: Boolean)
        fun onDeletePressed()
    }

    /**
     * Reachable as SettingsContract.MORE_APPS_URL without any instance.
     */
    companion object {
        const val MORE_APPS_URL = "https://play.google.com/store/apps/dev?id=0000000000000000000"
    }
}
