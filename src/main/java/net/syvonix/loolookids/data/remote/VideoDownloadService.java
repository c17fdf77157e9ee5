/*
 * Downloads the short-form videos of the home feed in the background, playlist by playlist in feed
 * order. It gives up at once when the repository reports too little disk space or there is no home
 * feed. Before each video it checks that the service is not being destroyed, that
 * repository.isMuted() still returns true and that the network is available.
 */
package net.syvonix.loolookids.data.remote;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;

import app.repository.VideoRepository;

import util.Analytics;

public final class VideoDownloadService extends IntentService {
    /**
     * Written by onDestroy on the main thread and read by the download loop on the worker thread;
     * volatile makes the write visible there.
     */
    private volatile boolean finishing;

    public VideoDownloadService() {
        super("VideoDownloadService");
    }

    public final boolean isFinishing() {
        return this.finishing;
    }

    @Override
    public void onDestroy() {
        // Raising the flag first lets the running loop stop before its next download.
        this.finishing = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = this.getApplicationContext();
        VideoRepository repository = ServiceLocator.INSTANCE.createRepository(context);
        if (!repository.getDiskSpace().getEnoughSpace()) {
            return;
        } else {
            AppVideosFeed feed = repository.getHomeFeed();
            List<AppPlaylistFeed> feeds;
            List videoList;
            if (feed != null && (feeds = feed.getFeeds()) != null) {
                // The initial capacity equals the number of playlists, because feeds is a
                // collection.
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(feeds, 10));
                for (AppPlaylistFeed playlistFeed : feeds) {
                    destination.add(playlistFeed.getFeed().getShortFormVideos());
                }
                // flatten joins the per-playlist lists into one list and keeps their order.
                videoList = CollectionsKt.flatten(destination);
            } else {
                videoList = null;
            }

            if (videoList != null) {
                // All three conditions are rechecked before every video, so a change mid-run stops
                // the loop after the current download.
                for (int i = 0; i < videoList.size() && !this.finishing && repository.isMuted(); ++i) {
                    // Stop downloading once the network is gone
                    if (!Analytics.isNetworkAvailable(context)) {
                        return;
                    }

                    repository.downloadVideo((Video) videoList.get(i), this);
                }
            }
        }
    }
}
