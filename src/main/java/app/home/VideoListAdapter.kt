/*
 * Feeds a RecyclerView with a mixed list of Video and RelatedApp items, picking the card type by
 * each item's runtime class. addVideos replaces the whole list from a HomeViewState, and
 * refreshAdFree re-reads the ad-free flag from the repository; both redraw every row. While
 * binding, each video row works out whether it gets an ad. A click passes the video, the on-screen
 * image bounds and that ad flag to onVideoClicked, and a long click goes to onLongVideoClicked.
 */
package app.home

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.repository.VideoRepository
import util.CollectionUtilsKt
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp

class VideoListAdapter(
    private val repository: VideoRepository,
    private val relatedAppsEnabled: Boolean,
    private val onVideoClicked: (Video, Rect, Boolean) -> Unit,
    private val onRelatedAppClicked: (RelatedApp) -> Unit,
    private val onLongVideoClicked: (Video) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<Any>()
    private var language: String? = null
    /**
     * Read once here from repository.isRepeatEnabled and refreshed only when refreshAdFree is
     * called.
     */
    private var isAdFree = repository.isRepeatEnabled

    fun addVideos(data: HomeViewState) {
        language = data.language
        CollectionUtilsKt.replaceAll(items, data.videos)
        notifyDataSetChanged()
    }

    fun refreshAdFree() {
        isAdFree = repository.isRepeatEnabled
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Anything that is not a RelatedApp is treated as a video, and onBindViewHolder then casts it
     * to Video, so any other item type would throw there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is RelatedApp) {
            ITEM_RELATED_APP
        } else {
            ITEM_VIDEO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_RELATED_APP) {
            RelatedAppViewHolder(RelatedAppCardView(parent.context))
        } else {
            VideoViewHolder(VideoCardView(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            val video = items[position] as Video
            // Position 0 never shows an ad, and neither does position 1 when related apps are
            // enabled; everything is ad-free once isAdFree is set. For example, with related apps
            // on and no ad-free state, positions 0 and 1 get false and positions 2 and above get
            // true.
            val ad = position >= 1 && (!relatedAppsEnabled || position != 1) && !isAdFree
            holder.videoView.bind(video, ad)
            holder.itemView.setOnClickListener {
                // The image origin is the row's position in the list plus the image's offset
                // inside the card. The last two Rect arguments are the width and a 16:9 height, so
                // an image 320 wide gives 180.
                val imageX = holder.itemView.x + holder.videoView.imageXStart
                val imageY = holder.itemView.y + holder.videoView.imageYStart
                val imageWidth = holder.videoView.imageWidth
                onVideoClicked(
                    video,
                    Rect(
                        imageX.toInt(),
                        imageY.toInt(),
                        imageWidth,
                        imageWidth * 9 / 16
                    ),
                    ad
                )
            }
            holder.itemView.setOnLongClickListener {
                onLongVideoClicked(video)
                // Returning true consumes the long press, so the normal click listener does not
                // also fire.
                true
            }
        } else if (holder is RelatedAppViewHolder) {
            val app = items[position] as RelatedApp
            holder.bind(app)
        }
    }

    inner class VideoViewHolder(val videoView: VideoCardView) :
        RecyclerView.ViewHolder(videoView)

    /**
     * It is an inner class so that bind can reach the adapter's onRelatedAppClicked callback.
     */
    inner class RelatedAppViewHolder(private val relatedAppView: RelatedAppCardView) :
        RecyclerView.ViewHolder(relatedAppView) {
        fun bind(relatedApp: RelatedApp) {
            relatedAppView.bind(relatedApp)
            // The listener is reset on every bind, so a recycled card reports the app it currently
            // shows.
            relatedAppView.setOnClickListener {
                onRelatedAppClicked(relatedApp)
            }
        }
    }

    companion object {
        /**
         * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val ITEM_VIDEO = 1
        private const val ITEM_RELATED_APP = 2
    }
}
