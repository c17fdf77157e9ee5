package navigation

import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.Playlist

/**
 * Starts the app's screens for the presenters. MobileNavigator opens the phone screens,
 * TvNavigator the TV ones.
 */
@JvmDefaultWithoutCompatibility
interface Navigator {
    /** Starts a screen for a result: 82 the language screen, 60 to 65 the parental gate. */
    fun navigate(requestCode: Int)

    fun openHome(clearTask: Boolean)

    fun openPlayer(playlist: Playlist?, videos: List<Video>, videoId: String?)

    /** Closes the screen this navigator belongs to. */
    fun close()

    /** The paywall for a locked video (videoId), or the subscribe screen when fromSettings. */
    fun openPaywall(fromSettings: Boolean, videoId: String?)

    /** Through the parental gate to page 1 (settings) or 2 (the url). */
    fun openPage(page: Int, url: String?)

    fun openSettings()

    /** The subscribe screen; fromSettings means the parental gate was already passed. */
    fun openPremium(fromSettings: Boolean)

    /** The premium dialog over a player, for the locked video. */
    fun openPremium(videoId: String? = null)

    fun openLanguageSelection(position: Int)

    /** Starts the app again from the splash, on a new task when clearTask. */
    fun restart(clearTask: Boolean)

    /** Nothing to set up before startRemoveAds: the subscribe screen loads its own products. */
    fun prepare()

    fun startRemoveAds()

    /** Java forms of the calls with default arguments: a set mask bit leaves that argument at its default. */
    object DefaultImpls {
        @JvmStatic
        fun openPaywall(navigator: Navigator, fromSettings: Boolean, videoId: String?, mask: Int, marker: Any?) =
            navigator.openPaywall(mask and 1 == 0 && fromSettings, if (mask and 2 == 0) videoId else null)

        @JvmStatic
        fun openPage(navigator: Navigator, page: Int, url: String?, mask: Int, marker: Any?) =
            navigator.openPage(page, if (mask and 2 == 0) url else null)
    }

    companion object {
        fun showPurchase(navigator: Navigator, fromSettings: Boolean, videoId: String?, mask: Int, marker: Any?) =
            DefaultImpls.openPaywall(navigator, fromSettings, videoId, mask, marker)
    }
}
