package net.syvonix.loolookids.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The expanded cast controls, opened once a queue is loaded on a Cast device.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
