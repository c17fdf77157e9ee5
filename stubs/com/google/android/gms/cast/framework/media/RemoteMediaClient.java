// Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework, not served
// here). There is no receiver: a loaded queue is kept and reported, but nothing plays it.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaStatus mediaStatus;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMillis) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * Only keeps the start item's media and tells each callback at once; the Cast SDK sends the
     * queue to the receiver and answers later.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        mediaStatus = startIndex >= 0 && startIndex < items.length ? new MediaStatus(items[startIndex].getMedia()) : null;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
    }

    public void stop() {
        mediaStatus = null;
    }

    /**
     * Always false here, as nothing plays.
     */
    public boolean isPlaying() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }
}
