/*
 * Lookup helpers over the home videos feed: checking whether it is empty or in a given language,
 * and finding which playlist holds a video. Both finders walk the playlists in order, skip the
 * playlist whose id is Playlist.DOWNLOADS_PLAYLIST_ID and take the first match;
 * findPlaylistAndVideo matches by identifier, findPlaylistContaining by equality.
 */
package util;

import java.util.Iterator;
import java.util.List;

import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.Playlist;

public final class VideoFeedUtilsKt {

    /**
     * A null feed is not treated as empty, so hasLanguage(null, null) is true and
     * hasLanguage(null, "en") is false; an empty feed always gives false.
     */
    public static final boolean hasLanguage(AppVideosFeed $this$hasLanguage, String language) {
        return !isFeedEmpty($this$hasLanguage)
                && kotlin.jvm.internal.Intrinsics.areEqual($this$hasLanguage != null ? $this$hasLanguage.getLanguage() : null, language);
    }

    /**
     * Only a non-null feed whose isEmpty() reports true counts as empty.
     */
    public static final boolean isFeedEmpty(AppVideosFeed $this$isFeedEmpty) {
        return $this$isFeedEmpty != null && $this$isFeedEmpty.isEmpty();
    }

    public static final kotlin.Pair<Playlist, Video> findPlaylistAndVideo(AppVideosFeed $this$findPlaylistAndVideo, String videoId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoId, "videoId");
        List<AppPlaylistFeed> feeds = $this$findPlaylistAndVideo != null ? $this$findPlaylistAndVideo.getFeeds() : null;

        // First playlist (ignoring id "-1") that holds a video with the given identifier
        AppPlaylistFeed found = null;
        if (feeds != null) {
            search:
            for (AppPlaylistFeed playlistFeed : feeds) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(playlistFeed.getPlaylist().getId(), Playlist.DOWNLOADS_PLAYLIST_ID)) {
                    continue;
                }
                // This first pass only picks the playlist; the matching video is looked up again
                // below.
                for (Video item : playlistFeed.getFeed().getShortFormVideos()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(item.getIdentifier(), videoId)) {
                        found = playlistFeed;
                        break search;
                    }
                }
            }
        }

        Playlist playlist = found != null ? found.getPlaylist() : null;

        Video video = null;

        VideosFeedApiModel feed;
        List<Video> shortFormVideos;
        // Second pass over the chosen playlist's videos takes the matching Video itself, checking
        // the feed and the list for null on the way.
        if (found != null && (feed = found.getFeed()) != null && (shortFormVideos = feed.getShortFormVideos()) != null) {
            for (Video item : shortFormVideos) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(item.getIdentifier(), videoId)) {
                    video = item;
                    break;
                }
            }
        }

        // Both sides are null when no playlist matches, so callers must check each one.
        return new kotlin.Pair<Playlist, Video>(playlist, video);
    }

    /**
     * Takes the first playlist not "-1" that contains the video. Returns null when the feed or feeds
     * is null, or nothing matches.
     */
    public static final AppPlaylistFeed findPlaylistContaining(AppVideosFeed $this$findPlaylistContaining, Video video) {
        if ($this$findPlaylistContaining != null) {
            List<AppPlaylistFeed> feeds = $this$findPlaylistContaining.getFeeds();
            if (feeds != null) {
                Iterator<AppPlaylistFeed> iterator = feeds.iterator();
                while (iterator.hasNext()) {
                    AppPlaylistFeed playlist = iterator.next();

                    // contains compares with equals, so a Video that is equal to, but not the same
                    // object as, the one in the feed still matches.
                    if ((!kotlin.jvm.internal.Intrinsics.areEqual(playlist.getPlaylist().getId(), Playlist.DOWNLOADS_PLAYLIST_ID)) && kotlin.collections.CollectionsKt.contains(playlist.getFeed().getShortFormVideos(), video)) {
                        return playlist;
                    }
                }
            }
        }
        return null;
    }

}
