package net.syvonix.loolookids.ui

/**
 * What the parental gate (ui/unlock/UnlockPresenter) asks of a navigator once the right code is in.
 * The navigators (navigation.MobileNavigator and TvNavigator) implement it.
 */
interface NavigatorContract {
    fun navigateToSettings()

    fun navigateToUrl(url: String)

    /** Closes the gate. */
    fun navigateBack()
}
