// Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3, not served here).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    enum AdEventType { LOADED, STARTED, COMPLETED, ALL_ADS_COMPLETED, SKIPPED }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
