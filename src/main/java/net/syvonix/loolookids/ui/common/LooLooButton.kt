/*
 * A ConstraintLayout button that inflates a fixed child layout, reads its text, icon, color theme
 * and TV mode from XML attributes, and reaches its children through a view-id cache. applyContent
 * writes the text, the icon margin and the text padding, and clearContent strips them. In TV mode,
 * focus changes switch between those two and scale the view. In touch mode, presses only fade the
 * alpha. The color theme paints two child views with diagonal gradients, and long-press checks
 * posted by the base View are held back to a fixed timeout.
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
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import net.syvonix.loolookids.R
import net.syvonix.loolookids.utils.getDpSizeInPixels

open class LooLooButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Delay in milliseconds that replaces the requested delay for runnables recognised as
         * long-press checks in postDelayed.
         */
        const val LONG_PRESS_TIMEOUT = 3000L
    }

    /**
     * Maps a child id to its view. Only non-null lookups are stored, and nothing here ever removes
     * an entry.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * textResId and text are kept mutually exclusive: each setter nulls the other, so applyContent
     * writes at most one of them.
     */
    private var textResId: Int? = null
    private var text: String? = null
    private var tvMode = false
    /**
     * These three pixel sizes are read once in init; applyContent reapplies them after
     * clearContent has zeroed the margin and padding.
     */
    private var drawablePadding = 0
    private var textPaddingStart = 0
    private var textPaddingEnd = 0

    /**
     * Order matters here: the layout must be inflated and the sizes read before setUpAttrs,
     * because its setters look up child views and applyContent would otherwise apply zero margin
     * and padding.
     */
    init {
        inflate(context, R.layout.view_button, this)
        setBackgroundResource(R.drawable.bg_button)
        val stroke = resources.getDimensionPixelSize(R.dimen.button_outer_stroke)
        // Insets all children on every side by the outer stroke dimension.
        setPadding(stroke, stroke, stroke, stroke)
        drawablePadding =
            context.resources.getDimensionPixelSize(R.dimen.button_drawable_padding)
        textPaddingStart =
            context.resources.getDimensionPixelSize(R.dimen.button_padding_start)
        textPaddingEnd =
            context.resources.getDimensionPixelSize(R.dimen.button_padding_end)
        setUpAttrs(attrs)
    }

    private fun setUpAttrs(attrs: AttributeSet?) {
        // With no attributes, as when built from code, nothing is applied: no theme backgrounds
        // are set, the icon keeps its inflated visibility and tvMode stays false.
        attrs?.let {
            val ta = obtainAttrs(it)
            // A missing text attribute gives null, which routes to setText(String?) and clears
            // both text fields, so no text is written but padding still is.
            setText(readText(ta))
            // An absent icon attribute yields 0, which hides the icon.
            setIcon(readIconRes(ta))
            // An absent theme yields 0, the button_green pair of gradients.
            setColorTheme(readColorTheme(ta))
            setTvMode(readTvMode(ta))
            // Recycled only after all four reads, since the TypedArray is invalid afterwards.
            ta.recycle()
        }
    }

    private fun obtainAttrs(it: AttributeSet): TypedArray =
        context.theme.obtainStyledAttributes(it, R.styleable.LooLooButton, 0, 0)

    private fun readText(a: TypedArray) = a.getString(R.styleable.LooLooButton_text)
    private fun readIconRes(a: TypedArray) = a.getResourceId(R.styleable.LooLooButton_icon, 0)
    private fun readColorTheme(a: TypedArray) = a.getInt(R.styleable.LooLooButton_colorTheme, 0)
    private fun readTvMode(a: TypedArray) = a.getBoolean(R.styleable.LooLooButton_tvMode, false)

    fun setText(@StringRes id: Int) {
        textResId = id
        text = null
        applyContent()
    }

    /**
     * Stores the new id but shows it only while focused; otherwise the text view is emptied and
     * the id waits for the next applyContent call.
     */
    fun updateTextRes(@StringRes id: Int) {
        textResId = id
        text = null
        if (isFocused) {
            applyContent()
        } else {
            clearContent()
        }
    }

    private fun applyContent() {
        textResId?.let {
            findCachedView<AppCompatTextView>(R.id.tvText).setText(it)
        }
        text?.let {
            findCachedView<AppCompatTextView>(R.id.tvText).text = it
        }

        val icon = findCachedView<ImageView>(R.id.ivIcon)
        // Assumes ivIcon sits directly in a LinearLayout; any other parent makes this cast throw
        // ClassCastException.
        val params = icon.layoutParams as LinearLayout.LayoutParams
        params.marginEnd = drawablePadding
        icon.layoutParams = params
        findCachedView<LinearLayout>(R.id.llText).setPaddingRelative(textPaddingStart, 0, textPaddingEnd, 0)
    }

    /**
     * Empties the text and removes the icon margin; the text padding is zeroed only in TV mode, so
     * touch-mode buttons keep their padding.
     */
    fun clearContent() {
        findCachedView<AppCompatTextView>(R.id.tvText).text = ""
        val icon = findCachedView<ImageView>(R.id.ivIcon)
        val params = icon.layoutParams as LinearLayout.LayoutParams
        params.marginEnd = 0
        icon.layoutParams = params
        if (tvMode) {
            findCachedView<LinearLayout>(R.id.llText).setPaddingRelative(0, 0, 0, 0)
        }
    }

    fun setText(text: String?) {
        this.text = text
        textResId = null
        applyContent()
    }

    /**
     * An id of 0 hides the icon with GONE so it takes no space; any other id sets the image and
     * makes it visible.
     */
    fun setIcon(@DrawableRes id: Int) {
        if (id == 0) {
            findCachedView<ImageView>(R.id.ivIcon).visibility = View.GONE
        } else {
            findCachedView<ImageView>(R.id.ivIcon).setImageResource(id)
            findCachedView<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
        }
    }

    /**
     * Themes 0 to 5 each give vInner and vUpper a dark and a light gradient; any other value
     * leaves the current backgrounds unchanged.
     */
    fun setColorTheme(theme: Int) {
        when (theme) {
            0 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_green_dark_start,
                    R.color.button_green_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_green_light_start,
                    R.color.button_green_light_end,
                    R.dimen.button_upper_height
                )
            }
            1 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_yellow_dark_start,
                    R.color.button_yellow_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_yellow_light_start,
                    R.color.button_yellow_light_end,
                    R.dimen.button_upper_height
                )
            }
            2 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_blue_dark_start,
                    R.color.button_blue_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_blue_light_start,
                    R.color.button_blue_light_end,
                    R.dimen.button_upper_height
                )
            }
            3 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_red_dark_start,
                    R.color.button_red_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_red_light_start,
                    R.color.button_red_light_end,
                    R.dimen.button_upper_height
                )
            }
            4 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_light_green_dark_start,
                    R.color.button_light_green_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_light_green_light_start,
                    R.color.button_light_green_light_end,
                    R.dimen.button_upper_height
                )
            }
            5 -> {
                findCachedView<View>(R.id.vInner).background = createGradientBackground(
                    R.color.button_light_blue_dark_start,
                    R.color.button_light_blue_dark_end,
                    R.dimen.button_inner_height
                )
                findCachedView<View>(R.id.vUpper).background = createGradientBackground(
                    R.color.button_light_blue_light_start,
                    R.color.button_light_blue_light_end,
                    R.dimen.button_upper_height
                )
            }
        }
    }

    /**
     * Focusability follows TV mode, so only TV-mode buttons can take the focus that drives the
     * scale animation and content switching.
     */
    fun setTvMode(tvMode: Boolean) {
        this.tvMode = tvMode
        isFocusable = tvMode
        isFocusableInTouchMode = this.tvMode
        invalidate()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // drawableState holds the attribute ids of the active states, so membership tests whether
        // the view is pressed or focused.
        val isPressed = drawableState.any { it == android.R.attr.state_pressed }
        val isFocused = drawableState.any { it == android.R.attr.state_focused }

        if (!tvMode) {
            // In touch mode a press fades the button to half opacity over the platform's short
            // animation time, and release restores full opacity.
            animate().alpha(
                if (isPressed) .5f else 1f
            ).setDuration(
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            ).start()
        } else {
            // Focus scales the button to 120% on both axes; losing focus animates it back to 100%.
            val scaleX = ObjectAnimator.ofFloat(this, "scaleX", if (isFocused) 1.2f else 1f)
            val scaleY = ObjectAnimator.ofFloat(this, "scaleY", if (isFocused) 1.2f else 1f)
            val animations = mutableListOf<Animator>(scaleX, scaleY)
            // Elevation exists only from Lollipop on, so it joins the set there: 5 dp while
            // pressed and 0 otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animations += ObjectAnimator.ofFloat(this, "elevation", context.getDpSizeInPixels(if (isPressed) 5 else 0).toFloat())
            }

            // In TV mode an unfocused button loses its text and icon margin, and focus restores
            // them.
            if (isFocused) {
                applyContent()
            } else {
                clearContent()
            }

            AnimatorSet().apply {
                playTogether(animations)
                duration = context.resources.getInteger(
                    android.R.integer.config_shortAnimTime
                ).toLong()
                start()
            }
        }
    }

    // Long-press detection is delayed to a fixed timeout instead of the system default.
    override fun postDelayed(action: Runnable, delayMillis: Long): Boolean {
        // A long-press check whose class simple name is CheckForLongPress gets 3000 ms instead of
        // its delay; for example, a 500 ms request becomes 3000 ms, while every other runnable
        // keeps its delay.
        val timeout =
            if (action.javaClass.simpleName == "CheckForLongPress") LONG_PRESS_TIMEOUT else delayMillis
        return super.postDelayed(action, timeout)
    }

    /**
     * Checks the cache first and falls back to findViewById. Ids that are not found are not
     * cached, so each later call searches again, and the unchecked cast leaves a wrong T to fail
     * where the result is used.
     */
    open fun <T : View> findCachedView(@IdRes resId: Int): T {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    private fun createGradientBackground(
        @ColorRes startColor: Int,
        @ColorRes endColor: Int,
        @DimenRes heightRes: Int
    ): Drawable {
        return GradientDrawable(
            GradientDrawable.Orientation.BL_TR, intArrayOf(
                ContextCompat.getColor(context, startColor),
                ContextCompat.getColor(context, endColor)
            )
        ).apply {
            // The gradient runs from bottom-left to top-right, and the radius is half the given
            // height; a 48 px height, for example, gives 24 px corners, fully rounding the ends of
            // a view that tall.
            this.cornerRadius = resources.getDimensionPixelSize(heightRes) / 2f
        }
    }
}
