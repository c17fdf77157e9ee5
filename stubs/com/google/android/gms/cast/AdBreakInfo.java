// Stand-in for the Cast SDK's AdBreakInfo (play-services-cast, not served here): an ad break at a
// playback position, made of the clips named by id.
package com.google.android.gms.cast;

public class AdBreakInfo {
    private final long playbackPositionInMs;
    private String[] breakClipIds;
    private String id;
    private boolean watched;

    AdBreakInfo(long playbackPositionInMs) {
        this.playbackPositionInMs = playbackPositionInMs;
    }

    public long getPlaybackPositionInMs() { return playbackPositionInMs; }
    public String[] getBreakClipIds() { return breakClipIds; }
    public String getId() { return id; }
    public boolean isWatched() { return watched; }

    public static class Builder {
        private final AdBreakInfo info;

        public Builder(long playbackPositionInMs) {
            info = new AdBreakInfo(playbackPositionInMs);
        }

        public Builder setBreakClipIds(String[] ids) { info.breakClipIds = ids; return this; }
        public Builder setId(String id) { info.id = id; return this; }
        public Builder setIsWatched(boolean watched) { info.watched = watched; return this; }
        public AdBreakInfo build() { return info; }
    }
}
