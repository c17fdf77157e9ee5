/*
 * Shows the TV search after LooLooTVActivity's own onCreate has run. The binding is used only to
 * inflate the layout and is not kept.
 */
package net.syvonix.loolookids.ui.search

import android.os.Bundle
import net.syvonix.loolookids.databinding.ActivitySearchTvBinding
import net.syvonix.loolookids.ui.LooLooTVActivity

/** The TV search: activity_search_tv holds the SearchTVFragment. */
class SearchTVActivity : LooLooTVActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySearchTvBinding.inflate(layoutInflater).root)
    }
}
