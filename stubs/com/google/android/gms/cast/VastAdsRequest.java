// Stand-in for the Cast SDK's VastAdsRequest (play-services-cast, not served here): the VAST tag a
// receiver would fetch for an ad clip.
package com.google.android.gms.cast;

public class VastAdsRequest {
    private String adTagUrl;

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public static class Builder {
        private final VastAdsRequest request = new VastAdsRequest();

        public Builder setAdTagUrl(String url) { request.adTagUrl = url; return this; }
        public VastAdsRequest build() { return request; }
    }
}
