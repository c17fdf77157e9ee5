/*
 * Extension helpers for activities and contexts: keyboard control, dialogs, email and URL intents,
 * display measurements, network state, Firebase analytics events, Play Store links and a
 * pending-purchase broadcast. Most of them fetch a system service or singleton on each call and
 * keep no state. Intent helpers differ on a missing handler: sendEmail does nothing, openUrl shows
 * an error dialog, and openGooglePlayApp falls back to a web link.
 */
package net.syvonix.loolookids.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.ui.common.SimpleMessageDialogFragment
import net.syvonix.sharedbilling.model.PurchaseDetail

/**
 * Does nothing when no view in the activity has focus, because the soft input is shown for the
 * focused view.
 */
fun FragmentActivity.showKeyboard() {
    val view = this.currentFocus
    view?.let {
        val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
}

/**
 * Hides the keyboard only when a focused view that is attached to a window exists, since its
 * window token is needed.
 */
fun FragmentActivity.hideKeyboard() {
    val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // check if no view has focus:
    val view = this.currentFocus

    view?.windowToken?.let {
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Any exception thrown while creating or showing the dialog is recorded to Crashlytics and
 * swallowed, so callers never see a failure.
 */
fun FragmentActivity.showSimpleMessageDialog(message: String) {
    try {
        val fragment: SimpleMessageDialogFragment = SimpleMessageDialogFragment.newInstance(message)
        fragment.show(supportFragmentManager, null)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }
}

/**
 * Opens a mail composer addressed to the given email with an empty subject and body. If no app
 * resolves the intent, nothing happens.
 */
fun Context.sendEmail(email: String) {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "message/rfc822"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
    emailIntent.putExtra(Intent.EXTRA_TEXT, "")

    if (emailIntent.resolveActivity(packageManager) != null) {
        startActivity(emailIntent)
    }
}

/**
 * Fills a new DisplayMetrics from the default display on each call. The width, height, density and
 * dp helpers below all build on it.
 */
fun Context.getDisplayMetrics(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

fun Context.getScreenWidth(): Int = getDisplayMetrics().widthPixels

fun Context.getScreenHeight(): Int = getDisplayMetrics().heightPixels

/**
 * Returns scaledDensity, the density factor that includes the user's font scale.
 */
fun Context.getScreenDensity(): Float = getDisplayMetrics().scaledDensity

/**
 * Measures the full physical display size in pixels, unlike getScreenWidth and getScreenHeight,
 * which use getMetrics.
 */
fun Context.getRealScreenSize(): Point {
    val outSize = Point()
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealSize(outSize)

    return outSize
}

/**
 * Integer arithmetic: a height of 1080 gives 1080 * 16 / 9 = 1920, so the result is true only when
 * the width is exactly 1920.
 */
fun Context.is16_9(): Boolean = getScreenHeight() * 16 / 9 == getScreenWidth()

/**
 * Returns false when there is no active network.
 */
fun Context.isConnectedToInternet(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

fun Context.isConnectedToWifi(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo

    // True only for a connected active network of type Wi-Fi or WiMAX, so mobile data counts as
    // false.
    return activeNetworkInfo?.isConnected == true &&
            (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.type == ConnectivityManager.TYPE_WIMAX)
}

/**
 * Multiplies dp by the display density and truncates the result. For example, 16 dp at density
 * 2.625 is 42.0, which gives 42 pixels.
 */
fun Context.getDpSizeInPixels(dp: Int): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        this.getDisplayMetrics()
    ).toInt()

fun FragmentActivity.openUrl(url: String) {
    val websiteIntent = Intent(Intent.ACTION_VIEW)
    websiteIntent.data = Uri.parse(url)
    if (websiteIntent.resolveActivity(packageManager) != null) {
        startActivity(websiteIntent)
    } else {
        showSimpleMessageDialog(getString(R.string.common_error))
    }
}

/**
 * Logs the shared action event. Both the event name and the parameter key come from string
 * resources, and the parameter value is the text of stringId.
 */
fun Context.logAction(stringId: Int) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    firebaseAnalytics.logEvent(getString(R.string.fb_event_action), Bundle().apply {
        putString(getString(R.string.fb_event_name), getString(stringId))
    })
}

/**
 * Same event as the overload above, but the value is the raw event string.
 */
fun Context.logAction(event: String) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    firebaseAnalytics.logEvent(getString(R.string.fb_event_action), Bundle().apply {
        putString(getString(R.string.fb_event_name), event)
    })
}

/**
 * Logs the standard SELECT_CONTENT event with the video's identifier and title, a fixed content
 * type and the source label resolved from sourceResId.
 */
fun Context.logContentSelected(video: Video, sourceResId: Int) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    val bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_ID, video.identifier)
        putString(FirebaseAnalytics.Param.ITEM_NAME, video.title)
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video")
        putString("source", getString(sourceResId))
    }
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
}

/**
 * Tries the market scheme first and falls back to the web page when no app handles it.
 */
fun Context.openGooglePlayApp() {
    val uri = Uri.parse("market://details?id=${packageName}")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=${packageName}")))
    }
}

fun Context.openPlayStoreSubscriptions() {
    startActivity(Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/account/subscriptions")))
}

/**
 * The cast makes putExtra use its Serializable overload. The intent is sent with sendBroadcast
 * under the app's custom action.
 */
fun Context.broadcastPendingPurchase(pendingPurchase: PurchaseDetail) {
    val localIntent = Intent("net.syvonix.loolookids.PENDING_PURCHASE")
        .putExtra("extraPurchase", pendingPurchase as Serializable)
    sendBroadcast(localIntent)
}
