/*
 * Shows a TV home screen whose videos are split across two horizontal rows, fed by a view model
 * and driven by a presenter. onCreate sets up both rows the same way, observes the view model,
 * then builds the presenter, which receives that view model, so that order must stay. Each state
 * emission splits the videos by index parity and then either keeps focus at the same child slot
 * (after a hide) or resets the rows to the start. A short tap zooms the tapped thumbnail to full
 * screen, and only when that animation ends does the presenter open the video.
 */
package net.syvonix.loolookids.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityHomeTvBinding
import app.home.HomePresenter
import app.home.ThumbnailCallbacks
import net.syvonix.loolookids.ui.home.HomeView
import app.home.HomeViewModel
import app.home.HomeViewState
import app.home.ItemOffsetDecoration
import app.home.VideoListAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import util.Analytics
import util.ConsentManager
import net.syvonix.loolookids.ads.AdsManager
import net.syvonix.loolookids.BillingClientFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp
import net.syvonix.loolookids.ui.LooLooTVActivity
import net.syvonix.loolookids.ui.common.CustomLinearLayoutManager

class HomeTVActivity : LooLooTVActivity(), ThumbnailCallbacks, HideVideoSheet.HideVideoListener {

    private lateinit var presenter: HomeView
    private lateinit var viewModel: HomeViewModel
    private lateinit var binding: ActivityHomeTvBinding
    private lateinit var adapterTop: VideoListAdapter
    private lateinit var adapterBottom: VideoListAdapter

    /**
     * Set by onHideVideoClicked and cleared at the end of updateVideos, so only the next state
     * update after a hide keeps the focused slot instead of scrolling back to the start.
     */
    private var hideRequested = false
    /**
     * Cleared after the first updateVideos, so the top row's first item is given focus
     * automatically only once, on the first load.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeTvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.vRecyclerTop.addItemDecoration(ItemOffsetDecoration(-Analytics.dpToPx(this, 30), 0))
        binding.vRecyclerTop.layoutManager = CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The second argument is the only difference between the two rows' adapters. When the
        // callback's isLong flag is set, the presenter opens the video at once with true;
        // otherwise the tapped rect starts the zoom animation.
        adapterTop = VideoListAdapter(ServiceLocator.createRepository(this), true, { video, rect, isLong ->
            Analytics.logVideoSource(this, video, R.string.fb_content_source_home)
            if (isLong) presenter.onVideoClicked(video.identifier, true)
            else startThumbnailTransition(binding.vRecyclerTop, video, rect)
        }, {
            Analytics.logEvent(this, R.string.fb_event_home_related_app)
            openRelatedApp(it)
        }, ::onVideoLongClicked)
        binding.vRecyclerTop.adapter = adapterTop

        binding.vRecyclerBottom.addItemDecoration(ItemOffsetDecoration(-Analytics.dpToPx(this, 30), 0))
        binding.vRecyclerBottom.layoutManager = CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapterBottom = VideoListAdapter(ServiceLocator.createRepository(this), false, { video, rect, isLong ->
            Analytics.logVideoSource(this, video, R.string.fb_content_source_home)
            if (isLong) presenter.onVideoClicked(video.identifier, true)
            else startThumbnailTransition(binding.vRecyclerBottom, video, rect)
        }, {
            Analytics.logEvent(this, R.string.fb_event_home_related_app)
            openRelatedApp(it)
        }, ::onVideoLongClicked)
        binding.vRecyclerBottom.adapter = adapterBottom

        binding.vPrimaryButton.setOnClickListener {
            presenter.openSearch()
        }

        binding.vSecondaryButton.setOnClickListener {
            presenter.openSettings()
        }

        // The playlists view stays hidden, though observeViewModel still pushes playlists and the
        // selected playlist into it.
        binding.vPlaylists.visibility = View.GONE

        binding.vFeaturedApp.setOnAppClickListener {
            Analytics.logEvent(this, R.string.fb_event_home_featured_app)
            openRelatedApp(it)
        }

        // observeViewModel assigns viewModel, which initPresenter passes to the presenter;
        // swapping these two calls would read an uninitialized lateinit property and throw.
        observeViewModel()
        initPresenter()

        AdsManager.initAdsSDK(application)
        ConsentManager.instance.gatherConsent(this)
    }

    override fun onResume() {
        super.onResume()
        // The full-screen thumbnail from startThumbnailTransition is still visible when the user
        // comes back, so it is hidden here before focus is restored.
        binding.vThumbnail.visibility = View.GONE
        restoreFocus()

        // Called on every resume so both rows reflect any ad-free change made while the screen was
        // away.
        adapterTop.refreshAdFree()
        adapterBottom.refreshAdFree()
        presenter.onResume()

        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.setCurrentScreen(this, getString(R.string.fb_screen_home),null)
    }

    private fun openRelatedApp(app: RelatedApp) {
        presenter.openRelatedApp(app)
    }

    private fun onVideoLongClicked(video: Video) {
        val sheet = HideVideoSheet.newInstance(video.identifier, video.title)
        sheet.show(supportFragmentManager, null)
    }

    /**
     * Uses the focused child's index among the row's attached views, not its adapter position, and
     * refocuses that slot after the next layout pass via post. If neither row holds focus, the top
     * row's first child is focused after 100 ms.
     */
    private fun restoreFocus() {
        binding.vRecyclerTop.focusedChild?.let {
            val focusIndex = binding.vRecyclerTop.indexOfChild(it)
            if (focusIndex >= 0) {
                binding.vRecyclerTop.post { binding.vRecyclerTop.getChildAt(focusIndex)?.requestFocus() }
            }
        } ?: run {
            var handled = false
            binding.vRecyclerBottom.focusedChild?.let {
                handled = true
                val focusIndex = binding.vRecyclerBottom.indexOfChild(it)
                if (focusIndex >= 0) {
                    binding.vRecyclerBottom.post { binding.vRecyclerBottom.getChildAt(focusIndex)?.requestFocus() }
                }
            }
            if (!handled) {
                binding.vRecyclerTop.postDelayed({ binding.vRecyclerTop.getChildAt(0)?.requestFocus() }, 100)
            }
        }
    }

