/*
 * Passes a caller-built Intent through unchanged and wraps whatever comes back into an
 * ActivityResult, without checking the code or the Intent. The companion has no members and serves
 * only as a shared instance.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {

    public static final StartActivityForResult.Companion CONTRACT_COMPANION = new StartActivityForResult.Companion();

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
