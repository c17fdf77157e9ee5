/*
 * A TV video player screen that plays a list of videos with ExoPlayer, inserts IMA ads, and fades
 * a menu in and out over the picture. The menu holds a title, play, repeat and shuffle buttons,
 * and a horizontal strip of videos. onCreate builds the player and its listeners, then hands the
 * intent's video list and start id to a presenter, which drives the screen back through the
 * PlayerControlsView overrides such as playVideo, showMenu and drawRepeatButton. Player and ad
 * callbacks report back to the presenter and keep adPlaying current; while adPlaying is true the
 * menu and the back key are blocked. Menu auto-hide runs on one java.util.Timer held in menuTimer,
 * and the flags paused, wasPlaying and pendingError carry playback and error state across onPause
 * and onResume.
 */
package net.syvonix.loolookids.ui.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import app.databinding.PlayerTvBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.ui.LooLooTVActivity
import util.WatchTimeTracker
import util.Analytics.dpToPx
import util.Analytics.isNetworkAvailable
import util.Analytics.logVideoSource
import util.Analytics.logEvent
import util.Analytics.showToast
import app.video.SpacingItemDecoration
import app.video.VideoAdapter
import java.util.Timer
import java.util.TimerTask

class PlayerTVActivity : LooLooTVActivity(),
    PlayerControlsView {
    /**
     * Set in onCreate; the onResume, onPause and view-callback code below expects it to be
     * initialised.
     */
    private lateinit var binding: PlayerTvBinding
    /**
     * Built in loadVideos, which runs after setupPlayer, so calls the presenter makes into this
     * view during start() find the player and adapter already created.
     */
    private lateinit var presenter: PlayerView
    private lateinit var adapter: VideoAdapter
    private lateinit var exoPlayer: ExoPlayer
    /**
     * Every IMA loader the media source factory asks for is kept here so that onDestroy can
     * release each one.
     */
    private val adsLoaders = mutableListOf<AdsLoader>()
    private lateinit var dataSourceFactory: DataSource.Factory
    private lateinit var adapterLayoutManager: LinearLayoutManager
    /**
     * The last state reported to onPlayerStateChanged; onPause resets it to IDLE, so an ENDED
     * report after resuming counts as a new transition again.
     */
    private var playbackState = Player.STATE_IDLE
    private var currentVideo: VideoItem? = null
    /**
     * Set to the player position on each pause and zeroed when a new video starts.
     */
    private var resumePosition = 0L
    /**
     * True after playVideo, or after a lifecycle pause of a playing video; read in STATE_READY to
     * restore the pause icon and in onResume to restart playback.
     */
    private var wasPlaying = false
    /**
     * True from IMA's STARTED event until ALL_ADS_COMPLETED or onPause; while set, overlay clicks
     * cannot open the menu and back presses are swallowed.
     */
    private var adPlaying = false
    /**
     * The single pending auto-hide timer, or null when none is pending; onPause treats non-null as
     * "menu on screen with a countdown".
     */
    private var menuTimer: Timer? = null
    /**
     * Pixel offsets computed in onCreate: when hidden, the title sits 150 dp above its place and
     * the controls sit 335 dp below.
     */
    private var topOffsetY = 0f
    private var controlsOffsetY = 0f
    /**
     * Starts true and becomes false at the end of each onResume; player errors raised while it is
     * true are parked in pendingError.
     */
    private var paused = true
    private var pendingError: String? = null
    /**
     * The first onResume only clears this flag; the menu logic in onResume applies only from the
     * second resume on.
     */
    private var firstResume = true

    companion object {
        /**
         * Intent keys for the parcelable list of Video and for the id of the video to start with.
         */
        const val EXTRA_VIDEOS = "extVideos"
        const val EXTRA_CURRENT_ID = "extCurrentId"
    }

    /**
     * Gaining focus restarts the 5 s auto-hide countdown, so the menu stays up while the user
     * moves between controls.
     */
    private fun onPlayFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            restartMenuTimer()
        }
    }

    private fun onOverlayClick(view: View) {
        // A shadow alpha above 0 means the dim background is shown or animating, so the click
        // closes the menu. Otherwise the click pauses and opens the menu, except while an ad
        // plays.
        if (binding.shadowView.alpha > 0) {
            hideMenu()
        } else if (!adPlaying) {
            pauseAndShowMenu()
        }
    }

    private fun isMenuVisible(): Boolean {
        // Only an exact 1f counts. hideMenu drops the title to 0.99 at once, and a show animation
        // that is still in progress reads as hidden, so showMenu will start it again.
        return binding.titleText.alpha == 1f
    }

    private fun pauseAndShowMenu() {
        // keepPaused true clears wasPlaying, so onResume will not restart playback; a null delay
        // keeps the menu up with no countdown.
        pauseVideo(true)
        showMenu(null)
    }

    private fun resumePlayback() {
        // Resumes from the current position, because pauseVideo only cleared playWhenReady.
        exoPlayer.playWhenReady = true
        binding.playButton.setImageResource(R.drawable.ic_pause)
        hideMenu()
    }

    /**
     * Refreshes the countdown only while the menu is fully shown and video is actually playing.
     * showMenu then skips the animation and reschedules 5000 ms without moving focus off the
     * focused control.
     */
    private fun restartMenuTimer() {
        if (isMenuVisible() && exoPlayer.isPlaying) {
            showMenu(5000L, false)
        }
    }

    private fun cancelMenuTimer() {
        menuTimer?.cancel()
        menuTimer = null
    }

    private fun hideThumbnail() {
        // The fade waits one short-animation duration before it starts, so the thumbnail covers
        // the surface a little longer after READY.
        ObjectAnimator.ofFloat(binding.thumbnailImage, "alpha", 0f).apply {
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            startDelay = duration
            start()
        }
    }

    /**
     * Defaults to 5000 ms; showMenu and onResume route their delays through here.
     */
    private fun scheduleHideMenu(delay: Long = 5000) {
        scheduleDelayed({ hideMenu() }, delay)
    }

    private fun loadVideos() {
        // The presenter gets the intent's videos, the starting id, a repository and this activity
        // as its view.
        presenter = PlayerPresenter(
            intent.getParcelableArrayListExtra<Video>(EXTRA_VIDEOS) as List<Video>,
            intent.getStringExtra(EXTRA_CURRENT_ID),
            ServiceLocator.createRepository(this),
            this
        )
        presenter.start()
    }

    /**
     * Cancels any earlier timer first, so at most one delayed action is ever pending. TimerTask
     * runs on the Timer's background thread, so the action is posted back to the UI thread before
     * it touches views.
     */
    private fun scheduleDelayed(action: () -> Unit, delay: Long) {
        cancelMenuTimer()
        Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        action()
                    }
                }
            }, delay)
            menuTimer = it
        }
    }

    private fun setupPlayer() {
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))

        // HTTP sources use the app name as user agent, give up connecting or reading after 8 s,
        // and follow redirects that switch between http and https.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(8000)
            .setReadTimeoutMs(8000)
            .setAllowCrossProtocolRedirects(true)

        // Wraps the HTTP factory so that network URIs go over HTTP while local and content URIs
        // are opened by the default handlers.
        dataSourceFactory = DefaultDataSourceFactory(this, null, httpDataSourceFactory)

        //Ads
        val adViewProvider = object : AdViewProvider {
            // IMA draws its ad UI into the adOverlay view.
            override fun getAdViewGroup(): ViewGroup {
                return binding.adOverlay
            }

            // Declares the same overlay as a not-visible obstruction, so IMA's viewability
            // measurement does not count it as covering the ad.
            override fun getAdOverlayInfos(): List<AdOverlayInfo> {
                return ImmutableList.copyOf(
                    mutableListOf(
                        AdOverlayInfo(
                            binding.adOverlay,
                            AdOverlayInfo.PURPOSE_NOT_VISIBLE,
                            "Transparent overlay does not impact viewability"
                        )
                    )
                )
            }
        }
        //End Ads

        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { createAdsLoader(it) }
            .setAdViewProvider(adViewProvider)
        // Media items that carry an ads configuration get their loader from createAdsLoader
        // through the factory's provider; SCALE_TO_FIT keeps the whole frame visible.
        exoPlayer = ExoPlayer.Builder(this)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        exoPlayer.setVideoSurfaceView(binding.surfaceView)
        exoPlayer.addAnalyticsListener(object : AnalyticsListener {
            override fun onVideoSizeChanged(
                eventTime: AnalyticsListener.EventTime,
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {
                // The frame takes the video's width-to-height ratio, for example 1920 / 1080 ≈
                // 1.78. The shutter is removed once the first size is known.
                binding.surfaceFrame.setAspectRatio(width.toFloat() / height)
                binding.shutterView.visibility = View.GONE
            }
        })

        binding.repeatButton.setOnClickListener { onRepeatClick(it) }
        binding.repeatButton.setOnFocusChangeListener { view, hasFocus -> onRepeatFocusChanged(view, hasFocus) }
        binding.shuffleButton.setOnClickListener { onShuffleClick(it) }
        binding.shuffleButton.setOnFocusChangeListener { view, hasFocus -> onShuffleFocusChanged(view, hasFocus) }
        binding.playButton.setOnClickListener { onPlayClick(it) }
        binding.playButton.setOnFocusChangeListener { view, hasFocus -> onPlayFocusChanged(view, hasFocus) }
        binding.shadowView.setOnClickListener { onOverlayClick(it) }

        binding.recyclerView.addItemDecoration(SpacingItemDecoration(-dpToPx(this, 30)))
        adapterLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = adapterLayoutManager
        // Tapping a strip item hides the menu, logs the player as the content source and asks the
        // presenter to play that position.
        adapter = VideoAdapter(ServiceLocator.createRepository(this)) { video: Video, position: Int ->
            hideMenu()
            logVideoSource(this, video, R.string.fb_content_source_player)
            presenter.playVideoAt(position)
        }
        // Any change in scroll state counts as user activity and pushes back the auto-hide.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                restartMenuTimer()
            }
        })
        binding.recyclerView.adapter = adapter

        exoPlayer.addListener(object : Player.Listener {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The stored state is the one from the previous callback, so onVideoEnded is called
                // only on the transition into ENDED, not on repeated ENDED reports.
                if (playbackState == Player.STATE_ENDED && this@PlayerTVActivity.playbackState != Player.STATE_ENDED) {
                    presenter.onVideoEnded(false)
                } else if (playbackState == Player.STATE_READY) {
                    if (wasPlaying) {
                        binding.playButton.setImageResource(R.drawable.ic_pause)
                    }
                    hideThumbnail()
                }
                // The spinner is shown only while buffering and faded out on every other state.
                if (playbackState == Player.STATE_BUFFERING) {
                    showLoading()
                } else {
                    hideLoading()
                }
                // The screen stays on while playback is wanted and the player is not idle.
                binding.surfaceView.keepScreenOn = playWhenReady && playbackState != Player.STATE_IDLE
                // Stored after the checks above, so the ENDED test compares against the previous
                // state.
                this@PlayerTVActivity.playbackState = playbackState
            }

            override fun onPlayerError(error: PlaybackException) {
                val text = getString(R.string.player_video_play_error)
                // Every playback error is sent to Crashlytics. The toast and menu wait for
                // onResume if the activity is paused.
                FirebaseCrashlytics.getInstance().recordException(error)
                if (paused) {
                    pendingError = text
                } else {
                    showToast(this@PlayerTVActivity, text)
                    showMenu(null)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Watch time follows isPlaying for the current video's id; nothing is tracked
                // while no video is set.
                currentVideo?.let {
                    if (isPlaying) {
                        WatchTimeTracker.instance.startWatching(it.id)
                    } else {
                        WatchTimeTracker.instance.stopWatching(this@PlayerTVActivity)
                    }
                }
            }
        })

        // The shadow view starts with focus, so remote select presses reach onOverlayClick.
        binding.shadowView.requestFocus()
    }

    private fun createAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader {
        // Each ads configuration gets its own IMA loader, bound to the shared player, with its
        // events routed to handleAdEvent.
        val adsLoader = ImaAdsLoader.Builder(this)
            .setAdEventListener { adEvent -> handleAdEvent(adEvent) }
            .build()
        adsLoader.setPlayer(exoPlayer)
        adsLoaders.add(adsLoader)
        return adsLoader
    }

    private fun handleAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            // After the ads finish, the ad counters are re-armed and watch time restarts for the
            // current video.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                adPlaying = false
                presenter.onAdFinished(false)
                currentVideo?.let { WatchTimeTracker.instance.startWatching(it.id) }
            }
            AdEvent.AdEventType.STARTED -> {
                // An ad start hides the menu, and overlay and back presses stay blocked until all
                // ads complete. All other ad event types are ignored.
                adPlaying = true
                hideMenu()
            }
            else -> {}
        }
    }

    private fun onRepeatClick(view: View) {
        logEvent(this, R.string.fb_event_player_repeat)
        // The presenter decides the new repeat state. The menu closes only while video plays, so a
        // paused video keeps its menu open.
        presenter.toggleRepeat()
        if (exoPlayer.isPlaying) {
            hideMenu()
        }
    }

    private fun onRepeatFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            restartMenuTimer()
        }
    }

    private fun onShuffleClick(view: View) {
        logEvent(this, R.string.fb_event_player_shuffle)
        // Same flow as repeat: the presenter flips shuffle, and the menu closes only if video is
        // playing.
        presenter.toggleShuffle()
        if (exoPlayer.isPlaying) {
            hideMenu()
        }
    }

    private fun onShuffleFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            restartMenuTimer()
        }
    }

    private fun onPlayClick(view: View) {
        logEvent(this, R.string.fb_event_player_play)
        // Branches on isPlaying, not playWhenReady. While buffering with playWhenReady true,
        // isPlaying is false, so a press resumes rather than pauses.
        if (exoPlayer.isPlaying) {
            pauseAndShowMenu()
        } else {
            resumePlayback()
        }
    }

    private fun hideLoading() {
        // Fades the loading spinner out over the short animation time.
        ObjectAnimator.ofFloat(binding.progressBar, "alpha", 0f).apply {
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            start()
        }
    }

    private fun showLoading() {
        // Fades the loading spinner in over the short animation time.
        ObjectAnimator.ofFloat(binding.progressBar, "alpha", 1f).apply {
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            start()
        }
    }

    private fun showThumbnail(videoItem: VideoItem?) {
        videoItem?.let {
            // Clears the old image first so the previous video's picture does not flash while the
            // new one loads.
            binding.thumbnailImage.setImageDrawable(null)
            // The first frame is preferred and the thumbnail is the fallback. Picasso's fade is
            // off because the view's alpha is animated separately below.
            if (it.firstFrame != null) {
                Picasso.get()
                    .load(it.firstFrame)
                    .noFade()
            } else {
                Picasso.get()
                    .load(it.thumbnail)
                    .noFade()
            }.into(binding.thumbnailImage)
            ObjectAnimator.ofFloat(binding.thumbnailImage, "alpha", 1f).apply {
                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                start()
            }
        }
    }

    override fun drawRepeatButton(shouldRepeat: Boolean) {
        // Swaps the repeat icon to match the state the presenter passes in.
        binding.repeatButton.setIcon(if (shouldRepeat) R.drawable.ic_repeat else R.drawable.ic_no_repeat)
    }

    override fun drawShuffleButton(shouldShuffle: Boolean) {
        // Swaps the shuffle icon to match the state the presenter passes in.
        binding.shuffleButton.setIcon(if (shouldShuffle) R.drawable.ic_shuffle else R.drawable.ic_no_shuffle)
    }

    /**
     * This screen has no lock UI, so the call does nothing here.
     */
    override fun hideLock() {}

    override fun hideMenu() {
        // Any pending auto-hide is dropped, since the menu is closing now anyway.
        cancelMenuTimer()
        // Just below 1 so isMenuVisible() reports the menu as hidden right away
        binding.titleText.alpha = 0.99f
        val animTitleY = ObjectAnimator.ofFloat(binding.titleText, "translationY", topOffsetY)
        val animTitleAlpha = ObjectAnimator.ofFloat(binding.titleText, "alpha", 0f)
        val animPlayY = ObjectAnimator.ofFloat(binding.playButton, "translationY", controlsOffsetY)
        val animPlayAlpha = ObjectAnimator.ofFloat(binding.playButton, "alpha", 0f)
        val animRepeatY = ObjectAnimator.ofFloat(binding.repeatButton, "translationY", controlsOffsetY)
        val animRepeatAlpha = ObjectAnimator.ofFloat(binding.repeatButton, "alpha", 0f)
        val animShuffleY = ObjectAnimator.ofFloat(binding.shuffleButton, "translationY", controlsOffsetY)
        val animShuffleAlpha = ObjectAnimator.ofFloat(binding.shuffleButton, "alpha", 0f)
        val animBackgroundAlpha = ObjectAnimator.ofFloat(binding.shadowView, "alpha", 0f)
        // All nine animations run together over the short animation time, sliding the title up,
        // sliding the controls down and fading everything out.
        AnimatorSet().apply {
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            playTogether(
                listOf(
                    animTitleY,
                    animPlayY,
                    animPlayAlpha,
                    animRepeatY,
                    animRepeatAlpha,
                    animShuffleY,
                    animShuffleAlpha,
                    animBackgroundAlpha,
                    animTitleAlpha
                )
            )
            addListener(object : AnimatorListenerAdapter() {
                // After the fade the buttons leave layout, and the shadow view becomes focusable
                // and takes focus again so key presses reach onOverlayClick.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.playButton.visibility = View.GONE
                    binding.repeatButton.visibility = View.GONE
                    binding.shuffleButton.visibility = View.GONE
                    binding.shadowView.isFocusable = true
                    binding.shadowView.isFocusableInTouchMode = true
                    binding.shadowView.requestFocus()
                }
            })
            start()
        }
        // The strip is hidden at once without animation but is left at the hidden offset, so
        // showMenu can slide it up.
        binding.recyclerView.alpha = 0f
        binding.recyclerView.translationY = controlsOffsetY
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * No lock UI here; the call is ignored.
     */
    override fun lockScreen() {}

    override fun navigateToPremiumDialog(source: String?) {
        // The source argument is not used; the navigator opens the premium screen directly.
        ServiceLocator.createNavigator(this).openPremium()
    }

    override fun onBackPressed() {
        // While an ad plays, back does nothing. Otherwise the first press closes a visible menu
        // and the next one leaves the screen.
        if (!adPlaying) {
            if (isMenuVisible()) {
                hideMenu()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The offsets must exist before any hide animation runs, and setupPlayer must run before
        // loadVideos hands control to the presenter.
        topOffsetY = -dpToPx(this, 150).toFloat()
        controlsOffsetY = dpToPx(this, 335).toFloat()
        setupPlayer()
        loadVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad loaders are released before the player they are bound to.
        adsLoaders.forEach { it.release() }
        exoPlayer.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (!exoPlayer.isPlaying) {
                    resumePlayback()
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP -> {
                if (exoPlayer.isPlaying) {
                    pauseAndShowMenu()
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Play/pause goes through the play button so it gets the same toggle logic and
                // analytics event as a click.
                binding.playButton.callOnClick()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT -> {
                presenter.skipToNext(false)
                return true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                presenter.skipToPrevious(false)
                return true
            }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_TV_MEDIA_CONTEXT_MENU -> {
                // The menu keys behave like a click on the overlay, toggling the menu.
                binding.shadowView.callOnClick()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        paused = true
        // keepPaused false records whether video was playing, so onResume can restart it.
        pauseVideo(false)
        // A pending timer means the menu is showing with a countdown, so it is closed now and not
        // left open on return.
        if (menuTimer != null) {
            hideMenu()
        }
        cancelMenuTimer()
        // adPlaying is cleared too, so back and the overlay work again after returning from the
        // background.
        playbackState = Player.STATE_IDLE
        adPlaying = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The adapter refreshes its unlocked items when the screen returns; the thumbnail fades
        // back in over the surface until the player reports READY again.
        adapter.refreshUnlocked()
        showThumbnail(currentVideo)
        // wasPlaying is true only if pauseVideo() was called by the lifecycle (keepPaused false) or
        // a video was started since. A pause from the button keeps playback stopped here.
        if (wasPlaying) {
            exoPlayer.playWhenReady = true
        }
        // On later resumes, a playing video keeps its open menu for 5 s before hiding it, while a
        // stopped video shows the menu with no countdown.
        if (!firstResume) {
            if (exoPlayer.playWhenReady) {
                if (binding.playButton.alpha > 0) {
                    scheduleHideMenu()
                }
            } else {
                showMenu(null)
            }
        } else {
            firstResume = false
        }
        paused = false
        // An error parked while paused is shown once, with the menu, and then cleared.
        pendingError?.let {
            showToast(this, it)
            showMenu(null)
            pendingError = null
        }
        // Reports this screen to Firebase Analytics on every resume.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_player), null)
    }

    override fun pauseVideo(keepPaused: Boolean) {
        // For example, a lifecycle pause of a playing video stores true, while a button pause
        // stores false whatever the player was doing.
        wasPlaying = if (!keepPaused) exoPlayer.isPlaying else false
        resumePosition = exoPlayer.currentPosition
        binding.playButton.setImageResource(R.drawable.ic_play)
        exoPlayer.playWhenReady = false
    }

    override fun playAds() {
        // No rewarded ad is offered on this screen, so the presenter is told at once that none is
        // available.
        presenter.onRewardedAdUnavailable()
    }

    override fun playVideo(videoItem: VideoItem?, adTagUrl: String?) {
        // Stored before the null check, so a missing video also stops watch tracking from resuming
        // for the old one.
        currentVideo = videoItem
        if (videoItem == null) {
            val text = getString(R.string.player_video_not_found)
            showToast(this, text)
            hideThumbnail()
            showMenu(null)
            return
        }
        // Without a network the video is not loaded; the user gets a toast and the open menu
        // instead.
        if (isNetworkAvailable(this)) {
            binding.playButton.setImageResource(R.drawable.ic_pause)
            wasPlaying = true
            showThumbnail(videoItem)
            resumePosition = 0L
            presenter.showControls()
            // The ad tag URL goes into the media item, so the media source factory creates an IMA
            // loader for it when one is present.
            exoPlayer.setMediaItem(videoItem.getMediaItem(false, adTagUrl))
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            // Scrolls the strip so that the current item sits 20 px-equivalent dp from its left
            // edge.
            adapterLayoutManager.scrollToPositionWithOffset(videoItem.position, dpToPx(this, 20))
            binding.titleText.text = videoItem.title
        } else {
            val text = getString(R.string.common_no_internet)
            showToast(this, text)
            hideThumbnail()
            showMenu(null)
        }
    }

    override fun removeLockButton() {}

    override fun seekVideoToStart() {
        // Seeks the current item back to position 0.
        exoPlayer.seekTo(0)
    }

    override fun showMenu(
        hideDelayMillis: Long?,
        focusOnPlayButton: Boolean
    ) {
        // The animation runs only when the menu is not already fully shown, so repeated calls just
        // reset the countdown below.
        if (!isMenuVisible()) {
            val animTitleY = ObjectAnimator.ofFloat(binding.titleText, "translationY", 0f)
            val animTitleAlpha = ObjectAnimator.ofFloat(binding.titleText, "alpha", 1f)
            val animPlayY = ObjectAnimator.ofFloat(binding.playButton, "translationY", 0f)
            val animPlayAlpha = ObjectAnimator.ofFloat(binding.playButton, "alpha", 1f)
            val animRepeatY = ObjectAnimator.ofFloat(binding.repeatButton, "translationY", 0f)
            val animRepeatAlpha = ObjectAnimator.ofFloat(binding.repeatButton, "alpha", 1f)
            val animShuffleY = ObjectAnimator.ofFloat(binding.shuffleButton, "translationY", 0f)
            val animShuffleAlpha = ObjectAnimator.ofFloat(binding.shuffleButton, "alpha", 1f)
            val animBackgroundAlpha = ObjectAnimator.ofFloat(binding.shadowView, "alpha", 1f)
            AnimatorSet().apply {
                duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                playTogether(
                    listOf(
                        animTitleY,
                        animPlayY,
                        animPlayAlpha,
                        animRepeatY,
                        animRepeatAlpha,
                        animShuffleY,
                        animShuffleAlpha,
                        animBackgroundAlpha,
                        animTitleAlpha
                    )
                )
                addListener(object : AnimatorListenerAdapter() {
                    // The buttons become visible at the start so they can fade in, and the shadow
                    // view gives up focus so D-pad keys move through the controls.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        binding.playButton.visibility = View.VISIBLE
                        binding.repeatButton.visibility = View.VISIBLE
                        binding.shuffleButton.visibility = View.VISIBLE
                        binding.shadowView.isFocusable = false
                        binding.shadowView.isFocusableInTouchMode = false
                        if (focusOnPlayButton) {
                            binding.playButton.requestFocus()
                        }
                    }
                })
                start()
            }
            binding.recyclerView.animate().translationY(0f).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
            binding.recyclerView.alpha = 1f
            binding.recyclerView.visibility = View.VISIBLE
        }
        // A null delay cancels any countdown, leaving the menu open until something hides it.
        if (hideDelayMillis != null) {
            scheduleHideMenu(hideDelayMillis)
        } else {
            cancelMenuTimer()
        }
    }

    // The interface's default (PlayerControlsView.PlayerViewDefaults.showMenu): focusOnPlayButton is true.
    private fun showMenu(hideDelayMillis: Long?) = showMenu(hideDelayMillis, true)

    /**
     * No lock UI here; the call is ignored.
     */
    override fun unlockScreen() {}

    override fun updateVideosList(videos: List<Video>) {
        // Hands the presenter's list to the strip adapter.
        adapter.setVideos(videos)
    }
}
