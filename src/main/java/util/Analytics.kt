/*
 * Stateless one-line static helpers that forward to context and activity extensions,
 * FirebaseAnalytics user properties, Toast and window flags. Several names are aliases of one
 * call: dpToPx, getScaledSize and scaleForDesign convert the same way, the three content loggers
 * make the same call, and saveLanguageCode and trackMonetization only delegate. Changing a shared
 * target therefore changes every alias at once.
 */
package util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.model.MonetizationType
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.utils.getDpSizeInPixels
import net.syvonix.loolookids.utils.getRealScreenSize
import net.syvonix.loolookids.utils.isConnectedToInternet
import net.syvonix.loolookids.utils.isConnectedToWifi
import net.syvonix.loolookids.utils.logAction
import net.syvonix.loolookids.utils.logContentSelected
import net.syvonix.loolookids.utils.showSimpleMessageDialog

/**
 * Device, analytics and message helpers over utils/ActivityExtensionsKt, for Java and Kotlin callers.
 */
object Analytics {
    @JvmStatic fun isOnWifi(context: Context): Boolean = context.isConnectedToWifi()

    @JvmStatic fun isNetworkAvailable(context: Context): Boolean = context.isConnectedToInternet()

    /**
     * This is the negation of the check that isNetworkAvailable uses, not a separate test.
     */
    @JvmStatic fun isOffline(context: Context): Boolean = !context.isConnectedToInternet()

    /**
     * Returns "tv" only when LooLooApplication.isTv() is true, and every other device reports
     * "mobile".
     */
    @JvmStatic fun getDeviceType(): String =
        if (LooLooApplication.isTv()) "tv" else "mobile"

    @JvmStatic fun dpToPx(context: Context, dp: Int): Int = context.getDpSizeInPixels(dp)

    /**
     * This is the same conversion as dpToPx, with no further factor applied.
     */
    @JvmStatic fun getScaledSize(context: Context, dp: Int): Int = context.getDpSizeInPixels(dp)

    @JvmStatic fun scaleForDesign(context: Context, dp: Int): Int = context.getDpSizeInPixels(dp)

    @JvmStatic fun getScreenSize(context: Context): Point = context.getRealScreenSize()

    /**
     * The overload takes a string resource id, and the next one takes the event name as a raw
     * string.
     */
    @JvmStatic fun logEvent(context: Context, stringId: Int) = context.logAction(stringId)

    @JvmStatic fun logEvent(context: Context, event: String) = context.logAction(event)

    @JvmStatic fun logContentSource(context: Context, video: Video, sourceResId: Int) = context.logContentSelected(video, sourceResId)

    /**
     * This makes the same call as logContentSource and logVideoClick, so all three log
     * identically.
     */
    @JvmStatic fun logVideoSource(context: Context, video: Video, sourceResId: Int) = context.logContentSelected(video, sourceResId)

    @JvmStatic fun logVideoClick(context: Context, video: Video, sourceResId: Int) = context.logContentSelected(video, sourceResId)

    // The content language and the monetization are kept as analytics user properties.
    @JvmStatic fun logLanguage(context: Context, languageCode: String?) =
        FirebaseAnalytics.getInstance(context).setUserProperty("language", languageCode)

    @JvmStatic fun saveLanguageCode(context: Context, languageCode: String?) = logLanguage(context, languageCode)

    /**
     * A null type passes a null value, which Firebase treats as removing the property.
     */
    @JvmStatic fun logMonetization(context: Context, type: MonetizationType?) =
        FirebaseAnalytics.getInstance(context).setUserProperty("monetization", type?.toString())

    @JvmStatic fun trackMonetization(context: Context, type: MonetizationType?) = logMonetization(context, type)

    @JvmStatic fun showToast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    @JvmStatic fun showError(activity: FragmentActivity, message: String) = activity.showSimpleMessageDialog(message)

    /**
     * The assignment replaces any visibility flags already set on the decor view instead of adding
     * to them.
     */
    @JvmStatic fun applyFullscreen(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                // With sticky immersive mode, bars revealed by a swipe hide again on their own.
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
