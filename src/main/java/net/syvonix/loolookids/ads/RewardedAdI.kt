/*
 * Lifecycle contract for a rewarded video: init before loading, showing or resuming.
 */
package net.syvonix.loolookids.ads

import android.content.Context

import androidx.fragment.app.FragmentActivity

interface RewardedAdI {
    fun init(activity: FragmentActivity)
    fun isLoaded(): Boolean

    fun show(context: Context)
    fun loadAd(context: Context)
    fun onResume(context: Context, listener: RewardedAdListener?)
}
