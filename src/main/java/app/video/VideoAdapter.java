/*
 * Shows videos as cards built in code. While the repository's repeat flag is off, cards from the
 * fourth one on are bound with true as the second argument. A tap sends the video and its
 * bind-time position to one callback. setVideos diffs the old list and then replaces it, and
 * refreshUnlocked reads the flag again and redraws every card.
 */
package app.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.VideoCardView;
import app.repository.VideoRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.syvonix.loolookids.model.Video;

import util.CollectionUtilsKt;
import util.DiffUtilsKt;

import kotlin.jvm.functions.Function2;

public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final Function2<Video, Integer, Unit> onVideoClicked;
    private final VideoRepository repository;
    /**
     * Read at construction and again only in refreshUnlocked, so a change in the repository is not
     * seen until that call.
     */
    private boolean unlocked;
    private final List<Video> videos;

    public VideoAdapter(VideoRepository repository, Function2<? super Video, ? super Integer, Unit> onVideoClicked) {
        this.repository = repository;
        this.onVideoClicked = (Function2<Video, Integer, Unit>) onVideoClicked;
        this.videos = new ArrayList<>();
        this.unlocked = this.repository.isRepeatEnabled();
    }

    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card itself becomes the holder's item view, so no layout file is inflated.
        VideoCardView cardView = new VideoCardView(parent.getContext(), null, 0, false, 14, null);
        return new VideoAdapter.VideoViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.VideoViewHolder holder, int position) {
        Video video = this.videos.get(position);
        // Only the first three videos are available while locked.
        boolean shouldAnimate = !this.unlocked && position >= 3;
        // Example: with the flag off, position 2 passes false and position 3 passes true; with it
        // on, every card passes false.
        holder.getVideoView().bind(video, shouldAnimate);
        // The tap listener is attached to every card, locked ones included.
        holder.itemView.setOnClickListener((v) -> {
            VideoAdapter.onItemClicked(this, video, position, v);
        });
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public final void setVideos(List<Video> items) {
        // The diff needs the old contents, so it must run before replaceAll.
        DiffUtilsKt.applyDiff(this, this.videos, items);
        CollectionUtilsKt.replaceAll(this.videos, items);
    }

    public final void refreshUnlocked() {
        this.unlocked = this.repository.isRepeatEnabled();
        this.notifyDataSetChanged();
    }

    private static final void onItemClicked(VideoAdapter adapter, Video video, int position, View view) {
        adapter.onVideoClicked.invoke(video, position);
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        private final VideoCardView videoView;

        public VideoViewHolder(VideoCardView itemView) {
            super(itemView);
            this.videoView = itemView;
        }

        public final VideoCardView getVideoView() {
            return this.videoView;
        }
    }
}
