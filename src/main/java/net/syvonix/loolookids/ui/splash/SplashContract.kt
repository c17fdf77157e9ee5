/*
 * Splash contract: View is an empty marker, and Presenter drives the config, subscription,
 * timeout, language and teardown steps.
 */
package net.syvonix.loolookids.ui.splash

interface SplashContract {
    interface View

    interface Presenter {
        fun refreshConfig()
        fun checkSubscriptionStatus()
        fun onSplashTimeConsumed()
        fun onLanguageSelectionResult(success: Boolean)
        fun onDestroy()
    }
}
