/*
 * Runs video playback in an Android service that owns one ExoPlayer with IMA ad support and a
 * compat media session, and passes player events to the UI through LiveData fields. Commands come
 * in two ways: started intents built by createIntent carry a PlayerAction that onStartCommand
 * dispatches, and bound clients get a PlayerBinder that exposes the LiveData streams, the player
 * and a presenter created once. The presenter drives playback through the PlayerControlsView
 * callbacks, which mostly post to LiveData. Player listeners update playerStateLD, wasPlaying and
 * playbackPosition, then call updatePlaybackState, which refreshes the media session and the
 * notification. The session is kept in the companion so the nested MediaReceiver can reach it,
 * which is why initMediaSession runs in onCreate before any media button intent can be handled.
 */
package net.syvonix.loolookids.ui.player.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.media.session.MediaButtonReceiver
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.ima.ImaAdsLoader

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

import androidx.media3.common.util.Util

import app.repository.BackgroundExecutor

import actions.PlayerAction

import util.Analytics
import util.SingleEventLiveData
import util.WatchTimeTracker

import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideoItem
import net.syvonix.loolookids.ui.player.PlayerControlsView
import net.syvonix.loolookids.ui.player.PlayerPresenter
import net.syvonix.loolookids.ui.player.PlayerView
import net.syvonix.loolookids.ui.splash.SplashActivity

import net.syvonix.loolookids.cast.CastData

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import java.io.Serializable

/**
 * Implements PlayerControlsView so the presenter it creates can call back into the service; nearly
 * all UI-facing callbacks only post a value to one of the LiveData fields below.
 */
class PlayerService : Service(), PlayerControlsView {

    /**
     * Set by loadVideo only when a load goes ahead; read for watch-time tracking, the notification
     * title and thumbnail, and the online retry in handlePlaybackError.
     */
    private var currentVideo: VideoItem? = null
    // Last playback state reported by the player, starts idle
    private var playbackState = Player.STATE_IDLE
    /**
     * Null until PlayerBinder.createPresenter runs, so every presenter?. call before a client
     * binds does nothing.
     */
    private var presenter: PlayerView? = null
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaSourceFactory: DefaultMediaSourceFactory
    /**
     * True from an OnPause action until the next resumePlayback; passed to the presenter on video
     * end and on skip so it knows the app is in the background.
     */
    private var pausing = false
    /**
     * Captured whenever playback is paused or playWhenReady turns false; the cast handoff sends
     * this value, not the live position.
     */
    private var playbackPosition = 0L
    /**
     * Decides whether resumePlayback restarts the player; loadVideo sets it true, while errors and
     * keepPaused pauses clear it.
     */
    private var wasPlaying = false
    /**
     * Whether the current item was built from the video's local source; on a playback error this
     * decides whether an online retry is tried.
     */
    private var localSource = false
    /**
     * False while casting: play toggles then hand off to cast, background pauses keep the player
     * paused, and updateNotification posts nothing. CastDisconnected and resumePlayback set it
     * back to true.
     */
    private var autoResume = true
    private lateinit var handler: Handler
    /**
     * Set by every teardown path so that a thumbnail load still in flight cannot post a
     * notification after the service is stopped.
     */
    private var destroyed = false
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    private lateinit var metadataBuilder: MediaMetadataCompat.Builder
    private lateinit var notificationManager: NotificationManager

