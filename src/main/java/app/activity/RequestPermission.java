package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Requests one permission through the multiple-permission intent.
 */
public final class RequestPermission extends ActivityResultContract<String, Boolean> {

    @Override
    public Intent createIntent(Context context, String input) {
        return RequestMultiplePermissions.CONTRACT_COMPANION.createIntent(new String[]{input});
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        // A non-OK code or a missing intent yields false.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null) {
                // True if any result is PERMISSION_GRANTED. For a single request, that is its own
                // result; a missing or empty array gives false.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
        // A permission not yet granted returns null, so the request is launched.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED
                ? new SynchronousResult<>(Boolean.TRUE)
                : null;
    }
}
