package app.activity;

import android.content.Context;
import android.content.Intent;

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
        if (intent != null && resultCode == -1) {
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            boolean granted;
            if (grantResults != null) {
                // True if any result is 0. For a single request, that is its own result; a missing
                // or empty array gives false.
                for (int result : grantResults) {
                    if (result == 0) {
                        granted = true;
                        return granted;
                    }
                }
            }

            granted = false;
            return granted;
        } else {
            return false;
        }
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String input) {
        // A nonzero check returns null, so the request is launched.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, input) == 0
                ? new SynchronousResult<>(Boolean.TRUE)
                : null;
    }
}
