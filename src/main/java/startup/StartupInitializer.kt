package startup

import android.content.Context
import com.google.firebase.FirebaseApp
import net.syvonix.loolookids.utils.createNotificationsChannel

/**
 * What every device needs at start, TV included: the default FirebaseApp (Remote Config and
 * messaging hang on it) and the notification channel that the player and push notifications
 * post to.
 */
object StartupInitializer {
    @JvmStatic
    fun init(context: Context) {
        FirebaseApp.initializeApp(context)
        context.createNotificationsChannel()
    }
}
