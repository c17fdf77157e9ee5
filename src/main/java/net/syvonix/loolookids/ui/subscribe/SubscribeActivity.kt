/*
 * Runs a subscription screen where the user picks a monthly, annual or ads plan and then buys it,
 * watches an ad, restores purchases or opens the privacy or terms pages. Clicks go to a presenter
 * built at the end of onCreate, and its results come back through the SubscribeContract.View
 * callbacks and through LiveData on the shared SubscribeViewModel, which this screen observes to
 * restyle itself. When the screen is not unlocked, a plan action first goes through the navigator
 * with a numeric code, and onActivityResult repeats that action once the result is RESULT_OK. The
 * presenter and binding are lateinit, so every handler relies on onCreate having finished.
 */
package net.syvonix.loolookids.ui.subscribe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import navigation.Navigator
import com.google.firebase.analytics.FirebaseAnalytics
import net.syvonix.loolookids.ui.subscribe.SubscribeContract
import app.databinding.SubscribeBinding
import net.syvonix.loolookids.BillingClientFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.ui.subscribe.SubscribeViewModel.SubscriptionPlan
import net.syvonix.sharedbilling.model.SubscriptionDetail
import util.ConstantFlags
import util.Analytics.logEvent
import net.syvonix.loolookids.utils.openUrl
import util.ViewUtilsKt.setCutoutListener
import util.Analytics.logMonetization
import util.Analytics.showToast
import util.ViewUtilsKt.underline

class SubscribeActivity : LooLooActivity(), SubscribeContract.View {
    companion object {
        const val EXTRA_UNLOCKED = "unlocked"
    }

    /**
     * Built at construction and used only by the click handlers for codes 60 to 65; the presenter
     * gets its own navigator created in onCreate.
     */
    private val navigator: Navigator = ServiceLocator.createNavigator(this)
    /**
     * Read once, on the first subscribe click; a missing extra counts as locked.
     */
    private val unlockedLazy: Boolean by lazy { intent.getBooleanExtra(EXTRA_UNLOCKED, false) }
    private lateinit var binding: SubscribeBinding
    private lateinit var viewModel: SubscribeViewModel
    private lateinit var presenter: SubscribePresenter

