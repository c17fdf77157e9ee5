/*
 * Runs a full-screen video player whose playback lives in PlayerService. The activity binds to
 * that service in onStart, gives it the video surface and the ad container, and then observes its
 * LiveData streams to drive the menu, lock, loading, thumbnail, cast and ad views. Input goes the
 * other way: handlers send PlayerAction intents through startService, or call the presenter that
 * the bound service returns. Menu auto-hide and lock-mode polling run on java.util.Timer threads
 * and post their work back to the UI thread. A single menuTimer is shared by the menu hide and the
 * unlock-button hide, so scheduling one cancels the other. The cast session listener is added in
 * onResume and removed in onPause, and CastWatchTracker reports watch time while media plays on a
 * receiver.
 */
package net.syvonix.loolookids.ui.player

import actions.PlayerAction
import net.syvonix.loolookids.ads.RewardedAdI
import net.syvonix.loolookids.ads.RewardedAd
import net.syvonix.loolookids.ads.RewardedAdListener
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.syvonix.loolookids.cast.MediaRouterListener
import net.syvonix.loolookids.cast.CastData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import databinding.ActivityPlayerBinding
import dialog.Dialogs
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.cast.ExpandedControlsActivity
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.model.config.Playlist
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.ui.player.service.PlayerService
import org.json.JSONObject
import app.video.VideoListContract
import app.video.VideoListPresenter
import app.video.VideoThumbnailView
import app.video.DownloadableVideoAdapter
import net.syvonix.loolookids.data.local.PreferencesManager
import premium.PremiumDialog
import util.WatchTimeTracker
import util.ViewUtilsKt.setCutoutListener
import util.Analytics.dpToPx
import util.Analytics.logEvent
import util.Analytics.logContentSource
import util.Analytics.showToast
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max

