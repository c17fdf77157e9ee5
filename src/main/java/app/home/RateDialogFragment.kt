/*
 * Shows a bottom sheet asking the user to rate the app, which only its own buttons can close. Each
 * of its three buttons logs its own analytics event through logEvent and then dismisses the sheet:
 * one opens the Google Play app, one starts an email to the support address, and one just
 * declines. The view binding is valid only between onCreateView and onDestroyView, and every
 * access goes through requireBinding.
 */
package app.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.RateDialogBinding
import net.syvonix.loolookids.utils.logAction as logEvent
import net.syvonix.loolookids.utils.openGooglePlayApp
import net.syvonix.loolookids.utils.sendEmail
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.syvonix.loolookids.R

class RateDialogFragment : BottomSheetDialogFragment() {

    private var binding: RateDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set, back presses and taps outside the sheet do not dismiss it, so the user
        // has to pick one of the three buttons.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener {
                // Expand the sheet fully once the dialog is shown
                val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // If the Material bottom-sheet container is not found, the sheet keeps its default
                // behavior instead of being forced open.
                bottomSheet?.let { view ->
                    BottomSheetBehavior.from(view).apply {
                        isFitToContents = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RateDialogBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The show event is logged only while a context is attached; without one the logging is
        // skipped silently.
        context?.let {
            it.logEvent(R.string.fb_event_rate_show)
        }

        // The rate_message string is formatted with the app name as its argument.
        requireBinding.message.text = getString(R.string.rate_message, getString(R.string.app_name))
        requireBinding.rateButton.setOnClickListener {
            view.context.openGooglePlayApp()
            view.context.logEvent(R.string.fb_event_rate_rate)
            dismiss()
        }
        requireBinding.feedbackButton.setOnClickListener {
            view.context.sendEmail(getString(R.string.support_email))
            view.context.logEvent(R.string.fb_event_rate_feedback)
            dismiss()
        }
        requireBinding.noButton.setOnClickListener {
            view.context.logEvent(R.string.fb_event_rate_no)
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Clearing the binding drops the reference to the destroyed view hierarchy; any later
        // requireBinding access fails fast instead of touching stale views.
        binding = null
        super.onDestroyView()
    }
}
