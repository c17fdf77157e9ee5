/*
 * Builds the home screen: two horizontal rows of video thumbnails fed from a view model, a
 * featured related-app icon, settings and search buttons, and rewarded ads before playback.
 * onCreate wires the adapters and cutout padding, then runs observeViewModel before initPresenter,
 * because the presenter is handed the view model. State updates flow into onPlaylistsUpdated,
 * which splits the video list across the two adapters. A tapped video the user cannot access is
 * kept in pendingVideoToAnimate until animateThumbnail or the premium dialog's "not now" runs the
 * expanding-thumbnail transition, which ends by asking the presenter to open the video.
 */
package net.syvonix.loolookids.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import databinding.ActivityHomeBinding
import app.home.HomePresenter
import app.home.HomeViewModel
import app.home.HomeViewState
import app.home.RateDialogFragment
import app.home.ThumbnailCallbacks
import app.home.VideoAdapter
import premium.PremiumDialog
import util.Analytics
import util.ConstantFlags
import util.ConsentManager
import util.ViewUtilsKt.setCutoutListener
import net.syvonix.loolookids.BillingClientFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ads.AdsManager
import net.syvonix.loolookids.ads.RewardedAd
import net.syvonix.loolookids.ads.RewardedAdI
import net.syvonix.loolookids.ads.RewardedAdListener
import net.syvonix.loolookids.data.local.PreferencesManager
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp
import net.syvonix.loolookids.ui.LooLooActivity
import kotlin.math.max

