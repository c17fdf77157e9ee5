/*
 * Shows a row of playlist icons for touch input that scrolls sideways. setPlaylists builds one
 * item per playlist, and tapping an item selects it through setSelectedPlaylist. A change of
 * selection restyles only the old and the new item and scrolls the new one to the center. The
 * downloads playlist gets a localized title and a bundled icon instead of the remote ones.
 */
package net.syvonix.loolookids.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import databinding.ItemPlaylistBinding
import util.ImageViewUtilsKt.loadResource
import util.ImageViewUtilsKt.loadUrl
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.config.Playlist

class PlaylistsView(context: Context, attr: AttributeSet?) :
    HorizontalScrollView(context, attr) {

    private val container: LinearLayout

    private var playlists: List<Playlist> = emptyList()
    private var selectedPlaylist: Playlist? = null

    init {
        isHorizontalScrollBarEnabled = false
        container = LinearLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        container.gravity = Gravity.CENTER
        container.orientation = LinearLayout.HORIZONTAL
        // The start and end padding come from a dimension resource, and setContentPadding can
        // replace them later.
        container.setPaddingRelative(
            resources.getDimensionPixelSize(R.dimen.home_video_item_horizontal_margin),
            0,
            resources.getDimensionPixelSize(R.dimen.home_video_item_horizontal_margin),
            0
        )
        addView(container)
    }

    private fun addItem(playlist: Playlist) {
        // Inflated without attaching, then appended, so the child index matches the playlist's
        // index in playlists.
        val binding = ItemPlaylistBinding.inflate(LayoutInflater.from(context), container, false)
        binding.tvTitle.text = if (playlist.id == Playlist.DOWNLOADS_PLAYLIST_ID) context.getString(
            R.string.playlist_downloads
        ) else playlist.title
        if (playlist.id == Playlist.DOWNLOADS_PLAYLIST_ID) {
            loadResource(binding.ivIcon, R.drawable.playlist_downloads_ic)
        } else {
            // A null icon URL is passed as an empty string.
            loadUrl(binding.ivIcon, playlist.icon ?: "")
        }
        container.addView(binding.root)
        // The selection is not reset by setPlaylists here, so a selection made before the list
        // arrives is highlighted as soon as it is built.
        if (playlist.id == selectedPlaylist?.id) {
            binding.ivIcon.setBackgroundResource(R.drawable.bg_playlist_icon_selected)
            binding.ivIcon.scaleX = 1.15f
            binding.ivIcon.scaleY = 1.15f
            // Posted so x and the widths are measured. Example: an item at x = 900 that is 200
            // wide in a view 800 wide gives 900 - 400 + 100 = 600, which centers the item.
            // smoothScrollTo clamps targets that fall out of range.
            binding.root.post {
                smoothScrollTo(binding.root.x.toInt() - measuredWidth / 2 + binding.root.measuredWidth / 2, 0)
            }
        }
        // A tap goes through the same path as an outside call, so a tap on the current selection
        // changes nothing.
        binding.root.setOnClickListener {
            setSelectedPlaylist(playlist)
        }
    }

    private fun updateSelection(newPlaylist: Playlist, prevPlaylist: Playlist?) {
        // Matched by id. An id that is not in the current list gives -1, and then nothing is
        // restyled or scrolled.
        val indexNew = playlists.indexOfFirst { it.id == newPlaylist.id }
        if (indexNew > -1) {
            val playlistView = container.getChildAt(indexNew) as LinearLayout
            // The non-null assertion expects every item layout to contain ivIcon.
            val ivIcon = playlistView.findViewById<ImageView>(R.id.ivIcon)!!
            ivIcon.setBackgroundResource(R.drawable.bg_playlist_icon_selected)
            ivIcon.animate().scaleX(1.15f).scaleY(1.15f).start()

            playlistView.post {
                // Scroll to show the selected view centered (roughly)
                smoothScrollTo(playlistView.x.toInt() - measuredWidth / 2 + playlistView.measuredWidth / 2, 0)
            }
        }

        // The previous item goes back to the unselected background and normal scale. This runs
        // after the new item is styled, and the two are never the same item, because the caller
        // only comes here when the ids differ.
        val indexOld = playlists.indexOfFirst { it.id == prevPlaylist?.id }
        if (indexOld > -1) {
            val playlistView = container.getChildAt(indexOld) as LinearLayout
            val ivIcon = playlistView.findViewById<ImageView>(R.id.ivIcon)!!
            ivIcon.setBackgroundResource(R.drawable.bg_playlist_icon_not_selected)
            ivIcon.animate().scaleX(1.0f).scaleY(1.0f).start()
        }
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        container.setPaddingRelative(left, top, right, bottom)
    }

    fun setListener(listener: PlaylistListener) {
    }

    fun setPlaylists(playlists: List<Playlist>) {
        // An equal list leaves the existing item views as they are.
        if (playlists != this.playlists) {
            container.removeAllViews()
            this.playlists = playlists
            this.playlists.forEach { addItem(it) }
        }
    }

    fun setSelectedPlaylist(playlist: Playlist?) {
        playlist?.let {
            // A playlist with the same id is stored without any restyling or scrolling.
            if (it.id != this.selectedPlaylist?.id) {
                updateSelection(playlist, this.selectedPlaylist)
            }
            this.selectedPlaylist = playlist
        }
    }

    interface PlaylistListener

}
