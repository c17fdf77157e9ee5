package net.syvonix.loolookids.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.R
import net.syvonix.loolookids.databinding.ViewHomeTvAdBannerBinding
import net.syvonix.loolookids.model.config.RelatedApp

/**
 * The featured related app on the TV home: its image, focusable for the D-pad. Hidden while there
 * is no app; a click hands the bound app to the listener.
 */
class HomeTVAdBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewHomeTvAdBannerBinding.inflate(LayoutInflater.from(context), this)
    private var relatedApp: RelatedApp? = null
    private var clickListener: ((RelatedApp) -> Unit)? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setOnClickListener { relatedApp?.let { app -> clickListener?.invoke(app) } }
        visibility = GONE
    }

    fun bind(app: RelatedApp?) {
        relatedApp = app
        Picasso.get().cancelRequest(binding.ivAds)
        if (app == null) {
            visibility = GONE
            return
        }
        Picasso.get().load(app.icon).placeholder(R.drawable.ic_thumbnail_placeholder).into(binding.ivAds)
        binding.ivAds.contentDescription = app.name
        visibility = VISIBLE
    }

    fun setOnAppClickListener(listener: (RelatedApp) -> Unit) {
        clickListener = listener
    }
}