    /**
     * Fed with postValue from player, ad and background-executor callbacks; playerStateLD is the
     * exception, changed with setValue, which LiveData only allows on the main thread.
     */
    val videosLD = MutableLiveData<List<Video>>()
    /**
     * The initial state is posted, not set, so value reads null until the main looper delivers it;
     * state?.copy in onPlayerStateChanged keeps that null.
     */
    val playerStateLD = MutableLiveData<PlayerState>().apply { postValue(PlayerState()) }
    val isPlayingLD = MutableLiveData<Boolean>()
    val playerErrorLD = SingleEventLiveData<String>()
    val menuLD = SingleEventLiveData<ShowMenuConfig>()
    val lockScreenLD = SingleEventLiveData<Boolean>()
    val removeLockButtonLD = SingleEventLiveData<Unit>()
    val thumbnailLD = SingleEventLiveData<VideoItem>()
    val currentVideoLD = SingleEventLiveData<VideoItem>()
    val repeatLD = SingleEventLiveData<Boolean>()
    val shuffleLD = SingleEventLiveData<Boolean>()
    val hideLockLD = SingleEventLiveData<Unit>()
    val playAdsLD = SingleEventLiveData<Unit>()
    val clearAdsLayoutLD = SingleEventLiveData<Unit>()
    val loadAdLD = SingleEventLiveData<Unit>()
    val navigateLD = SingleEventLiveData<String>()
    val playInCastLD = SingleEventLiveData<CastParams>()
    val videoSizeChangedLD = SingleEventLiveData<OnVideoSizeChangedParams>()

    /**
     * Created on first access in onCreate, enabled once there, and afterwards only switched active
     * or inactive by updateControllers.
     */
    private val primaryController by lazy { PrimaryController(this) }
    private val secondaryController by lazy { SecondaryController(this) }

    /**
     * The handler targets the main looper because notification posting is routed through it from
     * image-load callbacks. initMediaSession must run here before any playback-state update or
     * media button intent touches the lateinit session.
     */
    override fun onCreate() {
        super.onCreate()

        handler = Handler(Looper.getMainLooper())

        initPlayer()
        initMediaSession()

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        primaryController.setEnabled(true)
        secondaryController.setEnabled(true)
    }

    /**
     * A null intent or a null action does nothing; the return value is whatever the base Service
     * returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { i ->
            val playerAction = i.getSerializableExtra(EXTRA_ACTION) as? PlayerAction

            val param = i.getSerializableExtra(EXTRA_PARAM)

            when (playerAction) {
                null -> {}
                PlayerAction.PlayPauseClicked -> {
                    onPlayToggle()
                }
                PlayerAction.RepeatClicked -> {
                    presenter?.toggleRepeat()
                }
                PlayerAction.ShuffleClicked -> {
                    presenter?.toggleShuffle()
                }
                PlayerAction.LockClicked -> {
                    presenter?.lock()
                }
                PlayerAction.UnlockClicked -> {
                    presenter?.unlock()
                }
                // autoResume is cleared first so that later pauses and play toggles treat the app
                // as casting. The handoff, the pause and the notification removal happen only if
                // the player is currently playing.
                PlayerAction.CastConnected -> {
                    autoResume = false
                    if (exoPlayer.isPlaying()) {
                        // keepPaused true clears wasPlaying, so returning to the app will not
                        // restart local playback.
                        pauseVideo(true)
                        // Precondition: a presenter must exist, since postCastParams applies !! to
                        // presenter?.castData.
                        BackgroundExecutor.getExecutor().submit { postCastParams(this) }
                        stopNotification()
                    }
                }
                // Re-enables local resumes and pushes a fresh state to the session and
                // notification.
                PlayerAction.CastDisconnected -> {
                    autoResume = true
                    updatePlaybackState()
                }
                PlayerAction.OnResume -> {
                    resumePlayback(false)
                }
                PlayerAction.OnPause -> {
                    onPauseRequested()
                }
                // destroyed is set before anything else so a pending thumbnail callback cannot
                // post a notification during teardown. The player is stopped here but not
                // released; onDestroy releases it.
                PlayerAction.StopService -> {
                    destroyed = true
                    updateControllers(false)
                    exoPlayer.clearVideoSurface()
                    mediaSourceFactory.setAdViewProvider(null)
                    exoPlayer.stop()
                    // The int flag overload of stopForeground exists from API 24; older releases
                    // use the boolean form, where true also removes the notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    } else {
                        stopForeground(true)
                    }
                    mediaSession.setActive(false)
                    mediaSession.release()
                    notificationManager.cancel(NOTIFICATION_ID)
                    stopSelf()
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Each bind gets a new binder object, but every binder reads the same service fields.
     */
    override fun onBind(intent: Intent?): IBinder {
        return PlayerBinder()
    }

