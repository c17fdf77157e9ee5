/*
 * A focusable card tile that shows one video's thumbnail, title and lock state on TV screens, and
 * is also used in a search layout. bind fills it for a video, and drawableStateChanged reacts to
 * focus by scaling and raising the card and swapping its colours. The getImage methods report the
 * thumbnail's bounds enlarged by the same focus scale, so they depend on FOCUS_SCALE matching the
 * animation.
 */
package net.syvonix.loolookids.ui.home

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.databinding.ItemVideoHomeTvBinding
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.utils.getDpSizeInPixels

class HomeTVVideoItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isSearch: Boolean = false
) :
    CardView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Focused tiles grow by 18.3% on each axis.
         */
        private const val FOCUS_SCALE = 1.183f
    }

    /**
     * 4dp converted to pixels, the elevation a focused card animates to.
     */
    private val focusElevation: Float
            = context.getDpSizeInPixels(4).toFloat()

    /**
     * Passing this as parent inflates the layout straight into the card.
     */
    private val binding = ItemVideoHomeTvBinding.inflate(LayoutInflater.from(context), this)
    private val ivBlocked get() = binding.ivBlocked
    private val ivThumbnail get() = binding.ivThumbnail
    private val tvTitle get() = binding.tvTitle
    private val ivState get() = binding.ivState

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Grid tiles get a fixed 224x167dp size with 20dp on every side; search tiles keep the
        // parent's params and have square corners.
        if (!isSearch) {
            val params = RecyclerView.LayoutParams(
                context.getDpSizeInPixels(224),
                context.getDpSizeInPixels(167)
            )
            val margins = context.getDpSizeInPixels(20)
            params.setMargins(
                margins,
                margins,
                margins,
                margins
            )
            layoutParams = params
        }
        radius = if (isSearch) 0f else context.getDpSizeInPixels(10).toFloat()
        cardElevation = 0f
    }

    fun bind(video: Video, isBlocked: Boolean) {
        ivBlocked.visibility = if (isBlocked) View.VISIBLE else View.GONE
        // Cancelling first stops an earlier load for a recycled view from landing on this video's
        // thumbnail.
        Picasso.get().cancelRequest(ivThumbnail)
        Picasso.get()
            .load(video.thumbnailUrl)
            .placeholder(R.drawable.ic_thumbnail_placeholder)
            .into(ivThumbnail)
        tvTitle.text = video.title
        if (isBlocked) {
            ivState.setImageResource(R.drawable.ic_video_locked)
            ivState.visibility = View.VISIBLE
        } else {
            ivState.visibility = View.GONE
        }
    }

    fun getImageXStart(): Float {
        // The focus scale grows the width by 0.183 times, half on each side: a 200px thumbnail
        // starts 18.3px left of its x.
        return ivThumbnail.x - (FOCUS_SCALE - 1f) * ivThumbnail.width / 2.0f
    }

    fun getImageYStart(): Float {
        // Same shift vertically, plus 6dp more upward.
        return ivThumbnail.y - (FOCUS_SCALE - 1f) * ivThumbnail.height / 2.0f - context.getDpSizeInPixels(
            6
        )
    }

    fun getImageWidth(): Int {
        // E.g. 200px becomes 236px after truncation.
        return (FOCUS_SCALE * ivThumbnail.width).toInt()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Focus is read from the drawable state set rather than from isFocused().
        val isFocused: Boolean =
            (drawableState.firstOrNull { it == android.R.attr.state_focused } != null)
        if (!isSearch) {
            // Each state change starts a new set that animates from the current values to the
            // focused or resting ones.
            val animators = mutableListOf<Animator>(
                ObjectAnimator.ofFloat(
                    this,
                    "scaleX",
                    if (isFocused) FOCUS_SCALE else 1.0f
                ),
                ObjectAnimator.ofFloat(this, "scaleY", if (isFocused) FOCUS_SCALE else 1.0f)
            )
            // Elevation is left out before Lollipop, where only the scale animates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animators.add(
                    ObjectAnimator.ofFloat(
                        this,
                        "cardElevation",
                        if (isFocused) focusElevation else 0.0f
                    )
                )
            }

            AnimatorSet().apply {
                playTogether(animators)
                duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
                    .toLong()
            }.start()
        }
        // Colours change for search tiles too, without animation.
        if (isFocused) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
            setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.tv_item_background_focused
                )
            )
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.blue))
            setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.tv_item_background
                )
            )
        }
    }
}
