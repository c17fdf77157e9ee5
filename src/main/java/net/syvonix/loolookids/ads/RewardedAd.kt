/*
 * Loads and plays one rewarded video placement, whose id comes from the video repository created
 * in init. init must come first: until then the repository is null, loading is skipped and the
 * placement id is 0. onResume reloads and then passes any pending reward from AdsManager to the
 * listener.
 */
package net.syvonix.loolookids.ads

import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.repository.VideoRepository
import net.syvonix.loolookids.ServiceLocator

import tv.superawesome.sdk.publisher.SAVideoAd

class RewardedAd : RewardedAdI {
    private var repository: VideoRepository? = null

    override fun init(activity: FragmentActivity) {
        repository = ServiceLocator.createRepository(activity)
        loadAd(activity)
    }

    override fun isLoaded(): Boolean {
        return SAVideoAd.hasAdAvailable(getRewardedVideoID())
    }

    override fun show(context: Context) {
        SAVideoAd.play(getRewardedVideoID(), context)
    }

    override fun loadAd(context: Context) {
        repository?.let {
            // Loads only when the repository allows ads and no ad is already available.
            if (it.isAdShowing() && !isLoaded()) {

                SAVideoAd.load(getRewardedVideoID(), context)
            }
        }
    }

    override fun onResume(context: Context, listener: RewardedAdListener?) {

        loadAd(context)

        listener?.let {
            AdsManager.deliverPendingReward(it)
        }

    }

    private fun getRewardedVideoID(): Int {
        return repository?.getAdPlacementId(null) ?: 0
    }
}
