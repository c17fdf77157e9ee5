package net.syvonix.loolookids.model.config

/**
 * Plain holder; neither index nor frequency is range-checked, so zero or negatives pass through.
 */
data class UIAdConfig (
    val timeBased: Boolean,
    /**
     * @param adStartIndex Determine where the ad will start showing from.
     */
    val adStartIndex: Int,
    /**
     * @param adsFrequency How often should show ads.
     */
    val adsFrequency: Int
)
