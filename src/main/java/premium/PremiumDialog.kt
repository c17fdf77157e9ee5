package premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import navigation.MobileNavigator
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator

/**
 * The paywall shown by the navigator over a locked or paid-only video. Subscribe opens the
 * subscribe screen; Not now hands the video id back to the screen that showed it.
 */
class PremiumDialog : DialogFragment() {

    interface Listener {
        fun onPremiumDialogNotNowClicked(videoId: String)
    }

    private val videoId by lazy { arguments?.getString(MobileNavigator.EXTRA_VIDEO_ID) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btPremiumSubscribe)?.setOnClickListener {
            ServiceLocator.createNavigator(requireActivity()).openPremium(false)
            dismiss()
        }
        view.findViewById<View>(R.id.btPremiumNotNow)?.setOnClickListener {
            (activity as? Listener)?.onPremiumDialogNotNowClicked(videoId ?: "")
            dismiss()
        }
    }
}
