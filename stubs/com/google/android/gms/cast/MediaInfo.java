// Stand-in for the Cast SDK's MediaInfo (play-services-cast, not served here): what a receiver
// would load for one item, built with MediaInfo.Builder.
package com.google.android.gms.cast;

import java.util.List;

/**
 * Holds only these fields; the Cast SDK's MediaInfo also carries media tracks, custom data and
 * more.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private long streamDuration;
    private List<AdBreakClipInfo> adBreakClips;
    private List<AdBreakInfo> adBreaks;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public MediaMetadata getMetadata() { return metadata; }
    public long getStreamDuration() { return streamDuration; }
    public List<AdBreakClipInfo> getAdBreakClips() { return adBreakClips; }
    public List<AdBreakInfo> getAdBreaks() { return adBreaks; }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setStreamDuration(long duration) { info.streamDuration = duration; return this; }
        public Builder setAdBreakClips(List<AdBreakClipInfo> clips) { info.adBreakClips = clips; return this; }
        public Builder setAdBreaks(List<AdBreakInfo> breaks) { info.adBreaks = breaks; return this; }
        public MediaInfo build() { return info; }
    }
}