    override fun playAds() {
        presenter.scheduleNextAdAndOpenPlayer()
    }

    override fun onHideVideoClicked(videoId: String) {
        // The flag is set before hideVideo so the state update that follows keeps focus where the
        // hidden item was.
        hideRequested = true
        presenter.hideVideo(videoId)
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModel.state.observe(this) {
            binding.vPlaylists.setPlaylists(it.playlists)
            binding.vPlaylists.setSelectedPlaylist(it.selectedPlaylist)
            updateVideos(it)
        }
        viewModel.relatedApps.observe(this) {
            binding.vFeaturedApp.bind(it)
        }
        viewModel.languages.observe(this) {
            Analytics.logLanguage(this, it)
        }
        viewModel.monetization.observe(this) {
            Analytics.trackMonetization(this, it)
        }
    }

    /**
     * Rebuilds both rows from one state. The focused slot is captured before the adapters change,
     * because the children are rebound once new lists are added.
     */
    private fun updateVideos(state: HomeViewState) {
        var focusIndexTop = -1
        var focusIndexBottom = -1
        if (hideRequested) {
            binding.vRecyclerTop.focusedChild?.let {
                focusIndexTop = binding.vRecyclerTop.indexOfChild(it)
            } ?: run {
                binding.vRecyclerBottom.focusedChild?.let {
                    focusIndexBottom = binding.vRecyclerBottom.indexOfChild(it)
                }
            }
        }

        // Videos alternate between the top and bottom rows
        val topVideos = ArrayList<Any>()
        // Even indices go to the top row and odd ones to the bottom row. For example, videos [a,
        // b, c, d, e] give top [a, c, e] and bottom [b, d].
        state.videos.filterIndexed { index, _ -> index % 2 == 0 }.mapTo(topVideos) { it }
        val bottomVideos = ArrayList<Any>()
        state.videos.filterIndexed { index, _ -> index % 2 == 1 }.mapTo(bottomVideos) { it }

        // Each adapter gets a copy of the state with only the video list swapped for its own row's
        // list; playlists, the selected playlist and the language stay the same.
        adapterTop.addVideos(state.copy(state.playlists, state.selectedPlaylist, topVideos, state.language))
        adapterBottom.addVideos(state.copy(state.playlists, state.selectedPlaylist, bottomVideos, state.language))

        // After a hide, focus returns to the same child slot, which now shows the next video.
        // Otherwise the row that holds focus itself focuses its first child, the other row scrolls
        // to the start, and with no focused row both rows scroll back.
        if (hideRequested) {
            if (focusIndexTop >= 0) binding.vRecyclerTop.post { binding.vRecyclerTop.getChildAt(focusIndexTop)?.requestFocus() }
            if (focusIndexBottom >= 0) binding.vRecyclerBottom.post { binding.vRecyclerBottom.getChildAt(focusIndexBottom)?.requestFocus() }
        } else {
            if (binding.vRecyclerTop.isFocused) {
                binding.vRecyclerTop.post { binding.vRecyclerTop.getChildAt(0)?.requestFocus() }
                binding.vRecyclerBottom.post { binding.vRecyclerBottom.scrollToPosition(0) }
            } else if (binding.vRecyclerBottom.isFocused) {
                binding.vRecyclerBottom.post { binding.vRecyclerBottom.getChildAt(0)?.requestFocus() }
                binding.vRecyclerTop.post { binding.vRecyclerTop.scrollToPosition(0) }
            } else {
                binding.vRecyclerTop.post { binding.vRecyclerTop.scrollToPosition(0) }
                binding.vRecyclerBottom.post { binding.vRecyclerBottom.scrollToPosition(0) }
                if (firstLoad) binding.vRecyclerTop.post { binding.vRecyclerTop.getChildAt(0)?.requestFocus() }
            }
        }
        hideRequested = false
        firstLoad = false
    }

