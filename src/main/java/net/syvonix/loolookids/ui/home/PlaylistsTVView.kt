/*
 * Shows a row of playlist icons that scrolls sideways and is navigated by D-pad focus.
 * setPlaylists clears the selection and builds one item view per playlist inside the inner
 * container. Items then read the shared selection, the navigatingByKey flag and the
 * pulseOnNextFocus flag from this outer view. The container's focusSearch keeps left and right
 * moves inside the row and marks them as key moves. An item that gains focus any other way hands
 * focus to the selected item. Focusing an item selects it and redraws every item, so
 * setSelectedPlaylist should follow setPlaylists, which resets the selection.
 */
package net.syvonix.loolookids.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import databinding.ItemPlaylistTvBinding
import util.Analytics.dpToPx
import util.ImageViewUtilsKt.loadUrl
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.config.Playlist

class PlaylistsTVView(context: Context, attr: AttributeSet?) :
    HorizontalScrollView(context, attr) {

    /**
     * Holds one item per playlist in list order, so a child index equals that playlist's index in
     * playlists, which the focus redirect relies on.
     */
    private val container: LinearLayout

    private var playlists: List<Playlist> = emptyList()
    private var selectedPlaylist: Playlist? = null

    init {
        isHorizontalScrollBarEnabled = false
        container = PlaylistTVContainer(context)
        container.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        container.gravity = Gravity.CENTER
        container.orientation = LinearLayout.HORIZONTAL
        // The 50 dp padding at each end keeps the first and last icons off the edges, leaving room
        // for their 1.15 scale.
        container.setPaddingRelative(
            dpToPx(context, 50),
            0,
            dpToPx(context, 50),
            0
        )
        addView(container)
    }

    private fun addItemView(playlist: Playlist) {
        val view = PlaylistTVItemView(context)
        view.setPlaylist(playlist)
        container.addView(view)
    }

    fun setListener(listener: PlaylistListener) {
    }

    fun setPlaylists(playlists: List<Playlist>) {
        // List.equals is used, so passing an equal list keeps the existing views and the current
        // selection.
        if (playlists != this.playlists) {
            container.removeAllViews()
            // The selection is cleared before the items are built, so every new item starts with
            // the unselected look until a selection is set.
            this.selectedPlaylist = null
            this.playlists = playlists
            playlists.forEach { addItemView(it) }
        }
    }

    fun setSelectedPlaylist(playlist: Playlist?) {
        // A null argument is ignored, and the previous selection stays.
        playlist?.let {
            // Comparison is by id, so another instance with the same id only replaces the stored
            // object and triggers no redraw.
            val sameId = it.id == this.selectedPlaylist?.id
            this.selectedPlaylist = it
            if (!sameId) {
                refreshItems(playlist, playlist)
            }
        }
    }

    interface PlaylistListener

    @SuppressLint("ViewConstructor")
    inner class PlaylistTVContainer(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
        /**
         * Left and right are handled here, and every other direction falls through to the default
         * search.
         */
        override fun focusSearch(focused: View?, direction: Int): View? {
            Log.e("PlaylistTVView", "focusSearch: direction: ${direction} ${focused}")

            if (focused != null) {
                if (direction == FOCUS_LEFT) {
                    val index = indexOfChild(focused)
                    // At the first child, returning the focused view keeps focus where it is
                    // instead of letting it leave the row.
                    if (index == 0) {
                        return focused
                    } else {
                        // Set before the neighbour gets focus, so that neighbour's onFocusChanged
                        // treats the change as a move within the row.
                        navigatingByKey = true
                        val view = getChildAt(index - 1)
                        // If the focused view is not a direct child, indexOfChild gives -1,
                        // getChildAt(-2) returns null and the default search runs.
                        return view ?: super.focusSearch(focused, direction)
                    }
                } else if (direction == FOCUS_RIGHT) {
                    val index = indexOfChild(focused)
                    if (index == childCount - 1) {
                        return focused
                    } else {
                        navigatingByKey = true
                        val view = getChildAt(index + 1)
                        return view ?: super.focusSearch(focused, direction)
                    }
                }
            }
            return super.focusSearch(focused, direction)
        }
    }

    @SuppressLint("ViewConstructor")
    inner class PlaylistTVItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

        /**
         * Inflates the item layout straight into this LinearLayout.
         */
        private val binding = ItemPlaylistTvBinding.inflate(LayoutInflater.from(context), this)

        private var playlist: Playlist? = null

        init {
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            isFocusable = true
            // Focusable in touch mode, so requestFocus from the redirect works even when the
            // device is not in D-pad mode.
            isFocusableInTouchMode = true
        }

        fun setPlaylist(playlist: Playlist) {
            this.playlist = playlist
            binding.tvTitle.text = playlist.title
            loadUrl(binding.ivIcon, playlist.icon ?: "")
            if (playlist.id == selectedPlaylist?.id) {
                binding.ivIcon.setBackgroundResource(chooseBackground(this.playlist, isFocused))
                binding.ivIcon.scaleX = 1.15f
                binding.ivIcon.scaleY = 1.15f
                scrollToChild(this@PlaylistTVItemView, 0)
            }
        }

        /**
         * Focus or selection gives a scale of 1.15, anything else 1.0. A focused item that is not
         * selected still grows.
         */
        fun updateAppearance() {
            binding.ivIcon.setBackgroundResource(chooseBackground(this.playlist, isFocused))
            val size = when {
                isFocused -> 1.15f
                selectedPlaylist?.id == playlist?.id -> 1.15f
                else -> 1.0f
            }
            binding.ivIcon.animate().scaleX(size).scaleY(size).start()
        }

        /**
         * Scales the icon from 1.15 up to 1.25 and back on both axes at once, using the default
         * animator duration.
         */
        private fun playFocusPulse() {
            val iv = binding.ivIcon

            val pulseX = ObjectAnimator.ofFloat(iv, "scaleX", 1.15f, 1.25f, 1.15f)
            val pulseY = ObjectAnimator.ofFloat(iv, "scaleY", 1.15f, 1.25f, 1.15f)

            AnimatorSet().apply {
                playTogether(pulseX, pulseY)
            }.start()
        }

        override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
            Log.e("PlaylistTVView", "onFocusChanged: ${gainFocus}  direction: $direction Rect: ${previouslyFocusedRect}")

            // A null rect comes with a programmatic requestFocus, as in the redirect below, and
            // with a loss of focus. navigatingByKey marks a move made by the container's
            // focusSearch. Any other gain of focus, such as focus entering the row from outside
            // with a rect, goes to the redirect branch.
            if (previouslyFocusedRect == null || navigatingByKey) {
                if (gainFocus) {
                    // The flag is consumed by the first item that gains focus after it was set.
                    navigatingByKey = false
                    playlist?.let {
                        // Focusing an item makes it the selection, which redraws all items through
                        // refreshItems.
                        setSelectedPlaylist(it)
                    }
                    // pulseOnNextFocus is set when focus was redirected here from another item,
                    // so the landing item pulses instead of only scaling.
                    if (pulseOnNextFocus) {
                        playFocusPulse()
                    } else {
                        binding.ivIcon.animate().scaleX(1.15f).scaleY(1.15f).start()
                    }
                    pulseOnNextFocus = false
                    // The current focus direction decides which edge the scroll aims at.
                    scrollToChild(this, direction)
                } else {
                    // On losing focus, the item shrinks back only if it is not the selected one.
                    if (playlist?.id != selectedPlaylist?.id) {
                        binding.ivIcon.animate().scaleX(1.0f).scaleY(1.0f).start()
                    }
                }
                binding.ivIcon.setBackgroundResource(chooseBackground(playlist, gainFocus))
            } else {
                // Looks up the selection by equality in playlists. With no selection the index is
                // -1, and normal focus handling runs.
                val index = selectedPlaylist?.let { playlists.indexOf(it) } ?: -1
                if (index != -1) {
                    // If this item is the selected one, it pulses now. Otherwise the pulse is left
                    // to the target item through pulseOnNextFocus.
                    if (playlist == selectedPlaylist) {
                        playFocusPulse()
                    } else {
                        pulseOnNextFocus = true
                    }
                    // requestFocus passes no rect, so the target item takes the first branch. The
                    // return skips super, so this item's own focus change is not processed.
                    container.getChildAt(index).requestFocus()
                    return
                }
            }
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        }
    }
    /**
     * Set by the redirect and cleared by the next item that gains focus through the first branch.
     */
    private var pulseOnNextFocus = false
    private var navigatingByKey = false

    /**
     * An item with focus or whose id matches the selection gets the selected background.
     */
    private fun chooseBackground(playlist: Playlist?, focused: Boolean): Int {
        return if (focused || selectedPlaylist?.id == playlist?.id) R.drawable.bg_playlist_icon_selected
            else R.drawable.bg_playlist_icon_not_selected
    }

    private fun refreshItems(prevPlaylist: Playlist?, selectedPlaylist: Playlist?) {
        // The only direct child of this scroll view is the container, and every child of the
        // container is an item view.
        val c = this.getChildAt(0) as LinearLayout
        for (i in 0 until c.childCount) {
            val v = c.getChildAt(i) as PlaylistTVItemView
            v.updateAppearance()
        }
    }

    private fun scrollToChild(item: View, direction: Int) {
        // Posted so that the item's x position and the measured widths are settled before they are
        // read.
        post {
            // A 50 dp margin in pixels.
            val edgeMarginPx = dpToPx(context, 50)
            val itemViewX = item.x.toInt()
            val viewWidth = measuredWidth
            val currentX = scrollX

            // Calculate new scroll target based on direction
            val targetX = if (direction == FOCUS_RIGHT) itemViewX + item.measuredWidth + edgeMarginPx else itemViewX - edgeMarginPx
            if (targetX < 0) return@post
            if (targetX >= currentX && targetX <= currentX + viewWidth) return@post // already visible

            // Animate scroll
            smoothScrollTo(if (direction == FOCUS_RIGHT) targetX - viewWidth else targetX, 0)
        }
    }

}
