/*
 * Feeds a RecyclerView a mixed list of Video and RelatedApp items, picking a row layout by the
 * class of each item. Video rows show a thumbnail, a title and a state icon chosen from
 * subscription, download and cache state. Related-app rows show an icon and a name. The host
 * pushes lists through onNewItems and calls onResume and onDownloadingVideosUpdated to refresh,
 * and both of those rebind every row. Clicks go back to the host through the constructor
 * callbacks.
 */
package net.syvonix.loolookids.ui.home

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.R
import net.syvonix.loolookids.data.VideosDataSource
import net.syvonix.loolookids.databinding.ItemRelatedAppHomeBinding
import net.syvonix.loolookids.model.RelatedApp
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.utils.replace
import net.syvonix.loolookids.utils.update

class HomeVideoAdapter(
    private val repository: VideosDataSource,
    private val onVideoClicked: (Video, Rect, Boolean) -> Unit,
    private val onDownloadClicked: (Video) -> Unit,
    private val onRelatedAppClicked: (RelatedApp) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds both Video and RelatedApp entries, so a position counts related-app rows as well as
     * videos, including in the lock check below.
     */
    private val videos = mutableListOf<Any>()
    /**
     * Read once at construction and refreshed only in onResume, so a subscription change shows
     * only after that call.
     */
    private var isSubscribed = repository.isSubscribed
    /**
     * Ids of videos being downloaded right now; onDownloadingVideosUpdated replaces the whole set.
     */
    private var downloadingVideos = emptySet<Int>()

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoHolder -> {
                // Safe only because getItemViewType sends anything that is not a RelatedApp here;
                // an item of any other class would throw ClassCastException.
                val video = videos[position] as Video
                // Only the first three items are available without a subscription
                val isBlockedVideo = position >= 3 && !isSubscribed
                holder.ivBlocked.visibility = if (isBlockedVideo) View.VISIBLE else View.GONE

                // Holders are recycled, so a load still pending for the row's previous item is
                // stopped before the new one starts.
                Picasso.get().cancelRequest(holder.ivThumbnail)
                Picasso.get()
                    .load(video.thumbnailUrl)
                    .placeholder(R.drawable.ic_thumbnail_placeholder)
                    .into(holder.ivThumbnail)
                holder.tvTitle.text = video.title
                // Branch order sets precedence: a locked video shows the lock even while
                // downloading, and the cache is checked only when no download is running.
                when {
                    isBlockedVideo -> {
                        holder.ivState.setImageResource(R.drawable.ic_video_locked)
                        holder.ivState.visibility = View.VISIBLE
                        holder.vLoading.visibility = View.GONE
                        holder.ivState.setOnClickListener(null)
                        // setOnClickListener turns clickable back on even for a null listener, so
                        // the lock icon is made non-clickable after the listener is cleared.
                        holder.ivState.isClickable = false
                    }
                    downloadingVideos.contains(video.id) -> {
                        holder.vLoading.visibility = View.VISIBLE
                        holder.ivState.visibility = View.GONE
                    }
                    !repository.isVideoCached(video) -> {
                        holder.ivState.setImageResource(R.drawable.ic_video_not_downloaded)
                        holder.ivState.visibility = View.VISIBLE
                        holder.vLoading.visibility = View.GONE
                        holder.ivState.setOnClickListener { onDownloadClicked(video) }
                    }
                    else -> {
                        holder.ivState.visibility = View.GONE
                        holder.vLoading.visibility = View.GONE
                    }
                }
                holder.itemView.setOnClickListener {
                    // The thumbnail's offset is the sum of the item, card and image positions
                    // inside the list.
                    val x = (holder.itemView.x + holder.clThumbnail.x + holder.ivThumbnail.x).toInt()
                    val y = (holder.itemView.y + holder.clThumbnail.y).toInt()
                    val widthFirstRect = holder.ivThumbnail.width
                    // The height is taken as 16:9 of the thumbnail width, for example 320 px wide
                    // gives 320 * 9 / 16 = 180.
                    val heightFirstRect = widthFirstRect * 9 / 16
                    val first = Rect(x, y, widthFirstRect, heightFirstRect)
                    // Locked videos still report clicks, with the flag set so the host can react.
                    onVideoClicked(video, first, isBlockedVideo)
                }

            }
            is RelatedAppViewHolder -> {
                holder.onBind(videos[position] as RelatedApp)
            }
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Any view type other than TYPE_RELATED_APP gets a VideoHolder.
            TYPE_RELATED_APP -> RelatedAppViewHolder(
                ItemRelatedAppHomeBinding.inflate(
                    LayoutInflater.from(container.context),
                    container,
                    false
                )
            )
            else -> VideoHolder(
                LayoutInflater.from(container.context)
                    .inflate(R.layout.item_video_home, container, false)
            )
        }

    /**
     * The type is decided by the item's class alone: RelatedApp maps to TYPE_RELATED_APP, and
     * everything else maps to TYPE_VIDEO.
     */
    override fun getItemViewType(position: Int): Int {
        return when (videos[position]) {
            is RelatedApp -> TYPE_RELATED_APP
            else -> TYPE_VIDEO
        }
    }

    fun onNewItems(items: List<Any>) {
        // Both shared helpers receive the same backing list and new items, update first and
        // replace second.
        update(videos, items)
        replace(videos, items)
    }

    fun onResume() {
        isSubscribed = repository.isSubscribed
        // Every row from the fourth on may switch lock state, so all rows are rebound.
        notifyDataSetChanged()
    }

    fun onDownloadingVideosUpdated(dv: Set<Int>) {
        downloadingVideos = dv
        notifyDataSetChanged()
    }

    /**
     * Looks the views up once per holder, so binding only sets their content.
     */
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clThumbnail: CardView = itemView.findViewById(R.id.clThumbnail)
        val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val ivBlocked: ImageView = itemView.findViewById(R.id.ivBlocked)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivState: ImageView = itemView.findViewById(R.id.ivState)
        val vLoading: View = itemView.findViewById(R.id.vLoading)
    }

    inner class RelatedAppViewHolder(private val _binding: ItemRelatedAppHomeBinding) :
        RecyclerView.ViewHolder(_binding.root) {
        fun onBind(relatedApp: RelatedApp) {
            // Cancels the load left over from a recycled row before loading this app's icon.
            Picasso.get().cancelRequest(_binding.ivThumbnail)
            Picasso.get()
                .load(relatedApp.icon)
                .placeholder(R.drawable.ic_thumbnail_placeholder)
                .into(_binding.ivThumbnail)
            _binding.tvTitle.text = relatedApp.name
            _binding.root.setOnClickListener {
                onRelatedAppClicked(relatedApp)
            }
        }
    }

    companion object {
        private const val TYPE_VIDEO = 1
        private const val TYPE_RELATED_APP = 2
    }

}
