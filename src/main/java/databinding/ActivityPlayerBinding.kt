/*
 * Wraps an app.databinding.PlayerBinding and re-exposes its views under other names. inflate
 * builds the inner binding first, and the constructor then stores each view reference once. Every
 * property reads from that binding or from its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import app.databinding.PlayerBinding
import net.syvonix.loolookids.R

/**
 * Binding for R.layout.activity_player under the names PlayerActivity reads: the views are the ones
 * app.databinding.PlayerBinding looks up, plus vMenu, the menu's backdrop.
 */
class ActivityPlayerBinding private constructor(binding: PlayerBinding) {
    val root = binding.root
    val btBack = binding.backButton
    val btCast = binding.chromecastButton
    val btLock = binding.lockButton
    val btPlay = binding.pauseButton
    val btRepeat = binding.repeatButton
    val btShuffle = binding.shuffleButton
    val btUnlock = binding.unlockButton
    val vAds = binding.adOverlay
    val vAspectRatio = binding.surfaceFrame
    val ivThumbnail = binding.thumbnailImage
    val vTouch = binding.emojiLayout
    val tvTitle = binding.titleText
    val vLoading = binding.progressBar
    val vRecycler = binding.recyclerView
    val vShade = binding.shadowView
    val vShutter = binding.shutterView
    val vPlayer = binding.surfaceView
    val vToolbar = binding.toolbar
    /**
     * vMenu has no field in PlayerBinding, so it is looked up in root by id. root is declared
     * first, so it is already set when this runs. The !! makes inflate throw NullPointerException
     * at once if the layout lacks R.id.vMenu.
     */
    val vMenu: View = root.findViewById<View>(R.id.vMenu)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPlayerBinding(PlayerBinding.inflate(inflater))
    }
}
