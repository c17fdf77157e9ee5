package features

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.syvonix.loolookids.R

/**
 * Phone-only features: the Remote Config defaults, so the feature flags read sensibly before
 * any fetch.
 */
object FeatureInitializer {
    fun init(context: Context) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }
}
