/*
 * A pill-shaped button built on ConstraintLayout that inflates its child views into itself, sets a
 * background and uniform padding, then applies XML attributes for icon, color theme, TV mode and
 * icon margin. On press or focus, drawableStateChanged picks one of two animations by the tvMode
 * flag: touch mode fades alpha on press, while TV mode scales on focus and raises elevation on
 * press. setTvMode must be used to switch modes, since it also makes the view focusable.
 * setColorTheme fills two child views with two-color gradients, and postDelayed stretches the
 * long-press delay.
 */
package net.syvonix.loolookids.ui.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import databinding.LooLooCircleButtonBinding

import util.Analytics

import net.syvonix.loolookids.R

/**
 * A rounded (circle) button.
 */
open class LooLooCircleButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Property initialisers run before init, so the child views already exist when setUpAttrs
     * touches them.
     */
    private val binding = LooLooCircleButtonBinding.inflate(LayoutInflater.from(context), this)
    private var tvMode = false

    init {
        setBackgroundResource(R.drawable.bg_button)
        // The same stroke size goes on all four sides, insetting the content evenly inside the
        // background ring.
        with(resources.getDimensionPixelSize(R.dimen.button_circle_outer_stroke)) {
            setPadding(this, this, this, this)
        }
        // With no attrs, as when built from code, the children keep whatever the layout gives them
        // and tvMode stays false.
        attrs?.let {
            setUpAttrs(it)
        }
    }

    /**
     * Default style attribute and resource are both 0, so the defStyle constructor argument has no
     * effect here.
     */
    private fun obtainAttributes(attrs: AttributeSet) = context.theme.obtainStyledAttributes(
            attrs, R.styleable.LooLooCircleButton, 0, 0)

    /**
     * An absent colorTheme reads as 0, which setColorTheme maps to green.
     */
    private fun readColorTheme(attrs: TypedArray) = attrs.getInt(
            R.styleable.LooLooCircleButton_colorTheme, 0)

    /**
     * An absent icon yields 0, which setIcon turns into a hidden icon.
     */
    private fun readIconResId(attrs: TypedArray) = attrs.getResourceId(
            R.styleable.LooLooCircleButton_icon, 0)

    private fun readIconTopMargin(attrs: TypedArray) = attrs.getDimensionPixelSize(
            R.styleable.LooLooCircleButton_iconTopMargin, 0)

    private fun readTvMode(attrs: TypedArray) = attrs.getBoolean(
            R.styleable.LooLooCircleButton_tvMode, false)

    private fun setUpAttrs(attrs: AttributeSet) {
        obtainAttributes(attrs).apply {
            setIcon(readIconResId(this))
            setColorTheme(readColorTheme(this))
            setTvMode(readTvMode(this))
            setIconTopMargin(readIconTopMargin(this))
            // Recycle must come after every read, since a recycled TypedArray can no longer be
            // read.
            recycle()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // drawableState holds the active state attributes, so finding the pressed or focused id
        // marks that state as on.
        val pressed = drawableState.firstOrNull { it == android.R.attr.state_pressed } != null
        val focused = drawableState.firstOrNull { it == android.R.attr.state_focused } != null
        if (!tvMode) {
            // Targets are absolute, so repeated state changes never compound: pressed goes to 0.5,
            // anything else back to 1.
            animate()
                    .alpha(if (pressed) 0.5f else 1f)
                    .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .start()
        } else {
            // Focus scales both axes to 1.2 and losing it returns to 1.0.
            val animations = arrayListOf<Animator>(
                    ObjectAnimator.ofFloat(this, "scaleX", if (focused) 1.2f else 1.0f),
                    ObjectAnimator.ofFloat(this, "scaleY", if (focused) 1.2f else 1.0f))
            // Elevation only exists from Lollipop on; older devices get the scale animation alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animations.add(
                        ObjectAnimator.ofFloat(this, "elevation", Analytics.dpToPx(
                                context, if (pressed) 5 else 0).toFloat()))
            }
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(animations)
            animatorSet.duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            animatorSet.start()
        }
    }

    /**
     * A resource id of 0 means no icon, and GONE frees the icon's space in the layout.
     */
    fun setIcon(resid: Int) {
        if (resid != 0) {
            binding.ivIcon.setImageResource(resid)
            binding.ivIcon.visibility = View.VISIBLE
        } else {
            binding.ivIcon.visibility = View.GONE
        }
    }

    fun setIconTopMargin(topMargin: Int) {
        with(binding.ivIcon) {
            (layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, topMargin, 0, 0)
            }.also {
                // Assigning layoutParams back is what makes the new margin take effect.
                layoutParams = it
            }
        }
    }

    fun setTvMode(tvMode: Boolean)  {
        this.tvMode = tvMode
        // Focusable only in TV mode so that D-pad focus can reach the button and drive the scale
        // animation.
        isFocusable = tvMode
        isFocusableInTouchMode = tvMode
        invalidate()
    }

    private fun createGradientBackground(@ColorRes colorStart: Int, @ColorRes colorEnd: Int): Drawable {
        // Colors run from colorStart at bottom-left to colorEnd at top-right.
        return GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                intArrayOf(
                        ContextCompat.getColor(context, colorStart),
                        ContextCompat.getColor(context, colorEnd)
                )
        ).apply {
            // An oversized radius rounds the ends fully, giving a circle when the view is square.
            cornerRadius = Float.MAX_VALUE
        }
    }

    fun setColorTheme(colorTheme: Int) {
        // Values 0 to 5 choose green, yellow, blue, red, light green and light blue; any other
        // value leaves both backgrounds unchanged. For example, 2 gives viewDark the blue dark
        // gradient and viewLight the blue light one.
        when (colorTheme) {
            0 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_green_dark_start, R.color.button_green_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_green_light_start, R.color.button_green_light_end)
            }
            1 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_yellow_dark_start, R.color.button_yellow_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_yellow_light_start, R.color.button_yellow_light_end)
            }
            2 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_blue_dark_start, R.color.button_blue_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_blue_light_start, R.color.button_blue_light_end)
            }
            3 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_red_dark_start, R.color.button_red_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_red_light_start, R.color.button_red_light_end)
            }
            4 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_light_green_dark_start, R.color.button_light_green_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_light_green_light_start, R.color.button_light_green_light_end)
            }
            5 -> {
                binding.viewDark.background = createGradientBackground(
                        R.color.button_light_blue_dark_start, R.color.button_light_blue_dark_end)
                binding.viewLight.background = createGradientBackground(
                        R.color.button_light_blue_light_start, R.color.button_light_blue_light_end)
            }
        }
    }

    /**
     * Extend the postDelayed to be able to increase the delay time of the longPress
     */
    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        // Runnables whose class simple name is CheckForLongPress get
        // LooLooButton.LONG_PRESS_TIMEOUT in place of the requested delay.
        if (action.javaClass.simpleName == "CheckForLongPress"){
            return super.postDelayed(action, LooLooButton.LONG_PRESS_TIMEOUT)
        }
        // Every other runnable keeps the delay it asked for.
        return super.postDelayed(action, delayMillis)
    }


}
