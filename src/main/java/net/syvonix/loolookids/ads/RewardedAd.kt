package net.syvonix.loolookids.ads

import android.content.Context

import androidx.fragment.app.FragmentActivity

import net.syvonix.loolookids.Inject
import net.syvonix.loolookids.data.VideosDataSource

import tv.superawesome.sdk.publisher.SAVideoAd

/**
 * Until init supplies the repository, loadAd does nothing and the placement ID falls back to 0.
 */
class RewardedAd : RewardedAdI {
    private var repository: VideosDataSource? = null

    override fun init(activity: FragmentActivity) {
        repository = Inject.getVideosRepository(activity)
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
            // Loads only when ads are enabled and none is available yet, so repeated resumes don't
            // refetch.
            if (it.areAdsEnabled() && !isLoaded()) {

                SAVideoAd.load(getRewardedVideoID(), context)
            }
        }
    }

    /**
     * Reloads first, then passes any pending reward to the listener.
     */
    override fun onResume(context: Context, listener: RewardedAdListener?) {

        loadAd(context)

        listener?.let {
            AdsManager.setListener(it)
        }

    }

    private fun getRewardedVideoID(): Int {
        return repository?.getRewardedVideoID() ?: 0
    }
}