class HomeActivity : LooLooActivity(), ThumbnailCallbacks, RewardedAdListener, PremiumDialog.Listener,
    HideVideoSheet.HideVideoListener {

    /**
     * Holds the row, video and item bounds of a tapped video so its transition can run later.
     * runThumbnailTransition reads right and bottom as the start width and height, left as x, and
     * top as an offset from the row's y.
     */
    data class VideoToAnimate(val recyclerView: RecyclerView, val video: Video, val bounds: Rect)

    private lateinit var binding: ActivityHomeBinding
    private lateinit var presenter: HomeView
    private lateinit var viewModel: HomeViewModel
    private lateinit var adapterTop: VideoAdapter
    private lateinit var adapterBottom: VideoAdapter
    /**
     * Set only by openVideo when access is missing. animateThumbnail clears it after running;
     * onPremiumDialogNotNowClicked runs it but leaves it set.
     */
    private var pendingVideoToAnimate: VideoToAnimate? = null
    /**
     * Created with the activity; init runs in onCreate, loadAd on every state update and onResume
     * in onResume.
     */
    private val adsHelper: RewardedAdI = RewardedAd()
    /**
     * Fixed at 2, so bindVideoRows splits videos across both rows, the bottom row is shown and
     * both adapters get false as their second argument.
     */
    private val columnCount by lazy { 2 }

    /**
     * Observers only fire once the activity is started, so the presenter built in initPresenter
     * already exists when onDownloadingIdsChanged calls it.
     */
    private fun observeViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        viewModel.state.observe(this, { onPlaylistsUpdated(it) })
        viewModel.enabled.observe(this, { onReviewPromptChanged(it) })
        // A null value hides the featured app. Otherwise any pending icon load is cancelled before
        // the new one starts, so an older request cannot finish into the view, and the click
        // listener is replaced so it always opens the latest app.
        viewModel.relatedApps.observe(this, { app ->
            if (app == null) {
                binding.featuredApp.visibility = View.GONE
            } else {
                Picasso.get().cancelRequest(binding.featuredAppIcon)
                Picasso.get()
                    .load(app.icon)
                    .placeholder(R.drawable.ic_thumbnail_placeholder)
                    .into(binding.featuredAppIcon)
                binding.featuredAppIcon.setOnClickListener {
                    Analytics.logEvent(this, R.string.fb_event_home_featured_app)
                    openRelatedApp(app)
                }
                binding.featuredApp.visibility = View.VISIBLE
            }
        })
        // Observed from the shared preferences manager rather than the view model.
        PreferencesManager.instance.downloadingIds.observe(this, { onDownloadingIdsChanged(it) })
        viewModel.languages.observe(this, { Analytics.logLanguage(this, it) })
        viewModel.monetization.observe(this, { Analytics.logMonetization(this, it) })
    }

    private fun onPlaylistsUpdated(data: HomeViewState) {
        binding.vPlaylists.setPlaylists(data.playlists)
        binding.vPlaylists.setSelectedPlaylist(data.selectedPlaylist)
        // A new ad load is requested on every state emission, not only the first.
        adsHelper.loadAd(this)
        bindVideoRows(data)
    }

    private fun onReviewPromptChanged(showPrompt: Boolean?) {
        if (showPrompt == true) {
            requestReview()
        }
    }

    /**
     * A null set leaves both adapters as they are, but the presenter is still refreshed.
     */
    private fun onDownloadingIdsChanged(ids: Set<String>?) {
        if (ids != null) {
            adapterTop.setDownloadedIds(ids)
            adapterBottom.setDownloadedIds(ids)
        }
        presenter.refresh()
    }

    // Scales the top image to cover the view, never below its natural size.
    private fun scaleTopImage(targetWidth: Int, targetHeight: Int) =
        binding.topImage.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself first, so the scaling runs once, after the first
                // layout. Example: a 1080x700 view with targets 768 and 576 gives scaleX 1.406 and
                // scaleY 1.215, so scale 1.406; a view smaller than the targets on both axes gets
                // 1.
                override fun onGlobalLayout() {
                    try {
                        binding.topImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val scaleX = binding.topImage.width.toFloat() / targetWidth
                        val scaleY = binding.topImage.height.toFloat() / targetHeight
                        val scale = max(1F, max(scaleX, scaleY))
                        val matrix = Matrix()
                        matrix.postScale(scale, scale)
                        binding.topImage.imageMatrix = matrix
                    } catch (e: Exception) {
                    }
                }
            })

    private fun bindVideoRows(data: HomeViewState) {
        if (columnCount == 1) {
            adapterTop.updateData(data)
        } else if (columnCount == 2) {
            // Even positions go to the top row, odd positions to the bottom row.
            val left = data.videos.filterIndexed { index, _ -> index % 2 == 0 }
            val right = data.videos.filterIndexed { index, _ -> index % 2 == 1 }
            // Only the video list changes between the two copies. Example: videos a, b, c, d, e
            // give the top adapter a, c, e and the bottom adapter b, d. With one column the bottom
            // adapter would get no update.
            adapterTop.updateData(data.copy(data.playlists, data.selectedPlaylist, left, data.language))
            adapterBottom.updateData(data.copy(data.playlists, data.selectedPlaylist, right, data.language))
        }
    }

    /**
     * Places both overlay images over the tapped item, then grows them to the screen size at the
     * origin while the top one fades, so the view appears to expand into the player.
     */
    private fun runThumbnailTransition(view: RecyclerView, video: Video, bounds: Rect) {
        Picasso.get().load(video.thumbnailUrl).noFade().into(binding.thumbnailTop)
        Picasso.get().load(video.thumbnailUrl).noFade().into(binding.thumbnailBottom)
        binding.thumbnailTop.alpha = 1F
        presenter.loadThumbnail(video)
        // Adds the item's top to the row's y, putting the overlays in the same coordinate space as
        // the row.
        val viewY = view.y + bounds.top

        val paramsTop = binding.thumbnailTop.layoutParams as ConstraintLayout.LayoutParams
        paramsTop.width = bounds.right
        paramsTop.height = bounds.bottom
        binding.thumbnailTop.layoutParams = paramsTop
        binding.thumbnailTop.x = bounds.left.toFloat()
        binding.thumbnailTop.y = viewY

        val paramsBottom = binding.thumbnailBottom.layoutParams as ConstraintLayout.LayoutParams
        paramsBottom.width = bounds.right
        paramsBottom.height = bounds.bottom
        binding.thumbnailBottom.layoutParams = paramsBottom
        binding.thumbnailBottom.x = bounds.left.toFloat()
        binding.thumbnailBottom.y = viewY

        val animXTop = ObjectAnimator.ofFloat(binding.thumbnailTop, "x", 0F)
        val animYTop = ObjectAnimator.ofFloat(binding.thumbnailTop, "y", 0F)
        val animXBottom = ObjectAnimator.ofFloat(binding.thumbnailBottom, "x", 0F)
        val animYBottom = ObjectAnimator.ofFloat(binding.thumbnailBottom, "y", 0F)
        val screenSize = Analytics.getScreenSize(this)
        // Animates the width from the item width to the screen width; the update listener writes
        // each frame's value into the layout params.
        val widthAnim = ValueAnimator.ofInt(bounds.right, screenSize.x)
            .apply { addUpdateListener(::updateWidthAnimation) }
        val heightAnim = ValueAnimator.ofInt(bounds.bottom, screenSize.y)
            .apply { addUpdateListener(::updateHeightAnimation) }
        // Only the top overlay fades, so when the set ends the bottom one is what remains visible,
        // with whatever image updateThumbnail last put there.
        val alphaTop = ObjectAnimator.ofFloat(binding.thumbnailTop, "alpha", 0F)
        val transformAnimatorSet = AnimatorSet().apply {
            // The set's duration applies to every child animator, so all seven run in step.
            duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Opening the video waits for the end of the transition, with arguments that
                    // differ from the direct call in openVideo.
                    presenter.onVideoClicked(video.identifier, false, true)
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The overlays become visible only when the animation starts; onResume hides
                    // them again.
                    binding.thumbnailTop.visibility = View.VISIBLE
                    binding.thumbnailBottom.visibility = View.VISIBLE
                }
            })
        }
        transformAnimatorSet.playTogether(
            animXTop, animYTop, widthAnim, heightAnim, animXBottom, animYBottom, alphaTop
        )
        transformAnimatorSet.start()
    }

    private fun updateWidthAnimation(animation: ValueAnimator) {
        // The width field is changed in place on the existing params, so requestLayout is needed
        // for the new size to be laid out; both overlays get the same value each frame.
        binding.thumbnailTop.layoutParams.width = animation.animatedValue as Int
        binding.thumbnailTop.requestLayout()
        binding.thumbnailBottom.layoutParams.width = animation.animatedValue as Int
        binding.thumbnailBottom.requestLayout()
    }

    private fun updateHeightAnimation(animation: ValueAnimator) {
        binding.thumbnailTop.layoutParams.height = animation.animatedValue as Int
        binding.thumbnailTop.requestLayout()
        binding.thumbnailBottom.layoutParams.height = animation.animatedValue as Int
        binding.thumbnailBottom.requestLayout()
    }

    private fun initPresenter() {
        // Needs viewModel, which only observeViewModel sets, so it must run after it.
        presenter = HomePresenter(
            applicationContext,
            ServiceLocator.createRepository(this),
            ServiceLocator.createNavigator(this),
            this,
            viewModel,
            BillingClientFactory.createBillingClient(this)
        )
    }

    private fun onSettingsClicked() {
        presenter.openSearch()
    }

    private fun onSearchClicked() {
        presenter.openSettings()
    }

    fun onDeleteVideoClicked(video: Video) {
        presenter.deleteVideo(video)
    }

    fun onDownloadVideoClicked(video: Video) {
        presenter.showVideo(video)
    }

    private fun openRelatedApp(relatedApp: RelatedApp) {
        presenter.openRelatedApp(relatedApp)
    }

    /**
     * Logs the content source first, then either opens the video at once or stores the tap and
     * lets the presenter show its error path.
     */
    private fun openVideo(view: RecyclerView, video: Video, bounds: Rect, hasAccess: Boolean) {
        Analytics.logContentSource(this, video, R.string.fb_content_source_home)
        if (hasAccess) {
            presenter.onVideoClicked(video.identifier, true)
        } else {
            pendingVideoToAnimate = VideoToAnimate(view, video, bounds)
            presenter.showError(video.identifier)
        }
    }

    fun onVideoLongClicked(video: Video) {
        // The sheet reports back through onHideVideoClicked.
        HideVideoSheet
            .newInstance(video.identifier, video.title)
            .show(supportFragmentManager, null)
    }

    override fun animateThumbnail() {
        // Runs the stored transition once and clears it, so repeat calls do nothing.
        pendingVideoToAnimate?.let {
            runThumbnailTransition(it.recyclerView, it.video, it.bounds)
            pendingVideoToAnimate = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        scaleTopImage(
            Analytics.getScaledSize(this, 768),
            Analytics.getScaledSize(this, 576)
        )
        binding.vRecyclerTop.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapterTop = VideoAdapter(
            ServiceLocator.createRepository(this),
            columnCount == 1,
            true,
            { video, bounds, hasAccess ->
                openVideo(binding.vRecyclerTop, video, bounds, hasAccess)
            },
            this::onDownloadVideoClicked,
            {
                Analytics.logEvent(this, R.string.fb_event_home_related_app)
                openRelatedApp(it)
            },
            this::onDeleteVideoClicked,
            this::onVideoLongClicked
        )
        binding.vRecyclerTop.adapter = adapterTop
        // The bottom row is shown only when there is more than one column.
        binding.vRecyclerBottom.isVisible = columnCount > 1
        binding.vRecyclerBottom.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapterBottom = VideoAdapter(
            ServiceLocator.createRepository(this),
            columnCount == 1,
            false,
            { video, bounds, hasAccess ->
                openVideo(binding.vRecyclerBottom, video, bounds, hasAccess)
            },
            this::onDownloadVideoClicked,
            {
                Analytics.logEvent(this, R.string.fb_event_home_related_app)
                openRelatedApp(it)
            },
            this::onDeleteVideoClicked,
            this::onVideoLongClicked
        )
        binding.vRecyclerBottom.adapter = adapterBottom
        binding.buttonSettings.setOnClickListener { onSettingsClicked() }
        binding.buttonSearch.setOnClickListener { onSearchClicked() }
        binding.vPlaylists.isVisible = false
        // Each row is padded by its cutout safe inset plus the item margin; a null cutout counts
        // as zero insets. Both buttons use the larger of the two insets, so they stay symmetric:
        // left 0, right 80 and a 16 pixel margin give both buttons 96.
        setCutoutListener(binding.vRecyclerTop) { cutout ->
            val left = cutout?.safeInsetLeft ?: 0
            val right = cutout?.safeInsetRight ?: 0
            val itemMargin = resources.getDimensionPixelSize(
                R.dimen.home_video_item_horizontal_margin
            )
            binding.vRecyclerTop.setPaddingRelative(left + itemMargin, 0, right + itemMargin, 0)
            binding.vRecyclerBottom.setPaddingRelative(left + itemMargin, 0, right + itemMargin, 0)
            binding.vPlaylists.setContentPadding(left + itemMargin, 0, right + itemMargin, 0)
            val buttonMargin = resources.getDimensionPixelSize(R.dimen.home_logo_start_margin)
            val actualInset = max(left, right)
            val paramsSettings = binding.buttonSettings.layoutParams as ConstraintLayout.LayoutParams
            paramsSettings.marginEnd = actualInset + buttonMargin
            binding.buttonSettings.layoutParams = paramsSettings
            val paramsSearch = binding.buttonSearch.layoutParams as ConstraintLayout.LayoutParams
            paramsSearch.marginStart = actualInset + buttonMargin
            binding.buttonSearch.layoutParams = paramsSearch
        }

        if (ConstantFlags.instance.alwaysFalse()) {
            binding.bannerView.visibility = View.GONE
        }
        adsHelper.init(this)
        observeViewModel()
        // Must come after observeViewModel, which sets viewModel.
        initPresenter()
        AdsManager.initAdsSDK(application)
        // The player service is stopped both on creation and on each new intent to this activity.
        stopPlayerService()
        ConsentManager.instance.gatherConsent(this)
    }

    private fun stopPlayerService() {
        try {
            // Named by class name: the player service is in another part of the build.
            stopService(Intent().setClassName(this, "net.syvonix.loolookids.ui.player.service.PlayerService"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        stopPlayerService()
    }

    override fun onPremiumDialogNotNowClicked(videoId: String) {
        // Replays the transition only when the stored video matches the dialog's id; other ids are
        // ignored.
        pendingVideoToAnimate?.video?.let {
            if (it.identifier == videoId) {
                runThumbnailTransition(
                    pendingVideoToAnimate!!.recyclerView,
                    pendingVideoToAnimate!!.video, pendingVideoToAnimate!!.bounds
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any overlays left from a previous transition when the user comes back to this
        // screen.
        binding.thumbnailTop.visibility = View.GONE
        binding.thumbnailBottom.visibility = View.GONE
        adapterTop.refreshOffline()
        adapterBottom.refreshOffline()
        presenter.onResume()
        // The activity is passed both as the context and as the rewarded-ad listener.
        adsHelper.onResume(this, this)
        FirebaseAnalytics
            .getInstance(this)
            .setCurrentScreen(this, getString(R.string.fb_screen_home), null)
    }

    /**
     * When no ad is ready, the next ad is scheduled and the player opens at once. After a shown
     * ad, onRewarded opens the player.
     */
    override fun playAds() {
        if (adsHelper.isLoaded()) {
            adsHelper.show(this)
        } else {
            presenter.scheduleNextAdAndOpenPlayer()
        }
    }

    override fun onRewarded() {
        presenter.openPlayer()
    }

    private fun requestReview() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the app's own rate dialog is shown and recorded as shown at once.
            RateDialogFragment().show(supportFragmentManager, null)
            presenter.onReviewDialogShown()
        } else {
            val manager = ReviewManagerFactory.create(this)
            // The review flow is launched only when the request succeeds. A failed request ends
            // here without recording the review dialog as shown.
            manager.requestReviewFlow().addOnCompleteListener {
                if (it.isSuccessful) {
                    manager.launchReviewFlow(this, it.result)
                        .addOnCompleteListener(::onReviewFlowResult)
                }
            }
        }
    }

    /**
     * The review dialog is recorded as shown after the review flow completes, whatever its result.
     */
    private fun onReviewFlowResult(task: Task<Void>) {
        presenter.onReviewDialogShown()
    }

    override fun updateThumbnail(url: String?) {
        // A null url is ignored. Only the bottom overlay is updated, the one that stays opaque
        // during the transition.
        url?.let { Picasso.get().load(it).into(binding.thumbnailBottom) }
    }

    override fun onHideVideoClicked(videoId: String) {
        // Reached from the sheet opened by onVideoLongClicked.
        presenter.hideVideo(videoId)
    }
}
