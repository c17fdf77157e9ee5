/*
 * Backs the search screen. The constructor loads a flat list of videos from the home feed's
 * playlists on a background executor, and search filters that list by title, ignoring accents and
 * case, and hands the results to the view. playVideo checks repository flags and the video's
 * position in both the search list and its owning playlist. It then opens the purchase screen,
 * asks the view to play ads, or calls openPlayerAsync, which builds the player's list off the
 * calling thread and closes this screen. currentVideo carries a video across the ad step to
 * playCurrentPlaylist and scheduleNextAdAndOpenPlayer.
 */
package net.syvonix.loolookids.ui.search;

import android.os.Handler;
import android.os.Looper;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import navigation.Navigator;

import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;

import video.SearchView;

public final class SearchPresenterImpl implements SearchPresenter {

    /**
     * Also sets the view's playlist to the first home-feed playlist, or null when the feed or its
     * list is missing; this read runs on the calling thread while the background load may still be
     * running.
     */
    public SearchPresenterImpl(SearchView view, VideoRepository repository, Navigator navigator) {
        this.view = view;
        this.repository = repository;
        this.navigator = navigator;

        // Load search data
        videos = CollectionsKt.emptyList();
        // Until this task finishes, videos stays empty and playVideoById finds nothing; once it
        // ends, the last query is searched again on the main thread.
        BackgroundExecutor.getExecutor().submit(() -> {
            // Hidden ids are read once here, and videos is assigned only in this task, so a video
            // hidden later stays searchable until the presenter is rebuilt.
            List<String> hiddenVideoIds = repository.getHiddenVideoIds();
            AppVideosFeed feed = repository.getHomeFeed();
            List<AppPlaylistFeed> appPlaylistFeeds = feed != null ? feed.getFeeds() : null;
            List<Video> searchableVideos;
            // A missing feed or feed list leaves the search list empty.
            if (appPlaylistFeeds != null) {
                List<AppPlaylistFeed> regularPlaylistFeeds = new ArrayList<AppPlaylistFeed>();
                for (AppPlaylistFeed appPlaylistFeed : appPlaylistFeeds) {
                    // The playlist with id "-1" is left out
                    if (!Intrinsics.areEqual(appPlaylistFeed.getPlaylist().getId(), Playlist.DOWNLOADS_PLAYLIST_ID)) {
                        regularPlaylistFeeds.add(appPlaylistFeed);
                    }
                }

                // Flatten the playlists' videos and drop those whose ids the repository lists
                Collection<List<Video>> videoLists = new ArrayList<List<Video>>(CollectionsKt.collectionSizeOrDefault(regularPlaylistFeeds, 10));
                for (AppPlaylistFeed appPlaylistFeed : regularPlaylistFeeds) {
                    videoLists.add(appPlaylistFeed.getFeed().getShortFormVideos());
                }

                // Keeps playlist order, so a video listed in two playlists appears twice in the
                // results.
                List<Video> allVideos = CollectionsKt.flatten(videoLists);

                searchableVideos = new ArrayList<Video>();
                for (Video video : allVideos) {
                    if (!hiddenVideoIds.contains(video.getIdentifier())) {
                        searchableVideos.add(video);
                    }
                }
            } else {
                searchableVideos = CollectionsKt.emptyList();
            }
            // The whole list is swapped in at once; the field is volatile, so the main-thread
            // search posted next sees the new list.
            videos = searchableVideos;
            // Reruns whatever was typed while loading; with nothing typed, query is still "",
            // which lists every video sorted by title.
            new Handler(Looper.getMainLooper()).post(() -> search(query));
        });

        AppVideosFeed feed = repository.getHomeFeed();
        List<AppPlaylistFeed> playlists = feed != null ? feed.getFeeds() : null;
        AppPlaylistFeed firstPlaylist = playlists != null ? CollectionsKt.firstOrNull(playlists) : null;

        view.setPlaylist(firstPlaylist != null ? firstPlaylist.getPlaylist() : null);
    }


