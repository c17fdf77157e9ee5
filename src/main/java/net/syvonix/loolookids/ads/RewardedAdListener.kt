package net.syvonix.loolookids.ads

interface RewardedAdListener {
    /**
     * Called at most once per closed video ad, through AdsManager.deliverPendingReward.
     */
    fun onRewarded()
}
