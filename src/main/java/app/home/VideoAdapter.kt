/*
 * Feeds a RecyclerView with a mixed list of Video and RelatedApp items and picks a row layout from
 * each item's runtime type. Callers push new content through updateData, which rebuilds everything
 * when the language changes and otherwise diffs the old list against the new one. Binding a video
 * row works out a locked state from its position, showLabels, hasFeatured and the repository's
 * repeat flag, then shows one status icon chosen by priority. Taps and long presses go to the
 * constructor callbacks. The download-id set and the repeat flag are read at bind time, so
 * changing either one triggers a full rebind.
 */
package app.home

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RelatedAppBinding
import app.repository.VideoRepository
import util.ConstantFlags
import util.DiffUtilsKt.applyDiff
import net.syvonix.loolookids.utils.replace
import com.squareup.picasso.Picasso
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.RelatedApp

class VideoAdapter(
    private val repository: VideoRepository,
    private val showLabels: Boolean,
    private val hasFeatured: Boolean,
    private val onVideoClicked: (Video, Rect, Boolean) -> Unit,
    private val onDownloadClicked: (Video) -> Unit,
    private val onRelatedAppClicked: (RelatedApp) -> Unit,
    private val onDeleteClicked: (Video) -> Unit,
    private val onLongVideoClicked: (Video) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_RELATED_APP = 2
        private const val VIEW_TYPE_VIDEO = 1
    }

    /**
     * Holds Video and RelatedApp objects in display order; anything that is not a RelatedApp is
     * treated as a video and cast to Video when bound.
     */
    private val items = ArrayList<Any>()
    private var lastLanguage: String? = null
    /**
     * Read once here; later changes to the repository flag show only after refreshOffline is
     * called.
     */
    private var isOffline = repository.isRepeatEnabled()

    /**
     * Ids of videos whose rows show the loading view instead of a status icon; replaced as a whole
     * by setDownloadedIds.
     */
    private var downloadedIds: Set<String> = emptySet()

    fun setDownloadedIds(ids: Set<String>) {
        downloadedIds = ids
        // Any row may change state, so every row is rebound.
        notifyDataSetChanged()
    }

    fun updateData(data: HomeViewState) {
        // The first call always takes this branch when data.language is non-null, because
        // lastLanguage starts as null.
        if (lastLanguage != data.language) {
            lastLanguage = data.language
            items.replace(data.videos)
            notifyDataSetChanged()
        } else {
            // Must run before items is replaced so applyDiff compares the current contents with
            // the new list.
            applyDiff(this, items, data.videos)
            items.replace(data.videos)
        }
    }

    fun refreshOffline() {
        val offline = repository.isRepeatEnabled()
        // Rebinds only when the value actually changed, so repeated calls with no change cost
        // nothing.
        if (offline != isOffline) {
            isOffline = offline
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is RelatedApp) VIEW_TYPE_RELATED_APP else VIEW_TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoViewHolder) {
            val video = items[position] as Video

            // Free items: the first three with labels, otherwise the first (and the second when featured)
            val isLocked = !isOffline &&
                    if (showLabels) {
                        position >= 3
                    } else {
                        // Without labels and with hasFeatured, positions 0 and 1 are free and 2
                        // onward are locked; without hasFeatured only position 0 is free. When
                        // isOffline is true nothing is locked.
                        position >= 1 && (!hasFeatured || position != 1)
                    }

            holder.blockedIcon.setVisibility(if (isLocked) View.VISIBLE else View.GONE)

            // Cancels any pending load, so a recycled holder does not later receive the image of
            // the item it showed before.
            Picasso.get().cancelRequest(holder.thumbnailImage)
            Picasso.get().load(video.thumbnailUrl).placeholder(R.drawable.ic_thumbnail_placeholder).into(holder.thumbnailImage)
            holder.titleView.setText(video.title)

            // Branch order sets priority: a video in a download playlist shows the delete icon
            // even when locked, and a locked video shows the lock even when its id is in
            // downloadedIds.
            when {
                video.downloadPlaylist == true -> {
                    holder.stateIcon.setImageResource(R.drawable.ic_video_delete)
                    holder.stateIcon.setVisibility(View.VISIBLE)
                    holder.loadingView.setVisibility(View.GONE)
                    holder.stateIcon.setOnClickListener { onDeleteClicked(video) }
                }

                isLocked -> {
                    holder.stateIcon.setImageResource(R.drawable.ic_video_locked)
                    holder.stateIcon.setVisibility(View.VISIBLE)
                    holder.loadingView.setVisibility(View.GONE)
                    holder.stateIcon.setOnClickListener(null)
                    // Clears the listener and clickability left over from a recycled row that had
                    // a delete or download action.
                    holder.stateIcon.setClickable(false)
                }

                downloadedIds.contains(video.identifier) -> {
                    holder.loadingView.setVisibility(View.VISIBLE)
                    holder.stateIcon.setVisibility(View.GONE)
                }

                repository.isVideoDownloaded(video) -> {
                    holder.stateIcon.setVisibility(View.GONE)
                    holder.loadingView.setVisibility(View.GONE)
                }

                else -> {
                    holder.stateIcon.setImageResource(R.drawable.ic_video_not_downloaded)
                    holder.stateIcon.setVisibility(View.VISIBLE)
                    holder.loadingView.setVisibility(View.GONE)
                    holder.stateIcon.setOnClickListener { onDownloadClicked(video) }
                }
            }

            holder.itemView.setOnClickListener {
                // Thumbnail position in the list, with a 16:9 height
                val left = (holder.itemView.x + holder.thumbnailCard.x + holder.thumbnailImage.x).toInt()
                val top = (holder.itemView.y + holder.thumbnailCard.y).toInt()
                val width = holder.thumbnailImage.width
                // Integer math, for example a width of 320 gives 320 * 9 / 16 = 180.
                val height = width * 9 / 16
                onVideoClicked(video, Rect(left, top, width, height), isLocked)
            }

            holder.itemView.setOnLongClickListener {
                onLongVideoClicked(video)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        } else if (holder is RelatedAppViewHolder) {
            val relatedApp = items[position] as RelatedApp
            holder.bind(relatedApp)
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than VIEW_TYPE_RELATED_APP gets the video layout.
        return if (viewType == VIEW_TYPE_RELATED_APP) {
            RelatedAppViewHolder(RelatedAppBinding.inflate(LayoutInflater.from(container.context), container, false))
        } else {
            VideoViewHolder(
                LayoutInflater.from(container.context).inflate(R.layout.item_video_home, container, false)
            )
        }
    }

    inner class RelatedAppViewHolder(private val binding: RelatedAppBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(relatedApp: RelatedApp) {
            // The badge is hidden only when this call returns true.
            if (ConstantFlags.instance.alwaysFalse()) binding.badge.setVisibility(View.GONE)
            Picasso.get().cancelRequest(binding.icon)
            Picasso.get().load(relatedApp.icon).placeholder(R.drawable.ic_thumbnail_placeholder).into(binding.icon)

            binding.name.setText(relatedApp.name)
            binding.root.setOnClickListener { onRelatedAppClicked(relatedApp) }
        }
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailCard: CardView
        val thumbnailImage: ImageView
        val blockedIcon: ImageView
        val titleView: TextView
        val stateIcon: ImageView
        val loadingView: View

        init {
            // Each lookup uses !!, so creating the holder throws if the inflated layout lacks any
            // of these ids.
            thumbnailCard = itemView.findViewById<CardView>(R.id.clThumbnail)!!
            thumbnailImage = itemView.findViewById<ImageView>(R.id.ivThumbnail)!!
            blockedIcon = itemView.findViewById<ImageView>(R.id.ivBlocked)!!
            titleView = itemView.findViewById<TextView>(R.id.tvTitle)!!
            stateIcon = itemView.findViewById<ImageView>(R.id.ivState)!!
            loadingView = itemView.findViewById<View>(R.id.vLoading)!!
        }
    }
}
