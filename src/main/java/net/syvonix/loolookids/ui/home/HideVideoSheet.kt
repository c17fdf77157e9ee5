/*
 * Shows a bottom sheet with a title and two buttons. Hide reports the stored id to a listener and
 * closes the sheet, and cancel only closes it. newInstance puts the id and title into the
 * arguments, which are read lazily once the view exists. The listener is looked up in onAttach and
 * cleared in onDetach. The binding exists only from onCreateView to onDestroyView, so
 * requireBinding is valid only in that span.
 */
package net.syvonix.loolookids.ui.home

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import databinding.HideVideoSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.syvonix.loolookids.utils.getScreenWidth
import net.syvonix.loolookids.R

class HideVideoSheet : BottomSheetDialogFragment() {

    private var listener: HideVideoListener? = null

    private var binding: HideVideoSheetBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, because the binding is null
     * then.
     */
    private fun requireBinding() = binding!!

    /**
     * An absent arguments bundle or key yields an empty string; the value is read on first access
     * and then cached for the fragment's lifetime.
     */
    private val idArg by lazy { arguments?.getString(ARG_ID) ?: "" }
    private val titleArg by lazy { arguments?.getString(ARG_TITLE) ?: "" }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // When the fragment has no context, the width of the system display is used instead.
        val screenWidth = context?.getScreenWidth() ?: Resources.getSystem().displayMetrics.widthPixels
        // The peek height is half the screen width, so a 1080 px wide screen gives a 540 px peek.
        behavior.peekHeight = screenWidth / 2
        // Once the sheet is shown it is forced fully expanded, and skipCollapsed makes a downward
        // drag skip the collapsed state.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface wins over the host context; if neither
        // implements it, the listener stays null and Hide only dismisses.
        listener = (parentFragment as? HideVideoListener)
            ?: (context as? HideVideoListener)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog and its window exist by then; the flag lets the
        // window extend past the screen bounds.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached to the container, because the dialog adds the returned view
        // itself.
        binding = HideVideoSheetBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().tvTitle.text = titleArg
        requireBinding().btnHide.setOnClickListener {
            // The listener is called before dismiss, while the fragment is still attached.
            listener?.onHideVideoClicked(idArg)
            dismiss()
        }
        requireBinding().btnCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface HideVideoListener {
        fun onHideVideoClicked(id: String)
    }

    companion object {

        private const val ARG_ID = "arg_id"
        private const val ARG_TITLE = "arg_title"

        /**
         * Keeping id and title in the arguments bundle lets them be restored when the system
         * recreates the fragment.
         */
        fun newInstance(id: String, title: String) = HideVideoSheet().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putString(ARG_TITLE, title)
            }
        }

    }
}
