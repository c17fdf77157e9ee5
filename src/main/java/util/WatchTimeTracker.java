package util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;
import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

public final class WatchTimeTracker {

    public static final WatchTimeTracker instance = new WatchTimeTracker();
    /**
     * startTime and videoId are read and written only while holding this lock.
     */
    private static final lb.t_2 lock = lb.t_2.a;

    private static Long startTime = null;
    private static String videoId = null;

    /**
     * Starting again before stopping overwrites the earlier session, which is never reported.
     */
    public final void startWatching(String videoId) {
        yb.m_2.f(videoId, "videoId");
        synchronized (lock) {
            startTime = new Date().getTime();
            WatchTimeTracker.videoId = videoId;
            lb.t_2 unit = lb.t_2.a;
        }
    }

    public final void stopWatching(Context context) {
        yb.m_2.f(context, "context");
        synchronized (lock) {
            Long watchTime = startTime;
            String id = videoId;
            // Stopping without a start, or twice, does nothing.
            if (watchTime == null || id == null) {
                return;
            }

            Date now = new Date();

            long timeDiff = now.getTime() - watchTime;
            // Zero or negative elapsed time, such as after a clock change, is not reported. The
            // state is still cleared.
            if (timeDiff > 0) {
                // Reporting runs on the background executor, outside the lock, using the captured
                // id and timeDiff.
                BackgroundExecutor.getExecutor().submit(() -> reportWatchTime(context, id, timeDiff));
            }

            // Clearing makes each start reported at most once.
            startTime = null;
            videoId = null;

            lb.t_2 unit = lb.t_2.a;
        }
    }

    private static final void reportWatchTime(Context $context, String $id, long $timeDiff) {
        yb.m_2.f($context, "$context");
        VideoRepository repository = ServiceLocator.INSTANCE.createRepository($context);
        lb.m_2<Playlist, Video> pair = VideoFeedUtilsKt.findPlaylistAndVideo(repository.getHomeFeed(), $id);
        Playlist playlist = pair.c();
        Video video = pair.d();
        // Nothing is logged unless the id is found in a home feed playlist other than "-1".
        if (playlist == null || video == null) {
            return;
        }

        // Seconds watched, capped at the video's duration
        int watchTimeInSeconds = Math.min((int) (float) Math.rint($timeDiff / 1000.0f), video.getContent().getDuration());

        // rint rounds halves to even: 2600 ms gives 3, 1500 gives 2, 500 gives 0 and is dropped. A
        // duration of 2 caps 3 to 2.
        if (watchTimeInSeconds > 0) {
            // Provider and tracking name fall back to the playlist id when null.
            Bundle bundle = androidx.core.os.i_2.a(
                    lb.q_2.a("video_provider", playlist.getProvider() != null ? playlist.getProvider() : playlist.getId()),
                    lb.q_2.a("video_playlist", playlist.getTrackingName() != null ? playlist.getTrackingName() : playlist.getId()),
                    lb.q_2.a("video_title", video.getTitle()),
                    lb.q_2.a("video_monetization", repository.getMonetizationType().toString()),
                    lb.q_2.a("value", watchTimeInSeconds)
            );
            FirebaseAnalytics.getInstance($context).b("watch_time", bundle);
        }
    }

    private WatchTimeTracker() {
    }

}
