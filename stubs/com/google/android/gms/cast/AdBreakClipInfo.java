// Stand-in for the Cast SDK's AdBreakClipInfo (play-services-cast, not served here): one ad clip,
// given by a VAST request.
package com.google.android.gms.cast;

public class AdBreakClipInfo {
    private final String id;
    private long whenSkippableInMs;
    private VastAdsRequest vastAdsRequest;

    AdBreakClipInfo(String id) {
        this.id = id;
    }

    public String getId() { return id; }
    public long getWhenSkippableInMs() { return whenSkippableInMs; }
    public VastAdsRequest getVastAdsRequest() { return vastAdsRequest; }

    public static class Builder {
        private final AdBreakClipInfo clip;

        public Builder(String id) {
            clip = new AdBreakClipInfo(id);
        }

        public Builder setWhenSkippableInMs(long ms) { clip.whenSkippableInMs = ms; return this; }
        public Builder setVastAdsRequest(VastAdsRequest request) { clip.vastAdsRequest = request; return this; }
        public AdBreakClipInfo build() { return clip; }
    }
}
