/*
 * Measures how long one video is watched and logs it to Firebase Analytics. startWatching records
 * the start time and video id in shared static fields; stopWatching reads and clears them and, for
 * a positive span, hands the report to a background executor. The report finds the video and its
 * playlist in the home feed and logs a watch_time event with the seconds watched.
 */
package util;

import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;
import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class WatchTimeTracker {

    public static final WatchTimeTracker instance = new WatchTimeTracker();
    /**
     * Monitor guarding startTime and videoId across both entry points.
     */
    private static final Unit lock = Unit.INSTANCE;

    private static Long startTime = null;
    private static String videoId = null;

    /**
     * A second call before stopWatching overwrites the earlier session, which is then never
     * reported.
     */
    public final void startWatching(String videoId) {
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        synchronized (lock) {
            startTime = new Date().getTime();
            WatchTimeTracker.videoId = videoId;
        }
    }

    public final void stopWatching(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        synchronized (lock) {
            Long watchTime = startTime;
            String id = videoId;
            // Calling stopWatching without a preceding startWatching returns here.
            if (watchTime == null || id == null) {
                return;
            }

            Date now = new Date();

            long timeDiff = now.getTime() - watchTime;
            // Wall-clock time is used, so a clock change can make the span zero or negative; then
            // nothing is reported, though the state is still cleared below.
            if (timeDiff > 0) {
                BackgroundExecutor.getExecutor().submit(() -> reportWatchTime(context, id, timeDiff));
            }

            startTime = null;
            videoId = null;
        }
    }

    private static final void reportWatchTime(Context $context, String $id, long $timeDiff) {
        Intrinsics.checkNotNullParameter($context, "$context");
        VideoRepository repository = ServiceLocator.INSTANCE.createRepository($context);
        Pair<Playlist, Video> pair = VideoFeedUtilsKt.findPlaylistAndVideo(repository.getHomeFeed(), $id);
        Playlist playlist = pair.getFirst();
        Video video = pair.getSecond();
        if (playlist == null || video == null) {
            return;
        }

        // Seconds watched, capped at the video's duration
        int watchTimeInSeconds = Math.min((int) (float) Math.rint($timeDiff / 1000.0f), video.getContent().getDuration());

        // Seconds are rounded with rint, ties to even: 2500 ms gives 2, 3500 ms gives 4, and 500
        // ms or less gives 0, which logs nothing.
        if (watchTimeInSeconds > 0) {
            // Provider and playlist names fall back to the playlist id when null.
            Bundle bundle = BundleKt.bundleOf(
                    TuplesKt.to("video_provider", playlist.getProvider() != null ? playlist.getProvider() : playlist.getId()),
                    TuplesKt.to("video_playlist", playlist.getTrackingName() != null ? playlist.getTrackingName() : playlist.getId()),
                    TuplesKt.to("video_title", video.getTitle()),
                    TuplesKt.to("video_monetization", repository.getMonetizationType().toString()),
                    TuplesKt.to("value", watchTimeInSeconds)
            );
            FirebaseAnalytics.getInstance($context).logEvent("watch_time", bundle);
        }
    }

    private WatchTimeTracker() {
    }

}
