/*
 * Deletes cached video and thumbnail files that the current home feed no longer refers to. It
 * reads the home feed from the repository and collects the hashed file names of every short-form
 * video and thumbnail in it. It then walks each search cache directory and deletes any file not in
 * that set, sparing temp downloads younger than a day. Nothing is deleted when the home feed is
 * null. As an IntentService it works on a worker thread, one intent at a time, and ignores the
 * intent's contents.
 */
package net.syvonix.loolookids.data.local;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;

public final class CacheCleanupService extends IntentService {
    public CacheCleanupService() {
        super("CleanUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context applicationContext = this.getApplicationContext();
        AppVideosFeed feed = ServiceLocator.INSTANCE.createRepository(applicationContext).getHomeFeed();
        // Without a feed there is no keep list, so the whole pass is skipped rather than wiping
        // the cache.
        if (feed != null) {
            // File names of the videos and thumbnails that are still in the feed
            List keepList = new ArrayList();
            Iterator<AppPlaylistFeed> playlistIterator = feed.getFeeds().iterator();

            while (playlistIterator.hasNext()) {
                AppPlaylistFeed playlistFeed = playlistIterator.next();
                for (Video video : playlistFeed.getFeed().getShortFormVideos()) {
                    keepList.add(FileUtils.INSTANCE.hashName(video.getVideoKey()));
                    // Videos are kept under the bare hash of their key and thumbnails under the
                    // hash plus ".jpg"; a cached file survives only if its name matches one of
                    // these exactly.
                    keepList.add(FileUtils.INSTANCE.hashName(video.getThumbnailKey()) + ".jpg");
                }
            }

            // 24 × 60 × 60 × 1000 ms.
            long twentyFourHoursInMs = 86400000L;
            long nowMs = new Date().getTime();
            for (File directory : FileUtils.INSTANCE.getSearchCacheDirs(applicationContext)) {
                // listFiles returns null when the path is not a readable directory, and such
                // entries are skipped.
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        try {
                            if (!keepList.contains(file.getName())) {
                                String name = file.getName();
                                // Unfinished downloads are kept for a day
                                if (!StringsKt.startsWith(name, FileUtils.TEMP_FILE_NAME, false) || nowMs - file.lastModified() > twentyFourHoursInMs) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one file is reported and the loop goes on to the next
                            // file.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            }
        }
    }
}
