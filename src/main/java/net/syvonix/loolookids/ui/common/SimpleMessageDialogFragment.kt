/*
 * Shows a message from the fragment's arguments, so the text is still there when the fragment is
 * re-created. newInstance is how one is made: onCreateDialog calls requireArguments, which throws
 * when no arguments were set.
 */
package net.syvonix.loolookids.ui.common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dialog.Dialogs

/**
 * A message with an OK button; OK tells the activity, when it is a Dialogs.DialogListener.
 */
class SimpleMessageDialogFragment : DialogFragment() {
    companion object {
        private const val ARG_MESSAGE = "message"

        fun newInstance(message: String) = SimpleMessageDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? Dialogs.DialogListener)?.onSimpleMessageDialogAccept()
            }
            .create()
}
