// Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3, not served here):
// an ad request that ended with no ad.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    /** The ads id of the request that failed. */
    Object getUserRequestContext();

    interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
