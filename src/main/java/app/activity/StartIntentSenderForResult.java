/*
 * Launches an IntentSenderRequest by carrying it as an extra on a fixed request action, then wraps
 * the returned code and Intent unchanged as an ActivityResult.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {

    public static final StartIntentSenderForResult.Companion CONTRACT_COMPANION = new StartIntentSenderForResult.Companion();

    @Override
    public Intent createIntent(Context context, IntentSenderRequest input) {
        // The request travels as a Parcelable extra, under a key that pairs with the action name.
        return (new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")).putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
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