    @Override
    public void playCurrentPlaylist() {
        // currentVideo is set only on playVideo's shuffle-ad path and is null otherwise.
        openPlayerAsync(findPlaylistFeed(currentVideo), null);
    }

    @Override
    public void scheduleNextAdAndOpenPlayer() {

        // The repository's ad and tracking flags are updated with (false, true) before the player
        // opens for the saved video.
        repository.setAdsAndTracking(false, true);
        openPlayerAsync(findPlaylistFeed(currentVideo), null);

    }

    /**
     * Searches only the loaded list, so an id is ignored before loading ends, or when its video is
     * hidden or only in the excluded playlist; with duplicates, the first match wins.
     */
    @Override
    public void playVideoById(String videoId) {
        Video video = null;
        for (Video candidate : videos) {
            if (Intrinsics.areEqual(candidate.getIdentifier(), videoId)) {
                video = candidate;
                break;
            }
        }

        if (video != null) {
            this.playVideo(video, false);
        }
    }

    /**
     * Example: without the repeat flag, a video at index 5 of the search list goes straight to the
     * purchase screen with code 3, while one at index 1 passes and must also sit at index 0 to 2
     * in its owning playlist. indexOf returns -1 for a video not in a list, and -1 also counts as
     * under 3.
     */
    @Override
    public void playVideo(Video video, boolean skipAd) {

        // The first three videos of a list are always playable
        if (repository.isRepeatEnabled() || videos.indexOf(video) < 3) {

            // When skipAd is false and isOffline is true, the cache is cleared and the purchase
            // screen opens with this video's id and code 1 instead of playing.
            if (!skipAd && repository.isOffline()) {
                repository.clearCache();
                Navigator.Companion.showPurchase(navigator, false, video.getIdentifier(), 1, null);
                return;
            }

            // With isAdShowing, the playlist check below is skipped. With shuffle, the video is
            // saved for playCurrentPlaylist and scheduleNextAdAndOpenPlayer and the ads start;
            // without it, the player opens at once.
            if (repository.isAdShowing()) {
                if (repository.isShuffleEnabled()) {
                    currentVideo = video;
                    view.playAds();
                } else {
                    openPlayerAsync(findPlaylistFeed(video), video);
                }
                return;
            }

            AppPlaylistFeed playlistFeed = findPlaylistFeed(video);

            // A null playlist, feed or video list gives an empty list, whose indexOf is -1, so the
            // video passes the check below.
            List<Video> videoList = playlistFeed != null && playlistFeed.getFeed() != null && playlistFeed.getFeed().getShortFormVideos() != null ? playlistFeed.getFeed().getShortFormVideos() : CollectionsKt.emptyList();

            if (repository.isRepeatEnabled() || videoList.indexOf(video) < 3) {
                openPlayerAsync(playlistFeed, video);
                return;
            }
        }
        // Reached when either position check fails and the repeat flag is off; no video id is
        // passed, with code 3.
        Navigator.Companion.showPurchase(navigator, false, null, 3, null);
    }

    /**
     * Empty text shows every loaded video sorted by title, while matches keep list order. Example:
     * "Été" becomes "ete" and matches the title "La Fête" through "la fete".
     */
    @Override
    public void search(String textToSearch) {
        query = textToSearch;
        if (textToSearch.length() == 0) {
            view.drawResults(CollectionsKt.sortedWith(videos, new TitleComparator()));
        } else {
            String lowerCase = stripAccents(textToSearch).toLowerCase();

            List<Video> results = new ArrayList<Video>();
            for (Video video : videos) {
                String title = stripAccents(video.getTitle()).toLowerCase();
                if (StringsKt.contains(title, lowerCase, false)) {
                    results.add(video);
                }
            }

            view.drawResults(results);
        }
    }



