/*
 * Broadcast receiver that, when the device is on Wi-Fi, obtains the video repository and calls
 * onStart on it if it reports being muted.
 */
package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.syvonix.loolookids.ServiceLocator;
import app.repository.VideoRepository;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ConnChangeReceiver", "ConnectivityChangeReceiver");
        // Broadcasts with a null context or while not on Wi-Fi do nothing.
        if (context != null && Analytics.isOnWifi(context)) {
            VideoRepository repository = ServiceLocator.INSTANCE.createRepository(context);
            // Only a muted repository gets onStart; an unmuted one is left as it is.
            if (repository.isMuted()) {
                repository.onStart();
            }
        }
    }
}