class PlayerActivity : LooLooActivity(), VideoThumbnailView, PremiumDialog.Listener,
    RewardedAdListener, Dialogs.DialogListener {
    /**
     * Inflated in onCreate. Every view access goes through it, so no view-touching method may run
     * before onCreate has set it.
     */
    private lateinit var _binding: ActivityPlayerBinding

    /**
     * Built in onCreate from the same intent extras that the service's presenter receives, with
     * this activity as its thumbnail view.
     */
    private lateinit var queueController: VideoListContract
    private lateinit var adapter: DownloadableVideoAdapter
    private lateinit var adapterLayoutManager: LinearLayoutManager

    /**
     * Supplied by the bound service in onServiceConnected. Callers use ?. or compare against true,
     * so while it is null those calls do nothing or count as false.
     */
    private var presenter: PlayerView? = null

    /**
     * One timer shared by scheduleTask for both menu hiding and unlock-button hiding. A non-null
     * value means a hide is pending, which onPause checks before hiding the menu.
     */
    private var menuTimer: Timer? = null
    private lateinit var tapDetector: GestureDetectorCompat

    private var castContext: CastContext? = null
    private var castSessionListener: SessionManagerListener<CastSession>? = null
    private var castSession: CastSession? = null

    /**
     * Polls lock task mode every 2000 ms while the screen is locked. It is only created on API 21
     * and above.
     */
    private var lockTimer: Timer? = null
    private var castDeviceListener: MediaRouterListener? = null
    private lateinit var activityManager: ActivityManager

    /**
     * Copied from the service state in applyPlaybackState. While it is true, single taps do
     * nothing and back presses are swallowed.
     */
    private var playingAd = false

    /**
     * Captured in onCreateOptionsMenu so that the on-screen cast button can trigger the media
     * route menu item.
     */
    private var menu: Menu? = null
    /**
     * The progress listener currently registered on a remote client. It is replaced on each
     * loadCastMedia and finished in onResume.
     */
    private var castWatchTask: CastWatchTracker? = null
    /**
     * The binder whose observers are already attached, used to skip repeat connections to the same
     * binder.
     */
    private var connectedBinder: IBinder? = null

    val adManager: RewardedAdI = RewardedAd()

    /**
     * Each button handler logs an analytics event and sends an action to the service. The visible
     * result arrives later through the service's LiveData.
     */
    private fun onPlayClicked(view: View) {
        logEvent(this, R.string.fb_event_player_play)
        sendServiceAction(PlayerAction.PlayPauseClicked, null)
    }

    private fun onLockClicked(view: View) {
        logEvent(this, R.string.fb_event_player_lock)
        sendServiceAction(PlayerAction.LockClicked, null)
    }

    private fun onUnlockLongClicked(view: View): Boolean {
        logEvent(this, R.string.fb_event_player_unlock)
        sendServiceAction(PlayerAction.UnlockClicked, null)
        return true
    }

    private fun onCastClicked(view: View) {
        logEvent(this, R.string.fb_event_player_cast)
        // Triggers the hidden media route item to open the cast device chooser. Before
        // onCreateOptionsMenu has run, menu is null and nothing opens.
        menu?.performIdentifierAction(R.id.media_route_menu_item, 0)
        // Passing null shows the menu and cancels any auto-hide, so the menu stays up while the
        // chooser is open.
        showMenu(null)
    }

    private fun onScreenTouched(view: View, event: MotionEvent): Boolean {
        // Every touch on vTouch is passed to tapDetector. Its onDown returns true so the detector
        // keeps receiving the rest of the gesture.
        return tapDetector.onTouchEvent(event)
    }

    fun applyPlaybackState(state: PlayerService.PlayerState) {
        playingAd = state.playingAd
        if (state.loading) {
            showLoading()
        } else {
            hideLoading()
        }
        // Keeping the surface view's keepScreenOn flag in step with the state stops the display
        // from sleeping while the service asks for it.
        _binding.vPlayer.keepScreenOn = state.keepScreenOn
    }

    fun applyVideoSize(params: PlayerService.OnVideoSizeChangedParams) {
        // The ratio is width over height in float math. For example, 1920 by 1080 gives about
        // 1.78.
        _binding.vAspectRatio.setAspectRatio(params.width.toFloat() / params.height)
        // The shutter is removed once a size is known, which reveals the video surface beneath it.
        _binding.vShutter.visibility = View.GONE
    }

    /**
     * Shows the menu with no auto-hide, then returns quietly if there is no cast session or remote
     * media client.
     */
    fun loadCastMedia(item: CastData, position: Long) {
        showMenu(null)
        val session = castSession ?: return
        val remote = session.remoteMediaClient ?: return
        // A one-shot callback. The first status update after loading opens
        // ExpandedControlsActivity, then the callback unregisters itself so later updates do not
        // launch the activity again.
        remote.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                val intent = Intent(this@PlayerActivity, ExpandedControlsActivity::class.java)
                startActivity(intent)
                remote.unregisterCallback(this)
            }
        })

        // With repeat off the queue plays once. With repeat on, a subscribed item repeats the
        // single item and any other item repeats the whole queue.
        val repeatMode = when {
            !item.isRepeatEnabled -> MediaStatus.REPEAT_MODE_REPEAT_OFF
            item.isSubscribed -> MediaStatus.REPEAT_MODE_REPEAT_SINGLE
            else -> MediaStatus.REPEAT_MODE_REPEAT_ALL
        }
        // Loads the queue starting at index item.currentPosition and seeks to position in
        // milliseconds, with empty custom data.
        remote.queueLoad(
            item.mediaItems.toTypedArray(),
            item.currentPosition, repeatMode, position, JSONObject()
        )

        // Removes the previous tracker before adding the new one, so only one listener reports
        // progress at a time, at 1000 ms intervals.
        val tracker = CastWatchTracker(remote)
        castWatchTask?.let { remote.removeProgressListener(it) }
        remote.addProgressListener(tracker, 1000)
        castWatchTask = tracker
    }

    /**
     * Actions go as startService intents rather than binder calls, so they reach the service even
     * when unbound. If startService throws, for example when a background start is refused on
     * Android 8+, the error is recorded and the action is dropped.
     */
    private fun sendServiceAction(action: PlayerAction, data: Serializable?) {
        try {
            startService(PlayerService.createIntent(this, action, data))
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Observers use the activity as lifecycle owner, so events only arrive while it is started.
     * The rebind in onStart hands back the same binder, whose observers are still registered.
     * presenter stays null until this runs, and every presenter?. call before that does nothing.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Without this check, a second connection to the same binder would add a second
            // observer to every LiveData, and each event would then be handled twice.
            if (service !is PlayerService.PlayerBinder || service === connectedBinder) {
                return
            }
            connectedBinder = service
            // Playback is rendered into this activity's surface view.
            service.exoPlayer.setVideoSurfaceView(_binding.vPlayer)

            // vAds becomes the ad container. It is also declared as a not-visible overlay, so ad
            // viewability measurement is not lowered by it.
            service.mediaSourceFactory.setAdViewProvider(object : AdViewProvider {
                override fun getAdOverlayInfos(): List<AdOverlayInfo> {
                    val list = arrayListOf<AdOverlayInfo>()
                    list.add(AdOverlayInfo(_binding.vAds, AdOverlayInfo.PURPOSE_NOT_VISIBLE,
                        "Transparent overlay does not impact viewability"))
                    return ImmutableList.copyOf(list)
                }

                override fun getAdViewGroup(): ViewGroup? {
                    return _binding.vAds
                }
            })

            service.playerStateLD.observe(this@PlayerActivity) {
                applyPlaybackState(it)
            }

            service.playingLD.observe(this@PlayerActivity) {
                _binding.btPlay.setImageResource(
                    if (it) R.drawable.ic_pause
                    else R.drawable.ic_play
                )
            }

            service.videosLD.observe(this@PlayerActivity) { updateVideosList(it) }

            // keepIfPresent only re-arms the auto-hide, and only when the menu is showing;
            // btBack's alpha serves as the visibility test. Otherwise the event either shows the
            // menu with its delay or hides it.
            service.menuLD.observe(this@PlayerActivity) {
                if (it.keepIfPresent) {
                    if (_binding.btBack.alpha > 0f) {
                        hideMenuAfterDelay()
                    }
                } else if (it.show) {
                    showMenu(it.hideDelay, it.focusOnPause)
                } else {
                    hideMenu()
                }
            }

            service.lockScreenLD.observe(this@PlayerActivity) {
                if (it) {
                    lockScreen()
                } else {
                    unlockScreen()
                }
            }

            service.removeLockButtonLD.observe(this@PlayerActivity) {
                removeLockButton()
            }

            service.playerErrorLD.observe(this@PlayerActivity) {
                showToast(this@PlayerActivity, it)
                showMenu(null)
            }

            // A null thumbnail fades the current thumbnail out.
            service.thumbnailLD.observe(this@PlayerActivity) {
                if (it == null) {
                    hideThumbnail()
                } else {
                    showThumbnail(it)
                }
            }

            // Scrolls the strip so that the current video sits one player_thumb_margin from the
            // start edge.
            service.currentVideoLD.observe(this@PlayerActivity) {
                adapterLayoutManager.scrollToPositionWithOffset(it.position, resources.getDimensionPixelSize(
                    R.dimen.player_thumb_margin))

                _binding.tvTitle.text = it.title
            }

            service.repeatLD.observe(this@PlayerActivity) { drawRepeatButton(it) }

            service.shuffleLD.observe(this@PlayerActivity) { drawShuffleButton(it) }

            service.hideLockLD.observe(this@PlayerActivity) { hideLock() }

            service.playAdsLD.observe(this@PlayerActivity) { playAds() }

            service.navigateLD.observe(this@PlayerActivity) {
                navigateToPremiumDialog(it)
            }

            service.videoSizeChangedLD.observe(this@PlayerActivity) {
                applyVideoSize(it)
            }

            service.playInCastLD.observe(this@PlayerActivity) {
                loadCastMedia(it.data, it.playPosition)
            }

            service.clearAdsLayoutLD.observe(this@PlayerActivity) {
                _binding.vAds.removeAllViews()
            }

            // Requests a fresh rewarded ad whenever the service asks for one.
            service.loadAdLD.observe(this@PlayerActivity) { adManager.loadAd(this@PlayerActivity) }

            // The presenter is created last, after every observer is attached. A missing
            // EXTRA_VIDEOS becomes an empty list, and currentId may be null.
            val videoList =
                intent.getParcelableArrayListExtra<Video>(EXTRA_VIDEOS) ?: listOf<Video>()
            val currentId = intent.getStringExtra(EXTRA_CURRENT_ID)
            presenter = service.createPresenter(videoList, currentId)
        }

        // Nothing is reset here, so presenter and connectedBinder keep their last values after a
        // disconnect.
        override fun onServiceDisconnected(className: ComponentName) {
        }
    }

    fun updateVideosList(videos: List<Video>) {
        adapter.setVideos(videos)
    }

    /**
     * Tries to pin the app with lock task mode. A failure is swallowed, and polling still starts
     * so the presenter learns the actual mode. Below API 21 nothing happens.
     */
    fun lockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                startLockTask()
            } catch (e: Exception) {
            }
            startLockTimer()
        }
    }

    /**
     * Mirrors lockScreen: it leaves lock task mode if possible and stops the polling timer.
     */
    fun unlockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                stopLockTask()
            } catch (e: Exception) {
            }
            cancelLockTimer()
        }
    }

    private fun showLockButton() {
        val animation = ObjectAnimator.ofFloat(_binding.btUnlock, "alpha", 1f)
        animation.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Visibility is set when the fade starts, so the button is shown and clickable for
                // the whole fade-in.
                _binding.btUnlock.visibility = View.VISIBLE
            }
        })
        animation.start()
        // Schedules the button to fade again after MENU_TIME. Because the timer is shared, this
        // also cancels any pending menu hide.
        hideLockAfterDelay()
    }

    private fun stopPlaybackService() {
        sendServiceAction(PlayerAction.StopService, null)
    }

    /**
     * Null values are ignored, so the adapter keeps the last non-null set of downloading ids.
     */
    private fun observeDownloadingIds() {
        PreferencesManager.instance.downloadingIds.observe(this) { value ->
            if (value != null) {
                adapter.setDownloadingIds(value)
            }
        }
    }

    /**
     * Runs from onStop, onDestroy and onBackPressed, so it can run when the activity is not bound.
     * unbindService then throws, and that exception is ignored.
     */
    private fun unbindPlayerService() {
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
        }
    }

    /**
     * Drops an emoji bubble from the tap point; nothing is drawn if the presenter or its next
     * emoji is missing.
     */
    private fun showTapBubble(event: MotionEvent?) {
        if (event == null) {
            return
        }

        val item = presenter?.nextEmoji ?: return
        if (item.emoji == null) {
            return
        }

        val emojiView = EmojiTextView(this)
        emojiView.text = item.emoji
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.scale.toFloat())
        emojiView.setIncludeFontPadding(false)
        emojiView.setTextColor(ContextCompat.getColor(this, R.color.black))
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The emoji size in pixels, used both to centre the bubble on the touch and to compute how
        // far it falls.
        val scale = dpToPx(this, item.scale)
        val parentH = _binding.vTouch.measuredHeight.toFloat()
        _binding.vTouch.addView(emojiView, params)
        val halfSize = (scale / 2).toFloat()
        emojiView.x = event.x - halfSize
        emojiView.y = event.y - halfSize
        // Animates the bubble down until its top is 1.25 emoji heights above the bottom of vTouch.
        val animation = ObjectAnimator.ofFloat(
            emojiView, "y",
            parentH - scale * 1.25f)

        // The fall time scales with the remaining distance, with 3000 ms for a full drop. With
        // parentH 1000 and a tap at y 250, that is 750 * 3000 / 1000 = 2250 ms. A tap below the
        // parent's height gives a negative value, which becomes 150 ms.
        var duration = ((parentH - event.y) * 3000f / parentH).toLong()
        if (duration < 0) {
            duration = 150
        }
        animation.duration = duration

        animation.interpolator = BounceInterpolator()

        // Fades the bubble over 1000 ms after a 3000 ms delay, then removes its view so bubbles do
        // not pile up in vTouch.
        val setAnim = ObjectAnimator.ofFloat(emojiView, "alpha", 0f)
        setAnim.startDelay = 3000
        setAnim.duration = 1000
        setAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                _binding.vTouch.removeView(emojiView)
            }
        })

        // Both animators start together; the fade waits out its own start delay.
        val animSet = AnimatorSet()
        animSet.play(animation).with(setAnim)

        animSet.start()
    }

    private fun cancelLockTimer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lockTimer?.cancel()
            lockTimer = null
        }
    }

    private fun cancelMenuTimer() {
        menuTimer?.cancel()
        menuTimer = null
    }

    /**
     * Stops remote playback and ends the session with casting stopped. onResume calls this, so
     * returning to this screen ends any cast session.
     */
    private fun stopCastPlayback() {
        val session = castSession ?: return
        val remote = session.remoteMediaClient ?: return
        remote.stop()
        castContext?.sessionManager?.endCurrentSession(true)
    }

    fun hideThumbnail() {
        val animation = ObjectAnimator.ofFloat(_binding.ivThumbnail, "alpha", 0f)
        animation.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        // The start delay equals the duration, so the thumbnail stays fully shown for one short
        // animation time before it fades.
        animation.startDelay = animation.duration
        animation.start()
    }

    /**
     * The session listener is created outside the try because onPause and onResume dereference it
     * with !!. If getting the cast context throws, castContext and castDeviceListener stay null, and later
     * cast calls are skipped through ?.
     */
    private fun setupToolbar() {
        setSupportActionBar(_binding.vToolbar)

        createCastSessionListener()

        try {
            castContext = CastContext.getSharedInstance(applicationContext)
            castDeviceListener = MediaRouterListener(this, object :
                MediaRouterListener.CastDeviceAvailableListener {
                override fun castDevicesAvailables(visible: Boolean) {
                    _binding.btCast.visibility = if (visible) View.VISIBLE else View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideLockAfterDelay() {
        scheduleTask({ hideLock() }, MENU_TIME)
    }

    fun hideMenuAfterDelay(delay: Long = MENU_TIME) {
        scheduleTask({ hideMenu() }, delay)
    }

    /**
     * Cancels any running poll first, so only one timer exists. The first check runs at once and
     * then every 2000 ms. The result is posted to the UI thread because TimerTask runs on the
     * timer's own thread.
     */
    private fun startLockTimer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelLockTimer()
            lockTimer = Timer()
            lockTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        presenter?.onLockTaskModeChanged(activityManager.isInLockTaskMode)
                    }
                }
            }, 0, 2000)
        }
    }

    /**
     * Single-shot and last-wins. For example, after showMenu(5000L), a repeat click 3 s later
     * replaces the pending hide with one due MENU_TIME after that click.
     */
    private fun scheduleTask(task: () -> Unit, delay: Long) {
        cancelMenuTimer()
        menuTimer = Timer()
        menuTimer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { task() }
            }
        }, delay)
    }

    private fun setupListeners() {
        _binding.btBack.setOnClickListener { onBackButtonClicked(it) }
        _binding.btRepeat.setOnClickListener { onRepeatClicked(it) }
        _binding.btShuffle.setOnClickListener { onShuffleClicked(it) }
        _binding.btPlay.setOnClickListener { onPlayClicked(it) }
        _binding.btLock.setOnClickListener { onLockClicked(it) }
        _binding.btUnlock.setOnLongClickListener { onUnlockLongClicked(it) }
        _binding.btCast.setOnClickListener { onCastClicked(it) }

        // Single taps are detected here. Touch events reach the detector from vTouch's listener,
        // set further down.
        tapDetector = GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(event: MotionEvent): Boolean {
                return true
            }

            // While an ad plays, taps do nothing. When locked, a tap shows the unlock button and
            // an emoji bubble. Otherwise it toggles the menu, using vMenu's visibility, which
            // showMenu sets at its start and hideMenu clears at its end.
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (!playingAd) {
                    val presenter = presenter
                    if (presenter != null && presenter.isLocked) {
                        showLockButton()
                        showTapBubble(event)

                    } else {
                        if (_binding.vMenu.visibility == View.VISIBLE) {
                            hideMenu()
                        } else {
                            showMenu(PlayerActivity.MENU_TIME)
                        }
                    }
                }

                return super.onSingleTapUp(event)
            }
        })

        _binding.vTouch.setOnTouchListener { view, event -> onScreenTouched(view, event) }

        adapterLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        _binding.vRecycler.layoutManager = adapterLayoutManager
        // Tapping a video shows the menu for 2000 ms, logs the player as the content source and
        // asks the presenter to play that position. The second lambda passes download requests to
        // the presenter.
        adapter = DownloadableVideoAdapter(ServiceLocator.createRepository(this),
            { video, position ->
                showMenu(2000L)
                logContentSource(this, video, R.string.fb_content_source_player)
                presenter?.playVideoAt(position)
            },
            {
                presenter?.downloadVideo(it)
            })
        // Every scroll state change shows the menu without a timer, so the menu stays up after the
        // list is scrolled.
        _binding.vRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                showMenu(null)
            }
        })
        _binding.vRecycler.adapter = adapter

        // Adds the cutout insets so that the list and the edge buttons stay clear of a display
        // cutout. A null inset counts as 0 on both sides.
        setCutoutListener(_binding.vRecycler) { inset ->

            val start = inset?.safeInsetLeft ?: 0
            val end = inset?.safeInsetRight ?: 0

            _binding.vRecycler.setPaddingRelative(resources.getDimensionPixelSize(
                R.dimen.player_thumb_margin) +
                    start, 0, resources.getDimensionPixelSize(
                R.dimen.player_thumb_margin) + end, 0)

            // The buttons use the larger of the two insets on both sides. For example, left 80 and
            // right 0 gives m = 80, so both btBack's start margin and btLock's end margin grow by
            // 80.
            val m = max(end, start)

            val lp = _binding.btBack.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = resources.getDimensionPixelSize(
                R.dimen.back_button_margin) + m
            _binding.btBack.layoutParams = lp

            val lp2 = _binding.btLock.layoutParams as ConstraintLayout.LayoutParams
            lp2.marginEnd = resources.getDimensionPixelSize(R.dimen.back_button_margin) + m
            _binding.btLock.layoutParams = lp2

            val lp3 = _binding.btCast.layoutParams as ConstraintLayout.LayoutParams
            // goneEndMargin is the margin ConstraintLayout applies when the view that btCast's end
            // is constrained to is GONE.
            lp3.goneEndMargin = m + resources.getDimensionPixelSize(R.dimen.back_button_margin)
            _binding.btCast.layoutParams = lp3
        }
    }

    private fun onBackButtonClicked(view: View) {
        onBackPressed()
    }

    /**
     * Re-arms the menu hide for a full MENU_TIME after the click, replacing any earlier pending
     * hide.
     */
    private fun onRepeatClicked(view: View) {
        logEvent(this, R.string.fb_event_player_repeat)
        sendServiceAction(PlayerAction.RepeatClicked, null)
        hideMenuAfterDelay()
    }

    private fun onShuffleClicked(view: View) {
        logEvent(this, R.string.fb_event_player_shuffle)
        sendServiceAction(PlayerAction.ShuffleClicked, null)
        hideMenuAfterDelay()
    }

    /**
     * Only the alpha changes, so the loading view stays in the layout while it is hidden.
     */
    private fun hideLoading() {
        val animation = ObjectAnimator.ofFloat(_binding.vLoading, "alpha", 0f)
        animation.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animation.start()
    }

    private fun showLoading() {
        val animation = ObjectAnimator.ofFloat(_binding.vLoading, "alpha", 1f)
        animation.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animation.start()
    }

    fun drawRepeatButton(isEnabled: Boolean) {
        _binding.btRepeat.setIcon(
            if (isEnabled) {
                R.drawable.ic_repeat
            } else {
                R.drawable.ic_no_repeat
            })
    }

    fun drawShuffleButton(isEnabled: Boolean) {
        _binding.btShuffle.setIcon(
            if (isEnabled) {
                R.drawable.ic_shuffle
            } else {
                R.drawable.ic_no_shuffle
            })
    }

    fun hideLock() {
        val animator = ObjectAnimator.ofFloat(_binding.btUnlock, "alpha", 0f)
        animator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationStart(animation)
                // GONE is set after the fade, so a long press cannot reach the invisible button.
                _binding.btUnlock.visibility = View.GONE
            }
        })
        animator.start()
    }

    /**
     * Fades the bars and slides them away by the dimension offsets: the top items move by the top
     * offset and the list by the bottom offset. It does not cancel menuTimer.
     */
    fun hideMenu() {

        val topAnimationY = resources.getDimensionPixelSize(R.dimen.player_top_bar_animation_y)
            .toFloat()
        val bottomAnimationY = resources.getDimensionPixelSize(R.dimen.player_bottom_bar_animation_y)
            .toFloat()

        val animations =
            arrayListOf<Animator>(
                ObjectAnimator.ofFloat(_binding.btBack, "alpha", 0f),
                ObjectAnimator.ofFloat(_binding.btBack, "translationY", topAnimationY),

                ObjectAnimator.ofFloat(_binding.btCast, "alpha", 0f),
                ObjectAnimator.ofFloat(_binding.btCast, "translationY", topAnimationY),

                ObjectAnimator.ofFloat(_binding.btLock, "alpha", 0f),
                ObjectAnimator.ofFloat(_binding.btLock, "translationY", topAnimationY),

                ObjectAnimator.ofFloat(_binding.vMenu, "alpha", 0f),

                ObjectAnimator.ofFloat(_binding.vRecycler, "alpha", 0f),
                ObjectAnimator.ofFloat(_binding.vRecycler, "translationY", bottomAnimationY),

                ObjectAnimator.ofFloat(_binding.vShade, "alpha", 0f),

                ObjectAnimator.ofFloat(_binding.tvTitle, "alpha", 0f),
                ObjectAnimator.ofFloat(_binding.tvTitle, "translationY", topAnimationY)
            )

        val animatorSet = AnimatorSet()
        animatorSet.duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            .toLong()
        // All the animators share the set's short duration and run in parallel.
        animatorSet.playTogether(animations)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // vMenu becomes GONE only when the animation ends, so a tap during the fade still
                // reads it as VISIBLE.
                _binding.vMenu.visibility = View.GONE
            }
        })

        animatorSet.start()
    }

    /**
     * Views must be bound before setupToolbar and setupListeners run. setupListeners creates the
     * adapter that observeDownloadingIds and onResume use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        setupToolbar()
        setupListeners()

        adManager.init(this)

        observeDownloadingIds()

        val videoList =
            intent.getParcelableArrayListExtra<Video>(EXTRA_VIDEOS) ?: listOf<Video>()
        val currentId = intent.getStringExtra(EXTRA_CURRENT_ID)

        queueController = VideoListPresenter(videoList, currentId,
            ServiceLocator.createRepository(this), this)

        adManager.loadAd(this)
    }

    fun navigateToPremiumDialog(videoId: String?) {
        ServiceLocator.createNavigator(this).openPremium(videoId = videoId)
    }

    /**
     * Back works only when a presenter exists, the player is unlocked and no ad is playing;
     * otherwise the press is consumed silently.
     */
    override fun onBackPressed() {
        val presenter = presenter
        if (presenter != null && presenter.isUnlocked() && !playingAd) {

            unlockScreen()
            super.onBackPressed()

            // Unbinds and then sends StopService after super.onBackPressed has begun finishing the
            // activity.
            unbindPlayerService()
            stopPlaybackService()
        }
    }

    /**
     * Wires the cast route button into a menu item that onCastClicked triggers through the stored
     * menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        this.menu = menu
        menuInflater.inflate(R.menu.cast, menu)
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onDestroy() {
        unbindPlayerService()
        super.onDestroy()
    }

    /**
     * When the activity is not finishing, tells the service it is paused and hides the menu if a
     * hide was pending. Both timers are always cancelled, because a TimerTask would otherwise
     * still post UI work after pause.
     */
    override fun onPause() {
        if (!isFinishing) {
            sendServiceAction(PlayerAction.OnPause, null)

            if (menuTimer != null) {
                hideMenu()
            }
        }
        cancelMenuTimer()
        cancelLockTimer()
        super.onPause()
        // castSessionListener is set by setupToolbar before any try, so the !! holds here. The
        // listener is removed so that cast events are not handled while paused.
        castContext?.sessionManager?.removeSessionManagerListener(castSessionListener!!, CastSession::class.java)
        castDeviceListener?.stopListener()
    }

    /**
     * The id string is parsed as a queue index; a non-numeric value is ignored.
     */
    override fun onPremiumDialogNotNowClicked(videoId: String) {
        val index = videoId.toIntOrNull()
        if (index != null) {
            presenter?.playVideoAt(index, true)
        }
    }

    /**
     * Finishes cast watch-time tracking and ends any cast session before the session listener is
     * added again.
     */
    override fun onResume() {
        castWatchTask?.finishWatching()
        stopCastPlayback()

        castDeviceListener?.startListener()
        castContext?.sessionManager?.addSessionManagerListener(castSessionListener!!, CastSession::class.java)
        super.onResume()

        // Restarts lock polling that onPause cancelled. On the first resume presenter is still
        // null, so this is skipped.
        if (presenter?.isLocked == true) {
            startLockTimer()
        }
        _binding.btCast.setIcon(R.drawable.ic_cast)

        adapter.refreshUnlocked()

        // Re-arms the unlock button's hide, because onPause cancelled the timer that would have
        // hidden it.
        if (_binding.btUnlock.visibility == View.VISIBLE) {
            if (_binding.btUnlock.alpha > 0) {
                hideLockAfterDelay()
            }
        }
        sendServiceAction(PlayerAction.OnResume, null)

        adManager.onResume(this, this)

        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.fb_screen_player), null)
    }

    override fun onRewarded() {
        presenter?.onAdFinished(true)
    }

    /**
     * Accepting the dialog drops the loading indicator's alpha to 0 at once.
     */
    override fun onSimpleMessageDialogAccept() {
        _binding.vLoading.alpha = 0f
    }

    /**
     * The service is both bound and started, so it keeps running after the unbind in onStop.
     * presenter is null on the first start, so the foreground start is only used on later starts
     * while the player is unlocked. On Android 8+ a service started this way must call
     * startForeground promptly. Failures are recorded and swallowed.
     */
    override fun onStart() {
        super.onStart()
        val service = Intent(this, PlayerService::class.java)

        bindService(service, serviceConnection, BIND_AUTO_CREATE)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                presenter?.isUnlocked() == true) {
                startForegroundService(service)
            } else {
                startService(service)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Only unbinds. As a started service, PlayerService keeps running while the activity is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        unbindPlayerService()
    }

    /**
     * With no ad ready, the presenter is told no rewarded ad is available, so playback is not held waiting.
     */
    fun playAds() {
        if (adManager.isLoaded()) {
            adManager.show(this)
        } else {
            presenter?.onRewardedAdUnavailable()
        }
    }

    fun removeLockButton() {
        _binding.btLock.visibility = View.GONE
    }

    /**
     * A null delay cancels any pending hide, so the menu stays up until something hides it. A
     * non-null delay schedules a hide after that many milliseconds.
     */
    fun showMenu(delay: Long?, focusOnPause: Boolean = true) {
        val animations =
            arrayListOf<Animator>(
                ObjectAnimator.ofFloat(_binding.btBack, "alpha", 1f),
                ObjectAnimator.ofFloat(_binding.btBack, "translationY", 0f),

                ObjectAnimator.ofFloat(_binding.btCast, "alpha", 1f),
                ObjectAnimator.ofFloat(_binding.btCast, "translationY", 0f),

                ObjectAnimator.ofFloat(_binding.btLock, "alpha", 1f),
                ObjectAnimator.ofFloat(_binding.btLock, "translationY", 0f),

                ObjectAnimator.ofFloat(_binding.vMenu, "alpha", 1f),

                ObjectAnimator.ofFloat(_binding.vRecycler, "alpha", 1f),
                ObjectAnimator.ofFloat(_binding.vRecycler, "translationY", 0f),

                ObjectAnimator.ofFloat(_binding.vShade, "alpha", 1f),

                ObjectAnimator.ofFloat(_binding.tvTitle, "alpha", 1f),
                ObjectAnimator.ofFloat(_binding.tvTitle, "translationY", 0f)
            )

        val animatorSet = AnimatorSet()
        animatorSet.duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            .toLong()
        animatorSet.playTogether(animations)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                _binding.vMenu.visibility = View.VISIBLE
            }
        })

        animatorSet.start()

        // Scheduling after the animation starts means the delay counts from when the menu begins
        // to appear.
        if (delay != null) {
            hideMenuAfterDelay(delay)
        } else {
            cancelMenuTimer()
        }
    }

    override fun showThumbnail(item: VideoItem?) {

        if (item != null) {
            // The old image is cleared first so the previous video's picture does not show while
            // the new one loads.
            _binding.ivThumbnail.setImageDrawable(null)
            // Prefers the item's first frame and falls back to its thumbnail. A null item leaves
            // the view unchanged.
            val builder =
                if (item.firstFrame != null) {
                    Picasso.get().load(item.firstFrame)
                        .noFade()
                } else {
                    Picasso.get().load(item.thumbnail)
                        .noFade()
                }
            builder.into(_binding.ivThumbnail)
            val animation = ObjectAnimator.ofFloat(_binding.ivThumbnail, "alpha", 1f)
            animation.duration =
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animation.start()
        }
    }

    /**
     * onSessionEnded, onSessionResumeFailed and onSessionStartFailed report a disconnect, and
     * onSessionResumed and onSessionStarted report a connect. onSessionStartFailed also shows the
     * cast error toast.
     */
    private fun createCastSessionListener() {
        castSessionListener = object : SessionManagerListener<CastSession> {

            // Stores the session that loadCastMedia and stopCastPlayback use, then tells the
            // service that casting started.
            private fun onConnected(session: CastSession) {

                castSession = session
                sendServiceAction(PlayerAction.CastConnected, null)
                _binding.btCast.setIcon(R.drawable.ic_cast_connected)
            }

            private fun onDisconnected() {
                sendServiceAction(PlayerAction.CastDisconnected, null)
                _binding.btCast.setIcon(R.drawable.ic_cast)
            }

            override fun onSessionEnded(session: CastSession, i: Int) {
                onDisconnected()
            }

            override fun onSessionEnding(session: CastSession) {
            }

            override fun onSessionResumeFailed(session: CastSession, i: Int) {
                onDisconnected()
            }

            override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
                onConnected(session)
            }

            override fun onSessionResuming(session: CastSession, sessionId: String) {}

            override fun onSessionStartFailed(session: CastSession, i: Int) {
                onDisconnected()

                val value = getString(R.string.player_cast_error)
                showToast(this@PlayerActivity, value)
                try {
                    showMenu(null)
                } catch (ignored: Exception) {
                }
            }

            override fun onSessionStarted(session: CastSession, sessionId: String) {
                onConnected(session)
            }

            override fun onSessionStarting(session: CastSession) {
            }

            override fun onSessionSuspended(session: CastSession, i: Int) {
            }
        }
    }

    /**
     * Tracks watch time for media playing on a cast receiver, using progress callbacks as ticks.
     */
    inner class CastWatchTracker(private val remoteMediaClient: RemoteMediaClient) : RemoteMediaClient.ProgressListener {
        private var lastVideoId: String? = null
        private var count = 0

        /**
         * count is the number of ticks seen for the current id after its first one. For example,
         * with id A: the first playing tick starts watching A with count 0, the next two raise
         * count to 2, and a pause then stops watching and resets.
         */
        override fun onProgressUpdated(progress: Long, duration: Long) {
            val playing = remoteMediaClient.isPlaying() && !remoteMediaClient.isPaused()
            val videoId = remoteMediaClient.mediaStatus?.mediaInfo?.metadata?.getString(CAST_VIDEO_ID)

            // A pause before any counted tick leaves lastVideoId set and does not stop watching.
            if (!playing && count > 0) {
                WatchTimeTracker.instance.stopWatching(this@PlayerActivity)
                lastVideoId = null
                count = 0
            } else if (playing) {
                // On a new id, watching stops for the previous id if it was counted, then starts
                // for the new id unless that id is null.
                if (videoId != lastVideoId) {
                    if (lastVideoId != null && count > 0) {
                        WatchTimeTracker.instance.stopWatching(this@PlayerActivity)
                    }
                    lastVideoId = videoId
                    count = 0
                    if (videoId != null) {
                        WatchTimeTracker.instance.startWatching(videoId)
                    }
                } else {
                    count++
                }
            }
        }

        /**
         * Called from onResume. Like a pause, it stops watching only when at least one tick was
         * counted.
         */
        fun finishWatching() {
            if (count > 0) {
                WatchTimeTracker.instance.stopWatching(this@PlayerActivity)
                lastVideoId = null
                count = 0
            }
        }
    }

    /**
     * MENU_TIME is the default menu and unlock-button hide delay in milliseconds. CAST_VIDEO_ID is
     * the metadata key that CastWatchTracker reads, and the EXTRA_ keys name the intent extras
     * read in onCreate and onServiceConnected.
     */
    companion object {
        const val MENU_TIME = 5000L
        const val CAST_VIDEO_ID = "castVideoId"

        const val EXTRA_CURRENT_ID = "extCurrentId"
        const val EXTRA_PLAYLIST = "extPlaylist"
        const val EXTRA_VIDEOS = "extVideos"
    }
}
