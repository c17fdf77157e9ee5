/*
 * Shows the TV settings screen by inflating its generated binding and using the root view as the
 * whole content.
 */
package net.syvonix.loolookids.ui.settings

import android.os.Bundle
import net.syvonix.loolookids.databinding.ActivitySettingsTvBinding
import net.syvonix.loolookids.ui.LooLooTVActivity

/** The TV settings: activity_settings_tv holds the SettingsTVFragment. */
class SettingsTVActivity : LooLooTVActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is not kept, so this activity cannot reach its views afterwards.
        setContentView(ActivitySettingsTvBinding.inflate(layoutInflater).root)
    }
}
