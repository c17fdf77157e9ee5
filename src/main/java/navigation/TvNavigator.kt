package navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/**
 * The TV screens. TV has no parental gate and no premium dialog: pages open at once and the
 * paywall is the subscribe screen.
 */
class TvNavigator(activity: FragmentActivity) : MobileNavigator(activity) {
    override val home = "net.syvonix.loolookids.ui.home.HomeTVActivity"
    override val language = "net.syvonix.loolookids.ui.language.LanguageTVActivity"
    override val player = "net.syvonix.loolookids.ui.player.PlayerTVActivity"
    override val settings = "net.syvonix.loolookids.ui.settings.SettingsTVActivity"
    override val subscribe = "net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity"
    override val splash = "net.syvonix.loolookids.ui.splash.SplashTVActivity"
    private val search = "net.syvonix.loolookids.ui.search.SearchTVActivity"

    /** Page 1 comes from the TV home's search button (HomeView.openSearch); its settings button calls openSettings. */
    override fun openPage(page: Int, url: String?) {
        if (page == 1) activity.startActivity(intent(search)) else activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "")))
    }

    override fun openPremium(videoId: String?) = openPremium(true)

    override fun openSettings() = navigateToSettings()
}