    private fun startThumbnailTransition(view: RecyclerView, video: Video, rect: Rect) {
        Picasso.get().load(video.thumbnailUrl).noFade().into(binding.vThumbnail)
        binding.vThumbnail.alpha = 1f
        presenter.loadThumbnail(video)

        // rect.top is relative to the row, so the row's y and the container's y are added to place
        // the copy in screen-level layout coordinates. rect.left is used unchanged for x.
        val thumbY = binding.vContainer.y + view.y + rect.top

        val layoutParams = binding.vThumbnail.layoutParams as ConstraintLayout.LayoutParams
        // The rect carries width in right and height in bottom, not edge coordinates. For rect
        // (40, 10, 300, 170) in a row at y 200 inside a container at y 100, the copy is 300 by 170
        // at x 40, y 310.
        layoutParams.width = rect.right
        layoutParams.height = rect.bottom
        binding.vThumbnail.layoutParams = layoutParams
        binding.vThumbnail.x = rect.left.toFloat()
        binding.vThumbnail.y = thumbY

        // With a single target value, each animator runs from the view's current x or y, set just
        // above, to 0.
        val translateX = ObjectAnimator.ofFloat(binding.vThumbnail, "x", 0f)
        val translateY = ObjectAnimator.ofFloat(binding.vThumbnail, "y", 0f)

        val screenSize = Analytics.getScreenSize(this)
        // Width and height are layout params rather than animatable properties, so each frame
        // writes the new size and calls requestLayout. The copy grows from the rect size to the
        // full screen size.
        val widthAnimator = ValueAnimator.ofInt(rect.right, screenSize.x)
        widthAnimator.addUpdateListener {
            val animLayoutParams = binding.vThumbnail.layoutParams
            animLayoutParams.width = it.animatedValue as Int
            binding.vThumbnail.requestLayout()
        }
        val heightAnimator = ValueAnimator.ofInt(rect.bottom, screenSize.y)
        heightAnimator.addUpdateListener {
            val animLayoutParams = binding.vThumbnail.layoutParams
            animLayoutParams.height = it.animatedValue as Int
            binding.vThumbnail.requestLayout()
        }

        val animatorSet = AnimatorSet()
        // A duration set on the AnimatorSet applies to all four child animators, so they stay in
        // step.
        animatorSet.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.vThumbnail.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The video opens only after the zoom finishes, using false, unlike the long-press
                // path, which passes true.
                presenter.onVideoClicked(video.identifier, false)
            }
        })
        animatorSet.playTogether(listOf(translateX, translateY, widthAnimator, heightAnimator))
        animatorSet.start()
    }

    /**
     * Both callbacks are left empty because this screen runs its own transition in
     * startThumbnailTransition.
     */
    override fun animateThumbnail() {}
    override fun updateThumbnail(url: String?) {}

    private fun initPresenter() {
        // The activity passes itself to the presenter together with the view model, which onCreate
        // has already set through observeViewModel. The presenter gets its own repository
        // instance, separate from the ones the two adapters use.
        presenter = HomePresenter(applicationContext, ServiceLocator.createRepository(this), ServiceLocator.createNavigator(this), this, viewModel, BillingClientFactory.createBillingClient(this))
    }
}