    private var onCloseClick: (View) -> Unit = { finish() }
    private var onMonthClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_option_month)
        presenter.selectPlan(SubscriptionPlan.Month)
    }
    private var onAnnualClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_option_year)
        presenter.selectPlan(SubscriptionPlan.Year)
    }
    private var onAdsClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_option_ads)
        presenter.selectPlan(SubscriptionPlan.Ads)
    }
    /**
     * Both branches switch on the current selected plan, and a null plan does nothing. Example:
     * locked with Year selected calls navigate(61), and a RESULT_OK for 61 later shows loading and
     * calls purchaseAnnually. The unlocked branch does not call showLoading before a purchase.
     */
    private var onSubscribeClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe)
        if (isUnlocked()) {
            when (viewModel.selectedPlan.value) {
                SubscriptionPlan.Month -> presenter.purchaseMonthly()
                SubscriptionPlan.Year -> presenter.purchaseAnnually()
                SubscriptionPlan.Ads -> presenter.watchAd()
                else -> Unit
            }
        } else {
            // the request code comes back in onActivityResult
            when (viewModel.selectedPlan.value) {
                // Codes 60, 61 and 65 must stay in step with the matching branches in
                // onActivityResult.
                SubscriptionPlan.Month -> navigator.navigate(60)
                SubscriptionPlan.Year -> navigator.navigate(61)
                SubscriptionPlan.Ads -> navigator.navigate(65)
                else -> Unit
            }
        }
    }
    /**
     * Codes 62, 63 and 64 map to the privacy URL, the terms URL and a restore in onActivityResult.
     */
    private var onPrivacyClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_privacy)
        navigator.navigate(62)
    }
    private var onTermsClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_terms)
        navigator.navigate(63)
    }
    private var onRestoreClick: (View) -> Unit = {
        logEvent(this@SubscribeActivity, R.string.fb_event_subscribe_restore)
        navigator.navigate(64)
    }

    /**
     * Null is skipped because onStatusChanged sets the status back to null after showing a toast.
     * That clears the last value, so LiveData does not deliver the same error again to a new
     * observer, such as after the activity is recreated.
     */
    private var statusObserver: (SubscribeViewModel.SubscribeState?) -> Unit =
            { status -> status?.let { onStatusChanged(it) } }
    /**
     * Only true acts; a later false does not hide the ads option again.
     */
    private var onAdsEnabledChanged: (Boolean?) -> Unit =
            { enabled -> if (enabled == true) onAdsEnabled() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btClose.setOnClickListener(onCloseClick)
        binding.monthlyOption.setOnClickListener(onMonthClick)
        binding.annualOption.setOnClickListener(onAnnualClick)
        binding.adsOption.setOnClickListener(onAdsClick)
        binding.btCta.setOnClickListener(onSubscribeClick)

        underline(binding.tvPivacy)
        binding.tvPivacy.setOnClickListener(onPrivacyClick)
        underline(binding.tvTerms)
        binding.tvTerms.setOnClickListener(onTermsClick)
        underline(binding.tvRestore)
        binding.tvRestore.setOnClickListener(onRestoreClick)

        binding.tvMessage.text = getString(R.string.subscription_message, "Google Play")

        // Runs with the display cutout insets; null insets leave the layout unchanged. Example: a
        // right inset of 80 px and a back_button_margin of 16 px give the close button an end
        // margin of 96 px. The message gets the cutout on each side plus the same base margin.
        setCutoutListener(binding.btClose) { insets ->
            insets?.let {
                val start = it.safeInsetLeft
                val end = it.safeInsetRight

                val closeLayoutParams = (binding.btClose.layoutParams as ViewGroup.MarginLayoutParams)
                closeLayoutParams.setMarginEnd(resources.getDimensionPixelSize(R.dimen.back_button_margin) + end)
                binding.btClose.layoutParams = closeLayoutParams

                val messageLayoutParams = (binding.tvMessage.layoutParams as ViewGroup.MarginLayoutParams)
                messageLayoutParams.setMarginEnd(end + resources.getDimensionPixelSize(R.dimen.subscribe_message_bottom_margin))
                messageLayoutParams.setMarginStart(start + resources.getDimensionPixelSize(R.dimen.subscribe_message_bottom_margin))
                binding.tvMessage.layoutParams = messageLayoutParams
            }
        }

        // initialize ViewModel
        viewModel = ViewModelProviders.of(this).get(SubscribeViewModel::class.java)
        viewModel.status.observe(this, statusObserver)
        viewModel.adsEnabled.observe(this, onAdsEnabledChanged)
        // The title, subtitle and CTA text are set only when this emits, and the trial flag
        // chooses between the trial and no-trial strings.
        viewModel.trialAvailable.observe(this) { availability ->
            binding.tvTitle.setText(if (availability) R.string.subscription_title else R.string.subscription_title_no_trial)
            binding.tvTitle.visibility = View.VISIBLE
            binding.subtitle.visibility = View.VISIBLE
            binding.btCta.setText(if (availability) R.string.subscription_cta else R.string.subscription_cta_no_trial)
        }
        viewModel.monetization.observe(this) {
            logMonetization(this, it)
        }
        viewModel.selectedPlan.observe(this) {
            highlightPlan(it)
        }

        // The presenter is created after all observers are attached, so any state it posts at
        // creation reaches this screen.
        val repository = ServiceLocator.createRepository(this)
        val interactor = BillingClientFactory.createBillingClient(this)
        val navigator = ServiceLocator.createNavigator(this)

        presenter = SubscribePresenterImpl(this, repository, interactor, viewModel, navigator)
    }

    override fun onResume() {
        super.onResume()

        // Reported on each resume, so returning from a result screen logs the screen again.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_subscribe), null)
    }

    override fun onDestroy() {
        try {
            presenter.dispose()
        } catch (e: Exception) {
            // the presenter may not have been created
        }
        super.onDestroy()
    }

    /**
     * A null detail changes nothing, so the monthly option and CTA keep their current visibility.
     * The update is posted to the price view's queue, and any exception stops the remaining steps
     * and is only printed. Example: trialPeriod 7 shows the "after trial" price and the trial
     * label, while 0 shows the plain price and hides the label.
     */
    override fun drawMonthlySubscription(detail: SubscriptionDetail?) {
        if (detail != null) {
            binding.tvMonthlyPrice.post {
                try {
                    binding.tvMonthlyPrice.text = if (detail.trialPeriod > 0) {
                        getString(R.string.subscription_month_price_after, detail.subscriptionPrice)
                    } else {
                        getString(R.string.subscription_month_price, detail.subscriptionPrice)
                    }
                    binding.tvTrialMonthly.text = getString(R.string.subscription_trial, detail.trialPeriod)
                    binding.tvTrialMonthly.visibility = if (detail.trialPeriod > 0) View.VISIBLE else View.GONE
                    binding.monthlyOption.visibility = View.VISIBLE
                    binding.btCta.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Works like drawMonthlySubscription. Here the trial label is written first, so if a later
     * step throws, the label keeps its new value while the price and best-deal text do not.
     */
    override fun drawAnnualSubscription(detail: SubscriptionDetail?) {
        if (detail != null) {
            binding.tvAnnualPrice.post {
                try {
                    binding.tvTrialAnnually.text = getString(R.string.subscription_trial, detail.trialPeriod)
                    binding.tvTrialAnnually.visibility = if (detail.trialPeriod > 0) View.VISIBLE else View.GONE
                    binding.tvAnnualPrice.text = if (detail.trialPeriod > 0) {
                        getString(R.string.subscription_annual_price_after, detail.subscriptionPrice)
                    } else {
                        getString(R.string.subscription_annual_price, detail.subscriptionPrice)
                    }
                    binding.tvBestDeal.text = if (ConstantFlags.instance.alwaysFalse()) {
                        getString(R.string.subscription_best_deal_amazon)
                    } else {
                        // The best-deal text shows detail.monthPrice, not the annual
                        // subscriptionPrice.
                        getString(R.string.subscription_best_deal, detail.monthPrice)
                    }
                    binding.annualOption.visibility = View.VISIBLE
                    binding.btCta.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs at once, while hideLoading is posted, so a hide requested before a show in the same
     * frame still runs after that show.
     */
    override fun showLoading() {
        binding.loadingOverlay?.visibility = View.VISIBLE
        binding.loadingProgress?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loadingOverlay.post { hideLoadingViews() }
    }

    /**
     * Only RESULT_OK is handled here. Codes 62 and 63 fall through to open a URL, 60, 61, 64 and
     * 65 run their action and return, and any other OK code returns without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val url = when (requestCode) {
                62 -> R.string.privacy_url
                63 -> R.string.terms_url
                64 -> {
                    presenter.restorePurchases()
                    return
                }
                60 -> {
                    showLoading()
                    presenter.purchaseMonthly()
                    return
                }
                61 -> {
                    showLoading()
                    presenter.purchaseAnnually()
                    return
                }
                65 -> {
                    logEvent(this, R.string.fb_event_subscribe_ads)
                    presenter.watchAd()
                    return
                }
                else -> return
            }
            this.openUrl(getString(url))
        } else {
            // Results that are not OK are passed to the base class, and nothing is retried.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun hideLoadingViews() {
        try {
            binding.loadingOverlay.visibility = View.GONE
            binding.loadingProgress.visibility = View.GONE
        } catch (e: Exception) {
            // the views may be gone by the time this runs
        }
    }

    /**
     * ERROR and NO_SUBSCRIPTIONS each show a toast and then reset the status.
     * SUBSCRIPTION_RESTORED closes the screen. Loading is hidden for every non-null state, even
     * after finish has been called.
     */
    private fun onStatusChanged(status: SubscribeViewModel.SubscribeState) {
        when (status) {
            SubscribeViewModel.SubscribeState.ERROR -> {
                showToast(this, getString(R.string.common_error))
                // Setting null calls statusObserver again at once; its null check stops a second
                // toast.
                viewModel.status.value = null
            }
            SubscribeViewModel.SubscribeState.NO_SUBSCRIPTIONS -> {
                showToast(this, getString(R.string.subscription_restore_empty))
                viewModel.status.value = null
            }
            SubscribeViewModel.SubscribeState.SUBSCRIPTION_RESTORED -> finish()
            else -> Unit
        }
        hideLoading()
    }

    /**
     * Once ads are enabled, the label and ads columns get the same, wider margin on both sides,
     * which makes room for the extra ads option.
     */
    private fun onAdsEnabled() {
        binding.adsColumn.visibility = View.VISIBLE
        binding.adsOption.visibility = View.VISIBLE
        binding.btCta.visibility = View.VISIBLE

        val dimension = resources.getDimensionPixelSize(R.dimen.subscribe_column_margin_horizontal_with_ads)

        val labelParams = binding.labelColumn.layoutParams as ConstraintLayout.LayoutParams
        labelParams.marginStart = dimension
        labelParams.marginEnd = dimension
        binding.labelColumn.layoutParams = labelParams

        val adsParams = binding.adsColumn.layoutParams as ConstraintLayout.LayoutParams
        adsParams.marginStart = dimension
        adsParams.marginEnd = dimension
        binding.adsColumn.layoutParams = adsParams
    }

    /**
     * Called on each selectedPlan change. It restyles all three options every time, so the old
     * selection is cleared without being tracked: the matching option gets the green text, check
     * mark and selected background, and the other two get the 20% black and unselected background.
     */
    private fun highlightPlan(plan: SubscriptionPlan) {
        val colorSelected = ContextCompat.getColor(this, R.color.button_green_dark_end)
        val colorNonSelected = ContextCompat.getColor(this, R.color.black20)

        val monthSelected = plan == SubscriptionPlan.Month
        val monthColor = if (monthSelected) colorSelected else colorNonSelected

        binding.ivMonthlySelected.visibility = if (monthSelected) View.VISIBLE else View.GONE
        binding.tvTrialMonthly.setTextColor(monthColor)
        binding.tvMonthlyPrice.setTextColor(monthColor)
        binding.monthlyOptionBackground.setBackgroundResource(if (monthSelected) R.drawable.bg_subscribe_option_selected else R.drawable.bg_subscribe_option_not_selected)

        val annualSelected = plan == SubscriptionPlan.Year
        val annualColor = if (annualSelected) colorSelected else colorNonSelected

        binding.ivAnnualSelected.visibility = if (annualSelected) View.VISIBLE else View.GONE
        binding.tvTrialAnnually.setTextColor(annualColor)
        binding.tvAnnualPrice.setTextColor(annualColor)
        binding.annualOptionBackground.setBackgroundResource(if (annualSelected) R.drawable.bg_subscribe_option_selected else R.drawable.bg_subscribe_option_not_selected)

        val adsSelected = plan == SubscriptionPlan.Ads
        val adsColor = if (adsSelected) colorSelected else colorNonSelected

        binding.ivAdsSelected.visibility = if (adsSelected) View.VISIBLE else View.GONE
        binding.tvAdsNote.setTextColor(adsColor)
        binding.tvAds.setTextColor(adsColor)
        binding.adsOptionBackground.setBackgroundResource(if (adsSelected) R.drawable.bg_subscribe_option_selected else R.drawable.bg_subscribe_option_not_selected)
    }

    /**
     * Decides whether the subscribe click acts directly or first goes through the navigator.
     */
    private fun isUnlocked(): Boolean {
        return unlockedLazy
    }
}