    /**
     * Returns the first home-feed playlist, other than the excluded id, whose videos contain this
     * one by equals, or null. It re-reads the home feed on each call, so it may see newer data
     * than the search list.
     */
    private final AppPlaylistFeed findPlaylistFeed(Video video) {
        List<AppPlaylistFeed> list = null;

        AppVideosFeed feed = repository.getHomeFeed();
        if (feed != null) {
            list = feed.getFeeds();
        }

        if (list != null) {
            for (AppPlaylistFeed playlistFeed : list) {
                if (!Intrinsics.areEqual(playlistFeed.getPlaylist().getId(), Playlist.DOWNLOADS_PLAYLIST_ID)
                        && CollectionsKt.contains(playlistFeed.getFeed().getShortFormVideos(), video)) {
                    return playlistFeed;
                }
            }
        }

        return null;
    }

    /**
     * The inverse of playVideo's playlist check: true only when the repeat flag is off and the
     * video sits at index 3 or later of its owning playlist. A video with no playlist gets -1, so
     * false.
     */
    @Override
    public boolean needsAd(Video video) {
        if (!repository.isRepeatEnabled()) {
            AppPlaylistFeed playlistFeed = findPlaylistFeed(video);
            List<Video> orEmpty = CollectionsKt.emptyList();


            List videoList = playlistFeed != null && playlistFeed.getFeed() != null && playlistFeed.getFeed().getShortFormVideos() != null ? playlistFeed.getFeed().getShortFormVideos() : orEmpty;


            return videoList.indexOf(video) >= 3;
        } else {
            return false;
        }
    }

    private final SearchView view;

    private final VideoRepository repository;

    private final Navigator navigator;

    /**
     * Empty until the constructor's background task replaces it; volatile so reads on other
     * threads see the new list.
     */
    private volatile List<Video> videos;

    /** The last query searched. */
    private String query = "";

    /**
     * Read by openPlayerAsync when no video is passed in.
     */
    private Video currentVideo;


    /**
     * On the executor, filters the playlist's videos by the hidden ids read now and takes the
     * selected id from selectedVideo, else from currentVideo. It then opens the player and closes
     * this screen, in that order. A null playlist opens the player with no playlist and an empty
     * list.
     */
    private final void openPlayerAsync(AppPlaylistFeed playlistFeed, Video selectedVideo) {
        BackgroundExecutor.getExecutor().submit(() -> {
            List<String> hiddenVideoIds = repository.getHiddenVideoIds();

            List<Video> playableVideos;
            String selectedVideoIdentifier = null;
            if (playlistFeed != null && playlistFeed.getFeed() != null
                    && playlistFeed.getFeed().getShortFormVideos() != null) {
                playableVideos = new ArrayList<Video>();
                for (Video video : playlistFeed.getFeed().getShortFormVideos()) {
                    if (!hiddenVideoIds.contains(video.getIdentifier())) {
                        playableVideos.add(video);
                    }
                }
            } else {
                playableVideos = CollectionsKt.emptyList();
            }

            if (selectedVideo != null && selectedVideo.getIdentifier() != null) {
                selectedVideoIdentifier = selectedVideo.getIdentifier();
            } else {
                Video lastVideo = currentVideo;
                if (lastVideo != null) {
                    selectedVideoIdentifier = lastVideo.getIdentifier();
                }
            }
            navigator.openPlayer(playlistFeed != null ? playlistFeed.getPlaylist() : null, playableVideos, selectedVideoIdentifier);
            navigator.close();

        });

    }

    /**
     * NFD splits "é" into "e" plus a combining mark, and the regex deletes such marks, leaving
     * "e"; the regex is rebuilt on every call, once per video per search.
     */
    public final String stripAccents(String input) {
        String src = Normalizer.normalize(input, Normalizer.Form.NFD);
        Regex currentReplacer = new Regex("\\p{InCombiningDiacriticalMarks}+");

        return currentReplacer.replace(src, "");
    }
}
