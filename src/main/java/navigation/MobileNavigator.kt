/*
 * Opens the phone screens by building explicit intents from class-name strings instead of class
 * references. A subclass can retarget a screen by overriding the open name properties, as
 * TvNavigator does. Requests that need the parental gate go to UnlockActivity, with the
 * destination and url as extras. The premium dialog is created by name through the fragment
 * factory. The class also serves as the gate's NavigatorContract, opening settings or a url, or
 * finishing the activity it was given.
 */
package navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.Playlist
import net.syvonix.loolookids.ui.NavigatorContract
import net.syvonix.loolookids.ui.splash.SplashActivity
import net.syvonix.loolookids.utils.openUrl
import java.util.ArrayList

/**
 * The phone screens. Each is named by its manifest class name.
 */
open class MobileNavigator(protected val activity: FragmentActivity) : Navigator, NavigatorContract {
    protected open val home = "net.syvonix.loolookids.ui.home.HomeActivity"
    protected open val language = "net.syvonix.loolookids.ui.language.LanguageActivity"
    protected open val player = "net.syvonix.loolookids.ui.player.PlayerActivity"
    protected open val settings = "net.syvonix.loolookids.ui.settings.SettingsActivity"
    protected open val subscribe = "net.syvonix.loolookids.ui.subscribe.SubscribeActivity"
    protected open val splash = "net.syvonix.loolookids.ui.splash.SplashActivity"

    /**
     * setClassName uses the activity's package. A name with no matching manifest entry fails only
     * when the intent is started, with ActivityNotFoundException.
     */
    protected fun intent(className: String): Intent = Intent().setClassName(activity, className)

    override fun navigate(requestCode: Int) {
        // SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE opens the language screen, and any other
        // code opens the parental gate. The result comes back to this activity under the same
        // request code.
        val intent = if (requestCode == SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE) intent(language) else intent(UNLOCK)
        activity.startActivityForResult(intent, requestCode)
    }

    override fun openHome(clearTask: Boolean) {
        val intent = intent(home)
        // NEW_TASK with CLEAR_TASK removes every activity in the task before home starts, so Back
        // cannot return to the caller. Without clearTask, home stacks on top.
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    override fun openPlayer(playlist: Playlist?, videos: List<Video>, videoId: String?) {
        // putParcelableArrayListExtra needs an ArrayList, so the list is copied into one. A null
        // videoId or playlist is stored as a null extra.
        activity.startActivity(intent(player)
            .putParcelableArrayListExtra("extVideos", ArrayList(videos))
            .putExtra("extCurrentId", videoId)
            .putExtra("extPlaylist", playlist))
    }

    override fun close() = activity.finish()

    override fun openPaywall(fromSettings: Boolean, videoId: String?) {
        // fromSettings true goes straight to the subscribe screen marked unlocked. Otherwise the
        // premium dialog opens for videoId.
        if (fromSettings) openPremium(true) else openPremium(videoId)
    }

    override fun openPage(page: Int, url: String?) {
        // page is sent as EXTRA_DESTINATION and url as EXTRA_URL.
        activity.startActivity(intent(UNLOCK).putExtra(EXTRA_DESTINATION, page).putExtra(EXTRA_URL, url))
    }

    /** The phone's settings are behind the parental gate, which opens them with navigateToSettings. */
    override fun openSettings() = openPage(1, null)

    override fun openPremium(fromSettings: Boolean) {
        activity.startActivity(intent(subscribe).putExtra("unlocked", fromSettings))
    }

    override fun openPremium(videoId: String?) {
        val fragments = activity.supportFragmentManager
        // The dialog class is instantiated by name through the activity's class loader. The cast
        // fails with ClassCastException if that class is not a DialogFragment.
        val dialog = fragments.fragmentFactory.instantiate(activity.classLoader, PREMIUM_DIALOG) as DialogFragment
        dialog.arguments = Bundle().apply { putString(EXTRA_VIDEO_ID, videoId) }
        // The class name doubles as the fragment tag.
        dialog.show(fragments, PREMIUM_DIALOG)
    }

    override fun openLanguageSelection(position: Int) = activity.startActivity(intent(language))

    override fun restart(clearTask: Boolean) {
        // clearTask empties the whole task. Otherwise CLEAR_TOP only removes activities above an
        // existing splash in the task.
        val flags = if (clearTask) Intent.FLAG_ACTIVITY_CLEAR_TASK else Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent(splash).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or flags))
        // The caller finishes in both cases.
        activity.finish()
    }

    override fun prepare() {
    }

    /**
     * Remove-ads opens the subscribe screen with the unlocked extra true.
     */
    override fun startRemoveAds() = openPremium(true)

    override fun navigateToSettings() = activity.startActivity(intent(settings))

    override fun navigateToUrl(url: String) = activity.openUrl(url)

    /**
     * The gate's back action finishes the activity this navigator was built with.
     */
    override fun navigateBack() = close()

    companion object {
        const val UNLOCK = "net.syvonix.loolookids.ui.unlock.UnlockActivity"
        // The fully qualified class name, used for the fragment factory and as the dialog's tag.
        const val PREMIUM_DIALOG = "premium.PremiumDialog"
        /** What the parental gate opens once passed: 1 settings, 2 the url, else it returns RESULT_OK. */
        const val EXTRA_DESTINATION = "destination"
        const val EXTRA_URL = "url"
        const val EXTRA_VIDEO_ID = "videoId"
    }
}
