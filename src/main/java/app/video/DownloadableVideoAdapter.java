/*
 * Shows videos as rows with a thumbnail, a title and a download-state icon, and passes taps back
 * to the caller through two callbacks. While the repository's repeat flag is off, rows from the
 * fourth one on are locked, and refreshUnlocked reads that flag again. The caller pushes in the
 * ids of downloads in progress through setDownloadingIds, while the downloaded state is asked of
 * the repository on each bind. refreshUnlocked and setDownloadingIds redraw every row; setVideos
 * goes through a diff instead.
 */
package app.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.repository.VideoRepository;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlin.collections.SetsKt;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.model.Video;

import util.CollectionUtilsKt;
import util.DiffUtilsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DownloadableVideoAdapter extends RecyclerView.Adapter<DownloadableVideoAdapter.DownloadableVideoViewHolder> {

    private final Function2<Video, Integer, Unit> onVideoClicked;
    private final Function1<Video, Unit> onDownloadClicked;
    private final VideoRepository repository;
    /**
     * Read at construction and again only in refreshUnlocked, so a change in the repository shows
     * up only after that call.
     */
    private boolean unlocked;
    /**
     * Starts empty. The caller replaces the whole set, and the adapter keeps the reference it is
     * given.
     */
    private Set<String> downloadingIds;
    private final List<Video> videos;

    public DownloadableVideoAdapter(VideoRepository repository, Function2<? super Video, ? super Integer, Unit> onVideoClicked, Function1<? super Video, Unit> onDownloadClicked) {
        this.repository = repository;
        this.onVideoClicked = (Function2<Video, Integer, Unit>) onVideoClicked;
        this.onDownloadClicked = (Function1<Video, Unit>) onDownloadClicked;
        this.videos = new ArrayList<>();
        this.unlocked = this.repository.isRepeatEnabled();
        this.downloadingIds = SetsKt.emptySet();
    }

    @Override
    public DownloadableVideoAdapter.DownloadableVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_player, parent, false);
        return new DownloadableVideoAdapter.DownloadableVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadableVideoAdapter.DownloadableVideoViewHolder holder, int position) {
        Video video = this.videos.get(position);
        // Only the first three videos are available while locked.
        boolean isBlocked = !this.unlocked && position >= 3;
        // The blocked overlay is shown only on locked rows.
        holder.getBlockedView().setVisibility(isBlocked ? View.VISIBLE : View.GONE);
        // A recycled holder may still have a load pending for an earlier video; cancelling it
        // keeps the old image from landing on this row.
        Picasso.get().cancelRequest(holder.getThumbnailView());
        // The placeholder fills the view until the new thumbnail arrives.
        Picasso.get().load(video.getThumbnailUrl()).placeholder(R.drawable.ic_thumbnail_placeholder).into(holder.getThumbnailView());
        holder.getTitleView().setText(video.getTitle());
        // Precedence is locked, then downloading, then not downloaded; a locked row never shows the
        // spinner or the download button.
        if (isBlocked) {
            holder.getStateView().setImageResource(R.drawable.ic_video_locked);
            holder.getStateView().setVisibility(View.VISIBLE);
            holder.getLoadingView().setVisibility(View.GONE);
            // setOnClickListener marks the view clickable even for null, so setClickable(false)
            // has to come after it.
            holder.getStateView().setOnClickListener(null);
            holder.getStateView().setClickable(false);
        } else if (this.downloadingIds.contains(video.getIdentifier())) {
            // The state icon is hidden here, so a listener left on it from an earlier bind
            // receives no taps.
            holder.getLoadingView().setVisibility(View.VISIBLE);
            holder.getStateView().setVisibility(View.GONE);
        } else if (!this.repository.isVideoDownloaded(video)) {
            holder.getStateView().setImageResource(R.drawable.ic_video_not_downloaded);
            holder.getStateView().setVisibility(View.VISIBLE);
            holder.getLoadingView().setVisibility(View.GONE);
            // The listener captures this row's video, so it is set again on each bind. Setting it
            // also makes the icon clickable again after a locked bind turned that off.
            holder.getStateView().setOnClickListener((v) -> {
                DownloadableVideoAdapter.onDownloadButtonClicked(this, video, v);
            });
        } else {
            holder.getStateView().setVisibility(View.GONE);
            holder.getLoadingView().setVisibility(View.GONE);
        }

        // Locked rows forward taps too, so the callback decides what a tap on a locked video does.
        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener((v) -> {
            DownloadableVideoAdapter.onItemClicked(this, video, position, v);
        });
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public final void setVideos(List<Video> items) {
        // applyDiff is given the old contents before replaceAll overwrites them, so these two
        // calls must stay in this order.
        DiffUtilsKt.applyDiff(this, this.videos, items);
        CollectionUtilsKt.replaceAll(this.videos, items);
    }

    public final void refreshUnlocked() {
        this.unlocked = this.repository.isRepeatEnabled();
        this.notifyDataSetChanged();
    }

    public final void setDownloadingIds(Set<String> ids) {
        this.downloadingIds = ids;
        // The set may change for any row, so every row is rebound rather than only the affected
        // ones.
        this.notifyDataSetChanged();
    }

    private static final void onDownloadButtonClicked(DownloadableVideoAdapter adapter, Video video, View view) {
        adapter.onDownloadClicked.invoke(video);
    }

    private static final void onItemClicked(DownloadableVideoAdapter adapter, Video video, int position, View view) {
        adapter.onVideoClicked.invoke(video, position);
    }

    public final class DownloadableVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailView;
        private final ImageView blockedView;
        private final ImageView stateView;
        private final View loadingView;
        private final TextView titleView;

        public DownloadableVideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(R.id.ivThumbnail);
            this.blockedView = itemView.findViewById(R.id.ivBlocked);
            this.stateView = itemView.findViewById(R.id.ivState);
            this.loadingView = itemView.findViewById(R.id.vLoading);
            this.titleView = itemView.findViewById(R.id.tvTitle);
        }

        public final ImageView getBlockedView() {
            return this.blockedView;
        }

        public final ImageView getStateView() {
            return this.stateView;
        }

        public final ImageView getThumbnailView() {
            return this.thumbnailView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final View getLoadingView() {
            return this.loadingView;
        }
    }
}
