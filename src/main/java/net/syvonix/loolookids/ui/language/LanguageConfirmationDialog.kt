/*
 * Shows a confirmation dialog that names the current and the new language, and passes a confirm
 * tap on to a listener. newInstance stores both names in the fragment arguments, and
 * onCreateDialog reads them back to build the message. The listener is bound in onAttach, taken
 * from the parent fragment when there is one and otherwise from the host context, and is cleared
 * again in onDetach.
 */
package net.syvonix.loolookids.ui.language

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import net.syvonix.loolookids.R

class LanguageConfirmationDialog : DialogFragment() {
    private var mListener: LanguageConfirmationDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the chosen host does not implement the listener,
        // so a wrong host fails when the dialog attaches, not when the user confirms.
        mListener = if (parentFragment != null) {
            parentFragment as LanguageConfirmationDialogListener
        } else {
            context as LanguageConfirmationDialogListener
        }
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If an argument is missing, an empty string is used so the formatted message can still be
        // built.
        val currentName: String = arguments?.getString(CURRENT_LANGUAGE) ?: ""
        val newName: String =  arguments?.getString(NEW_LANGUAGE) ?: ""

        val message = getString(R.string.language_switch_message, currentName, newName)

        val activity: FragmentActivity? = activity
        return if (activity != null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setMessage(message)
                .setPositiveButton(R.string.misc_confirm) { _, _ ->
                    mListener?.onLanguageConfirmed()
                }
                .setNegativeButton(R.string.common_cancel) { _, _ ->
                    dismiss()
                }
            builder.create()
        } else throw IllegalStateException("Activity cannot be null")
    }


    companion object {
        private const val CURRENT_LANGUAGE = "argCurrent"
        private const val NEW_LANGUAGE = "argNew"

        fun newInstance(currentLanguage: String, newLanguage: String): LanguageConfirmationDialog {
            val fragment = LanguageConfirmationDialog()
            val arg = Bundle()
            arg.putString(CURRENT_LANGUAGE, currentLanguage)
            arg.putString(NEW_LANGUAGE, newLanguage)
            fragment.arguments = arg
            return fragment
        }
    }
}
