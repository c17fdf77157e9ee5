/*
 * Shows a bottom sheet asking the user to rate the app, which can only be closed through its three
 * buttons. Each button logs its own event, then opens the store, opens an email to support, or
 * does nothing extra, and dismisses the sheet.
 */
package net.syvonix.loolookids.ui.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.syvonix.loolookids.R
import net.syvonix.loolookids.utils.logAction
import net.syvonix.loolookids.utils.openGooglePlayApp
import net.syvonix.loolookids.utils.sendEmail

class RateDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancel off, a back press or a tap outside does not close the sheet; only the
        // buttons call dismiss.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog.apply {
            // The sheet frame exists only once the dialog is shown, so expansion waits for the
            // show event; if the frame is not found, the behavior is left as it is.
            setOnShowListener {
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior: BottomSheetBehavior<FrameLayout>? = bottomSheet?.let {
                    BottomSheetBehavior.from(it)
                }
                behavior?.let {
                    // Skipping the collapsed state keeps the sheet from stopping half open when it
                    // is dragged down.
                    it.skipCollapsed = true
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_rate_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the show event each time the view is created, including when it is created again.
        context?.logAction(R.string.fb_event_rate_show)

        requireView().findViewById<TextView>(R.id.tvMessage)!!.apply {
            // The app name is filled into the message's format argument.
            text = getString(R.string.rate_message, getString(R.string.app_name))
        }

        requireView().findViewById<Button>(R.id.btRate)!!.apply {
            setOnClickListener {
                view.context.openGooglePlayApp()
                // The event is logged after the store is opened and before the sheet closes.
                view.context.logAction(R.string.fb_event_rate_rate)
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.tvFeedback)!!.apply {
            setOnClickListener {
                // The support address comes from a string resource and is handed to sendEmail.
                val email = getString(R.string.support_email)
                view.context.sendEmail(email)
                view.context.logAction(R.string.fb_event_rate_feedback)
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.tvCancel)!!.apply {
            setOnClickListener {
                view.context.logAction(R.string.fb_event_rate_no)
                dismiss()
            }
        }
    }

}
