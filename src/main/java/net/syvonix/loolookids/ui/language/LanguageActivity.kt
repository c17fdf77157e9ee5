/*
 * Shows the app's languages as rows of buttons on the phone screen and lets the user pick one. The
 * activity gets a view model, then observes its loading, languages, selectedLanguage and state
 * data. Next it creates a presenter that is handed both this activity and that view model, and
 * starts it last so that updates reach observers already in place. Button clicks and the
 * confirmation dialog's callback go to the presenter. Results come back only through view model
 * state, which the activity turns into a dialog, an error, a locale change or the activity result.
 */
package net.syvonix.loolookids.ui.language

import util.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import app.databinding.ActivityLanguageBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.config.AppLanguageModel
import net.syvonix.loolookids.ui.LooLooActivity
import language.LanguageView
import java.util.Locale
import kotlin.math.max

class LanguageActivity : LooLooActivity(), LanguageView, LanguageConfirmationDialogListener {

    /**
     * All three are set during onCreate; viewModel must be assigned before the presenter is built,
     * because the presenter takes it as a constructor argument.
     */
    private lateinit var viewModel: LanguageViewModel
    private lateinit var binding: ActivityLanguageBinding
    private lateinit var presenter: LanguagePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityLanguageBinding.inflate(this.layoutInflater)
        this.setContentView(this.binding.root)

        // On recreation the result is marked OK up front, so leaving without a new state event
        // still reports OK to the caller.
        if (savedInstanceState != null) {
            setResult(Activity.RESULT_OK)
        }

        // The order matters: initPresenter reads viewModel, so setupViewModel must run first, and
        // the observers are attached before the presenter starts.
        this.setupListeners()
        this.setupViewModel()
        this.initPresenter()
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, LanguageActivity::class.java)
    }

    private fun setupListeners() {
        this.binding.backButton.setOnClickListener { this.finish() }
    }

    private fun setupViewModel() {
        this.viewModel = ViewModelProvider(this).get(LanguageViewModel::class.java)

        this.viewModel.loading.observe(this, Observer {
            // Only an explicit true shows the spinner; false or null hides it.
            this.binding.progressView.visibility = if (it == true) View.VISIBLE else View.GONE
        })

        this.viewModel.languages.observe(this, Observer {
            this.renderLanguages(it)
            // A delivered list also hides the spinner, whatever loading last reported.
            this.binding.progressView.visibility = View.GONE
        })

        this.viewModel.selectedLanguage.observe(this, Observer {
            this.highlightSelected(it)
        })

        this.viewModel.state.observe(this, Observer { state ->
            when (state) {
                is LanguageState.Unchanged ->
                    this.setResult(Activity.RESULT_OK)
                is LanguageState.ConfirmSwitch -> {
                    // A missing language reaches the dialog as an empty name.
                    val currentLanguage = state.currentLanguage?.name ?: ""
                    val newLanguage = state.newLanguage?.name ?: ""

                    val dialog =
                        LanguageSwitchDialog.factory.newInstance(currentLanguage, newLanguage)
                    // A confirmation in this dialog comes back through onLanguageConfirmed at the
                    // end of this class.
                    dialog.show(supportFragmentManager, null)
                }
                is LanguageState.Unavailable ->
                    Analytics.showError(this, getString(R.string.common_error))
                is LanguageState.LanguageChanged -> {
                    // The chosen code is stored before the locale is applied, and only then is the
                    // caller told the result is OK.
                    Analytics.saveLanguageCode(this, state.languageCode)
                    this.setLanguage(Locale(state.languageCode))
                    this.setResult(Activity.RESULT_OK)
                }
            }
        })
    }

    private fun initPresenter() {
        val videoRepository = ServiceLocator.createRepository(this)
        val navigator = ServiceLocator.createNavigator(this)
        this.presenter = LanguagePresenter(videoRepository, this, navigator, this.viewModel)
        this.presenter.start()
    }

    private fun renderLanguages(languages: List<AppLanguageModel>) {
        // Old rows are cleared at once, but new ones are built in a posted block because
        // measuredWidth is only known after layout.
        this.binding.languagesContainer.removeAllViews()

        // Buttons are laid out in rows holding as many buttons as fit the container width.
        this.binding.languagesContainer.post {
            val containerWidth = this.binding.languagesContainer.measuredWidth
            val buttonWidth = this.resources.getDimensionPixelSize(R.dimen.languages_language_button_width) +
                    (2 * this.resources.getDimensionPixelSize(R.dimen.languages_language_button_margin))
            // For example, a 1000px container with 200px buttons and 16px margins gives 1000 / 232
            // = 4 buttons per row; a container narrower than one button still gets 1 per row
            // instead of 0.
            val buttonsPerLine = max(1, containerWidth / buttonWidth)
            val verticalSpace = this.resources.getDimensionPixelSize(R.dimen.languages_list_top_margin)

            val inflater = LayoutInflater.from(this)

            var currentLineView: LinearLayout? = null

            for (index: Int in languages.indices) {
                val language = languages[index]

                // With 4 per row, indices 0, 4 and 8 each start a new centred row sized to exactly
                // that many buttons.
                if (index % buttonsPerLine == 0) {
                    val groupParams = LinearLayout.LayoutParams(
                        buttonWidth * buttonsPerLine,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    groupParams.topMargin = verticalSpace

                    currentLineView = LinearLayout(this)
                    currentLineView.gravity = Gravity.CENTER
                    currentLineView.layoutParams = groupParams
                    currentLineView.orientation = LinearLayout.HORIZONTAL

                    this.binding.languagesContainer.addView(currentLineView)
                }

                val languageView =
                    inflater.inflate(R.layout.view_language_button, currentLineView, false) as EmojiButton
                languageView.isAllCaps = true
                languageView.text = language.getButtonLabel()
                languageView.setOnClickListener {
                    val eventName = this.getString(R.string.fb_event_language_selection, language.code)
                    Analytics.logEvent(this, eventName)
                    presenter.onLanguageSelected(language)
                }
                // The tag carries the model so that highlightSelected can match each button to the
                // selected language.
                languageView.tag = language

                currentLineView?.addView(languageView)
            }
        }
    }

    private fun highlightSelected(current: AppLanguageModel?) {
        // Posted to the same container, so it runs after any render block still pending and sees
        // the buttons that block adds.
        this.binding.languagesContainer.post {
            // Every child of the container is cast to a row and every child of a row to a button,
            // matching what renderLanguages builds.
            val lineGroups =
                (0 until this.binding.languagesContainer.childCount).map { this.binding.languagesContainer.getChildAt(it) as LinearLayout }

            for (lineGroup in lineGroups) {
                val buttons = (0 until lineGroup.childCount).map { lineGroup.getChildAt(it) as Button }

                buttons.forEach {
                    val language = it.tag as AppLanguageModel
                    // Matching uses AppLanguageModel equality; a null selection leaves every
                    // button green.
                    if (language == current) {
                        it.setBackgroundResource(R.drawable.bg_subscribe_button_blue)
                    } else {
                        it.setBackgroundResource(R.drawable.bg_subscribe_button_green)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.fb_screen_language), null)
    }

    override fun onLanguageConfirmed() {
        this.presenter.onLanguageConfirmed()
    }
}