    /**
     * Runs when the app's task is removed, for example swiped away from recents, so playback does
     * not go on without any UI.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        destroyed = true
        super.onTaskRemoved(rootIntent)
        exoPlayer.stop()
        stopSelf()
    }

    /**
     * Releases the session before the player, then cancels the shared notification id.
     */
    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
        mediaSession.setActive(false)
        mediaSession.release()
        releasePlayer()
        notificationManager.cancel(NOTIFICATION_ID)
    }

    override fun updateVideosList(videos: List<Video>) {
        videosLD.postValue(videos)
    }

    override fun navigateToPremiumDialog(reason: String?) {
        navigateLD.postValue(reason)
    }

    /**
     * Always the first, non-fallback attempt; the fallback path is entered only from
     * handlePlaybackError.
     */
    override fun playVideo(video: VideoItem?, adTagUri: String?) {
        loadVideo(video, false, adTagUri)
    }

    override fun playAds() {
        playAdsLD.postValue(Unit)
    }

    /**
     * Seeks inside the current item only; play state and wasPlaying stay as they are.
     */
    override fun seekVideoToStart() {
        exoPlayer.seekTo(0)
    }

    override fun pauseVideo(keepPaused: Boolean) {
        // With keepPaused true, wasPlaying is cleared so a later resumePlayback does not restart
        // playback. With false, it records whether the player was running, so resume can continue.
        wasPlaying = false
        if (!keepPaused) {
            wasPlaying = exoPlayer.isPlaying()
        }
        // Stored before playWhenReady is cleared so the position matches the moment of the pause.
        playbackPosition = exoPlayer.currentPosition
        exoPlayer.playWhenReady = false
    }

    override fun unlockScreen() {
        lockScreenLD.postValue(false)
    }

    override fun lockScreen() {
        lockScreenLD.postValue(true)
    }

    /**
     * keepIfPresent is false here; only resumePlayback posts a config with it set.
     */
    override fun showMenu(hideDelay: Long?, focusOnPlayButton: Boolean) {
        menuLD.postValue(ShowMenuConfig(true, false, hideDelay, focusOnPlayButton))
    }

    override fun hideMenu() {
        menuLD.postValue(ShowMenuConfig(false, false, null, false))
    }

    override fun hideLock() {
        hideLockLD.postValue(Unit)
    }

    override fun removeLockButton() {
        removeLockButtonLD.postValue(Unit)
    }

    override fun drawRepeatButton(repeat: Boolean) {
        repeatLD.postValue(repeat)
    }

    override fun drawShuffleButton(shuffle: Boolean) {
        shuffleLD.postValue(shuffle)
    }

    /**
     * Forwards media button intents to the companion's session, which dispatches them to
     * MediaSessionCallback. If no service has created the session yet, the lateinit read throws
     * and the exception is only recorded.
     */
    class MediaReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("PlayerService", "MediaReceiver\$onReceive()")
            try {
                MediaButtonReceiver.handleIntent(mediaSession, intent)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Every property is a getter onto the service's own field, so a client always sees the live
     * objects. The player and media source factory are exposed so the client can attach its own
     * view and ad views.
     */
    inner class PlayerBinder : Binder() {
        val videosLD get() = this@PlayerService.videosLD
        val playerStateLD get() = this@PlayerService.playerStateLD
        val playingLD get() = this@PlayerService.isPlayingLD
        val playerErrorLD get() = this@PlayerService.playerErrorLD
        val exoPlayer get() = this@PlayerService.exoPlayer
        val mediaSourceFactory get() = this@PlayerService.mediaSourceFactory
        val menuLD get() = this@PlayerService.menuLD
        val lockScreenLD get() = this@PlayerService.lockScreenLD
        val hideLockLD get() = this@PlayerService.hideLockLD
        val removeLockButtonLD get() = this@PlayerService.removeLockButtonLD
        val thumbnailLD get() = this@PlayerService.thumbnailLD
        val currentVideoLD get() = this@PlayerService.currentVideoLD
        val repeatLD get() = this@PlayerService.repeatLD
        val shuffleLD get() = this@PlayerService.shuffleLD
        val navigateLD get() = this@PlayerService.navigateLD
        val playAdsLD get() = this@PlayerService.playAdsLD
        val clearAdsLayoutLD get() = this@PlayerService.clearAdsLayoutLD
        val loadAdLD get() = this@PlayerService.loadAdLD
        val playInCastLD get() = this@PlayerService.playInCastLD
        val videoSizeChangedLD get() = this@PlayerService.videoSizeChangedLD

        fun createPresenter(videos: List<Video>, startVideoId: String?): PlayerView {
            // The presenter is built only once. Later calls return the existing one and ignore the
            // new videos and startVideoId.
            if (presenter == null) {
                // Tells the UI to clear any ad layout left from before, ahead of the first
                // presenter start.
                clearAdsLayoutLD.postValue(Unit)
                val repository = ServiceLocator.createRepository(applicationContext)
                presenter = PlayerPresenter(videos, startVideoId, repository, this@PlayerService)
                presenter?.start()
                // firstStart true hides the menu; playback restarts only if wasPlaying is already
                // set or an ad is playing.
                resumePlayback(true)
            }
            return presenter!!
        }
    }

    /**
     * HTTP requests use the app-name user agent, 8000 ms connect and read timeouts and redirects
     * that may switch between http and https. The default data source factory wraps that HTTP
     * factory so other URI schemes are served as well.
     */
    private fun initPlayer() {
        val appName = getString(R.string.app_name)
        val userAgent = Util.getUserAgent(this, appName)

        val dataSourceFactory = DefaultDataSourceFactory(
            this,
            null,
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true)
        )

        // The provider is called when an item with an ads configuration is prepared, which is
        // after exoPlayer has been assigned below, so createAdsLoader can bind the loader to it.
        mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { createAdsLoader(this, it) }

        exoPlayer = ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build().also {
            it.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            // Only relays the decoded width and height to the UI, for example 1920 and 1080.
            it.addAnalyticsListener(object : AnalyticsListener {
                override fun onVideoSizeChanged(
                    eventTime: AnalyticsListener.EventTime,
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    videoSizeChangedLD.postValue(OnVideoSizeChangedParams(width, height))
                }
            })
            it.addListener(object : Player.Listener {
                // Watch time is counted only while the player is actually playing, and only when a
                // current video exists.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    if (isPlaying) {
                        if (currentVideo != null) {
                            WatchTimeTracker.instance.startWatching(currentVideo!!.id)
                        }
                    } else {
                        if (currentVideo != null) {
                            WatchTimeTracker.instance.stopWatching(this@PlayerService)
                        }
                    }
                    isPlayingLD.postValue(isPlaying)
                    updatePlaybackState()
                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    super.onPlayWhenReadyChanged(playWhenReady, reason)
                    updatePlaybackState()
                }

                // Delegates to the service method of the same name, which keeps the previous-state
                // check, and then refreshes the session state.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    this@PlayerService.onPlayerStateChanged(playWhenReady, playbackState)
                    updatePlaybackState()
                }

                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    updatePlaybackState()
                }

                // Every playback error is recorded before the local-to-online fallback is tried.
                override fun onPlayerError(error: PlaybackException) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                    handlePlaybackError(error)
                }
            })
        }
    }

    /**
     * The ad providers are detached before release so the media source factory no longer refers to
     * the ads loader or the UI's ad views.
     */
    private fun releasePlayer() {
        exoPlayer.stop()
        exoPlayer.setVideoSurfaceView(null)
        mediaSourceFactory.setAdsLoaderProvider(null)
        mediaSourceFactory.setAdViewProvider(null)
        exoPlayer.release()
    }

    /**
     * Switches the controllers off, drops foreground status and removes the notification; the
     * player itself is left as it is.
     */
    private fun stopNotification() {
        updateControllers(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Three paths. Playing: pause with keepPaused and show the menu focused on the play button.
     * Not playing and not casting: start playback and hide the menu. Casting: send the cast params
     * off the main thread and remove the notification.
     */
    private fun onPlayToggle() {
        if (exoPlayer.isPlaying()) {
            pauseVideo(true)
            menuLD.postValue(ShowMenuConfig(true, false, null, true))
        } else {
            if (autoResume) {
                exoPlayer.playWhenReady = true
                menuLD.postValue(ShowMenuConfig(false, false, null, true))
            } else {
                BackgroundExecutor.getExecutor().submit { postCastParamsFromBackground(this) }
                stopNotification()
            }
        }
    }

    /**
     * A null video clears the thumbnail and shows the not-found error without touching the player.
     */
    private fun loadVideo(video: VideoItem?, fallbackToOnline: Boolean, adTagUri: String?) {
        if (video == null) {
            thumbnailLD.postValue(null)
            showError(getString(R.string.player_video_not_found))
            return
        }
        presenter?.saveStartVideo(video.id)
        when {
            // Reads as (not fallback and has local source) or network available. A local video
            // with no network plays from disk on the first try; on a fallback call with no network
            // it ends in the no-internet error.
            !fallbackToOnline && video.localSource != null || Analytics.isNetworkAvailable(this) -> {
                currentVideo = video
                thumbnailLD.postValue(video)
                currentVideoLD.postValue(video)
                // Marks the new item as playing so a pause before it becomes ready still resumes
                // on return; the position is reset for the new item.
                wasPlaying = true
                playbackPosition = 0
                presenter?.showControls()
                // The boolean passed to getMediaItem matches the branch, local in the first and
                // online in the second, and localSource records which one was used.
                if (video.localSource != null && !fallbackToOnline) {
                    localSource = true
                    exoPlayer.setMediaItem(video.getMediaItem(true, adTagUri))
                } else {
                    localSource = false
                    exoPlayer.setMediaItem(video.getMediaItem(false, adTagUri))
                }
                exoPlayer.prepare()
                exoPlayer.playWhenReady = true
                // Controllers are switched active only after a load actually starts; showError
                // switches them off.
                updateControllers(true)
            }
            else -> {
                thumbnailLD.postValue(null)
                showError(getString(R.string.common_no_internet))
            }
        }
    }

    /**
     * A local failure first reports to the presenter whether the device is offline. Then, with a
     * network, the same video is reloaded online without an ad tag; since that reload sets
     * localSource to false, a second failure ends in the error message and not in another retry.
     */
    private fun handlePlaybackError(error: PlaybackException) {
        error.printStackTrace()
        val message = getString(R.string.player_video_play_error)
        if (localSource) {
            presenter?.onLocalVideoPlayFailed(Analytics.isOffline(this))
        }
        if (localSource && Analytics.isNetworkAvailable(this)) {
            loadVideo(currentVideo, true, null)
        } else {
            wasPlaying = false
            showError(message)
        }
    }

    // Playback states: 1 idle, 2 buffering, 3 ready, 4 ended
    private fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Compares against the previous state, which is only stored at the end of this method, so
        // onVideoEnded runs once on entering state 4 and not on every repeated ended report. Moving
        // the assignment up would break this.
        if (playbackState == Player.STATE_ENDED && this.playbackState != Player.STATE_ENDED) {
            presenter?.onVideoEnded(pausing)
        } else if (playbackState == Player.STATE_READY) {
            // Reaching the ready state clears the thumbnail overlay that loadVideo posted.
            thumbnailLD.postValue(null)
        }
        // Snapshot taken whenever playback is not meant to continue, so resumePlayback and the
        // cast handoff see the latest values.
        if (!playWhenReady) {
            wasPlaying = exoPlayer.isPlaying()
            playbackPosition = exoPlayer.currentPosition
        }
        val state = playerStateLD.value
        // Example: playWhenReady true while buffering gives loading true and keepScreenOn true;
        // the same in idle gives keepScreenOn false.
        playerStateLD.setValue(
            state?.copy(
                loading = playbackState == Player.STATE_BUFFERING,
                playWhenReady = playWhenReady,
                keepScreenOn = playWhenReady && playbackState != Player.STATE_IDLE
            )
        )
        isPlayingLD.postValue(exoPlayer.isPlaying())
        this.playbackState = playbackState
    }

    /**
     * Runs for the OnPause action, when the UI goes to the background.
     */
    private fun onPauseRequested() {
        pausing = true
        if (presenter?.isAdPlaying != true) {
            // When autoResume is false (casting), keepPaused is true, so wasPlaying is cleared.
            // The pause is skipped entirely while an ad is playing.
            pauseVideo(!autoResume)
        }
    }

    /**
     * Always re-enables autoResume. Playback restarts if it was playing before the pause or if an
     * ad was running.
     */
    private fun resumePlayback(firstStart: Boolean) {
        autoResume = true
        if (wasPlaying || playerStateLD.value?.playingAd == true) {
            exoPlayer.playWhenReady = true
        }
        if (firstStart) {
            hideMenu()
        } else {
            // If playing, the menu is shown only if already present (keepIfPresent) and hides
            // after 5000 ms; if paused, it is shown focused on play unless the presenter reports a
            // lock.
            if (exoPlayer.playWhenReady) {
                menuLD.postValue(ShowMenuConfig(true, true, 5000L, false))
            } else {
                if (presenter?.isLocked != true) {
                    showMenu(null, true)
                }
            }
        }
        pausing = false
        updatePlaybackState()
    }

    private fun updatePlaybackState() {
        val presenter = presenter
        // Local copy lets the smart cast work on the mutable property. The media session and the
        // notification are refreshed only while a presenter exists and reports an ad playing. In
        // every other case this method does nothing.
        if (presenter != null && presenter.isAdPlaying) {
            // Duration is unknown while it equals the player's "time unset" value
            if (exoPlayer.getDuration() != C.TIME_UNSET) {
                metadataBuilder.putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    exoPlayer.getDuration()
                )
                // Only the duration is put into the metadata.
                mediaSession.setMetadata(metadataBuilder.build())
            }
            if (exoPlayer.isPlaying()) {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    exoPlayer.currentPosition,
                    1f
                )
            } else {
                stateBuilder.setState(
                    PlaybackStateCompat.STATE_PAUSED,
                    exoPlayer.currentPosition,
                    1f
                )
            }
            val playbackState = stateBuilder.build()
            mediaSession.setPlaybackState(playbackState)
            showNotification(playbackState)
        }
    }

    /**
     * Both controllers always receive the same value.
     */
    private fun updateControllers(shouldBeEnabled: Boolean) {
        primaryController.setActive(shouldBeEnabled)
        secondaryController.setActive(shouldBeEnabled)
    }

    /**
     * The session handles media buttons and transport controls and advertises play, pause,
     * play-pause and skip to previous and next. Its callback and active state are set last, after
     * an initial playback state exists.
     */
    private fun initMediaSession() {
        mediaSession = MediaSessionCompat(this, "PlayerService").apply {
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            setMediaButtonReceiver(null)
        }

        stateBuilder = PlaybackStateCompat.Builder().setActions(
            PlaybackStateCompat.ACTION_PLAY
                .or(PlaybackStateCompat.ACTION_PAUSE)
                .or(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .or(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .or(PlaybackStateCompat.ACTION_PLAY_PAUSE)
        )
        mediaSession.setPlaybackState(stateBuilder.build())

        metadataBuilder = MediaMetadataCompat.Builder()

        mediaSession.setCallback(MediaSessionCallback())
        mediaSession.setActive(true)
    }

    /**
     * Any error also switches the controllers off.
     */
    private fun showError(message: String) {
        playerErrorLD.postValue(message)
        updateControllers(false)
    }

    /**
     * Builds a media-style notification whose actions are added in the order restart, play or
     * pause, next, matching indices 0, 1 and 2 of the compact view. It is posted only later, from
     * the thumbnail-load callbacks.
     */
    private fun showNotification(playbackState: PlaybackStateCompat) {
        val channelId = getString(R.string.notifications_channel_id)
        val builder = NotificationCompat.Builder(this, channelId)
        val play: NotificationCompat.Action
        if (exoPlayer.isPlaying()) {
            play = NotificationCompat.Action(
                R.drawable.lb_ic_pause,
                "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this,
                    PlaybackStateCompat.ACTION_PAUSE
                )
            )
        } else {
            play = NotificationCompat.Action(
                R.drawable.lb_ic_play,
                "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this,
                    PlaybackStateCompat.ACTION_PLAY
                )
            )
        }
        val replay = NotificationCompat.Action(
            R.drawable.lb_ic_skip_previous,
            "Restart",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
        )
        val next = NotificationCompat.Action(
            R.drawable.lb_ic_skip_next,
            "Next",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        )
        // FLAG_IMMUTABLE is added from API 23; otherwise the intent that relaunches the app
        // through its launcher activity is the same.
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(
                        this,
                        SplashActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(
                        this,
                        SplashActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        // Used as the delete intent, so dismissing the notification sends a broadcast that stops
        // the service.
        val stopIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    Intent(this, StopServiceBroadcastReceiver::class.java),
                    PendingIntent.FLAG_IMMUTABLE
                )
            else
                PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    Intent(this, StopServiceBroadcastReceiver::class.java),
                    0
                )

        builder
            .setContentTitle(currentVideo?.title)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(stopIntent)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(Notification.PRIORITY_LOW)
            .addAction(replay)
            .addAction(play)
            .addAction(next)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
            )
        // A failed load posts the notification with no large icon; a successful load with a null
        // bitmap posts nothing.
        Picasso
            .get()
            .load(currentVideo?.thumbnail)
            .error(R.drawable.ic_thumbnail_placeholder)
            .into(object : Target {
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    updateNotification(builder, null)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    if (bitmap != null) {
                        updateNotification(builder, bitmap)
                    }
                }
            })
    }

    /**
     * Nothing is posted while casting or after teardown; otherwise posting goes through the
     * main-thread handler.
     */
    private fun updateNotification(
        builder: NotificationCompat.Builder,
        bitmap: Bitmap?,
    ) {
        if (!autoResume || destroyed) return

        handler.post { postNotification(builder, bitmap, this) }
    }

    /**
     * Play and pause only change playWhenReady; the player listeners then refresh the session
     * state. Skips are left to the presenter, together with the background flag.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            exoPlayer.playWhenReady = true
        }

        override fun onPause() {
            exoPlayer.playWhenReady = false
        }

        override fun onSkipToNext() {
            presenter?.skipToNext(pausing)
        }

        override fun onSkipToPrevious() {
            presenter?.skipToPrevious(pausing)
        }
    }

    /**
     * Sent to the UI when playback moves to a cast device; playPosition is the last position
     * captured on pause.
     */
    data class CastParams(
        val data: CastData,
        val playPosition: Long,
    )

    data class OnVideoSizeChangedParams(
        val width: Int,
        val height: Int,
    )

    /**
     * playingAd is changed only by ad events; the other fields are set in onPlayerStateChanged.
     */
    data class PlayerState(
        val loading: Boolean = false,
        val playWhenReady: Boolean = false,
        val keepScreenOn: Boolean = false,
        val playingAd: Boolean = false,
    )

    /**
     * The fourth value is what showMenu receives as focusOnPlayButton.
     */
    data class ShowMenuConfig(
        val show: Boolean,
        val keepIfPresent: Boolean,
        val hideDelay: Long?,
        val focusOnPause: Boolean,
    )

    companion object {
        /**
         * One id shared by startForeground, notify and cancel, so all of them act on the same
         * notification.
         */
        const val NOTIFICATION_ID = 10234902
        private const val EXTRA_ACTION = "eAction"
        const val EXTRA_PARAM = "eParam"

        /**
         * Kept static so the nested MediaReceiver, which has no service reference, can reach the
         * session; each onCreate replaces it.
         */
        private lateinit var mediaSession: MediaSessionCompat


        /**
         * The action and the optional parameter travel as serializable extras, which
         * onStartCommand reads back.
         */
        fun createIntent(
            context: Context,
            action: PlayerAction,
            param: Serializable?,
        ): Intent = Intent(context, PlayerService::class.java)
            .putExtra(EXTRA_ACTION, action)
            .putExtra(EXTRA_PARAM, param)

        /**
         * One IMA loader is built for each ads configuration the media source factory asks for,
         * with this service's listeners and player attached.
         */
        private fun createAdsLoader(
            self: PlayerService,
            adsConfiguration: MediaItem.AdsConfiguration,
        ) = ImaAdsLoader.Builder(self)
            .setAdEventListener { onAdEvent(self, it) }
            .setAdErrorListener { onAdError(self, it) }
            .build().also {
                it.setPlayer(self.exoPlayer)
            }

        private fun onAdEvent(
            self: PlayerService,
            adEvent: AdEvent,
        ) {
            when (adEvent.type) {
                // Clears playingAd, re-arms the ad counters, requests the next ad load and resumes
                // watch-time tracking for the current video.
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    self.playerStateLD.setValue(self.playerStateLD.value?.copy(playingAd = false))
                    self.presenter?.onAdFinished(false)
                    self.loadAdLD.postValue(Unit)
                    self.currentVideo?.let { WatchTimeTracker.instance.startWatching(it.id) }
                }
                // Marks the ad as playing and hides the menu so it does not cover the ad.
                AdEvent.AdEventType.STARTED -> {
                    self.playerStateLD.setValue(self.playerStateLD.value?.copy(playingAd = true))
                    self.hideMenu()
                }
                else -> {
                }
            }
        }

        /**
         * An ad error only requests another ad load; playingAd is left unchanged.
         */
        private fun onAdError(
            self: PlayerService,
            adErrorEvent: AdErrorEvent,
        ) {
            self.loadAdLD.postValue(Unit)
        }

        /**
         * Only while playing is the notification used to start the foreground state; if that call
         * throws, the same notification is posted with notify, as it is when paused.
         */
        private fun postNotification(
            builder: NotificationCompat.Builder,
            bitmap: Bitmap?,
            self: PlayerService,
        ) {
            builder.setLargeIcon(bitmap)
            val notification = builder.build()
            if (!self.exoPlayer.isPlaying()) {
                self.notificationManager.notify(NOTIFICATION_ID, notification)
            } else {
                try {
                    self.startForeground(NOTIFICATION_ID, notification)
                } catch (e: Exception) {
                    e.printStackTrace()
                    self.notificationManager.notify(NOTIFICATION_ID, notification)
                }
            }
        }

        /**
         * Runs on the background executor; postValue hands the params to the main thread. The
         * position is the stored one, not read from the player here.
         */
        private fun postCastParams(self: PlayerService) {
            self.playInCastLD.postValue(
                CastParams(self.presenter?.castData!!, self.playbackPosition)
            )
        }

        private fun postCastParamsFromBackground(self: PlayerService) {
            self.playInCastLD.postValue(
                CastParams(self.presenter?.castData!!, self.playbackPosition)
            )
        }
    }

    /**
     * Stopping the service leads to onDestroy, which releases the session and player and cancels
     * the notification.
     */
    class StopServiceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            context.stopService(
                Intent(
                    context,
                    PlayerService::class.java
                )
            )
        }
    }
}
