/*
 * Asks for several runtime permissions through an Intent and turns the answer into a map from
 * permission name to granted flag. createIntent delegates to the shared companion, which puts the
 * names in a permissions extra. parseResult reads the names and the grant codes back from the
 * returned Intent and pairs them by position. getSynchronousResult lets a caller skip the launch
 * when the input is empty or every permission is already granted.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    /**
     * Shared instance that RequestPermission also uses, so single and multiple requests build the
     * same Intent shape.
     */
    public static final RequestMultiplePermissions.Companion CONTRACT_COMPANION = new RequestMultiplePermissions.Companion();

    @Override
    public Intent createIntent(Context context, String[] input) {
        return RequestMultiplePermissions.CONTRACT_COMPANION.createIntent(input);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, such as a cancel, yields an empty map.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else {
            if (intent == null) {
                return MapsKt.emptyMap();
            } else {
                String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                // If either array is missing, the result is an empty map rather than a partial
                // one.
                if (grantResults == null) {
                    return MapsKt.emptyMap();
                } else if (permissions == null) {
                    return MapsKt.emptyMap();
                } else {
                    int resultCount = grantResults.length;
                    Collection<Boolean> grantedStates = new ArrayList<>(resultCount);

                    for (int result : grantResults) {
                        boolean granted;
                        // Every value other than PERMISSION_GRANTED counts as denied.
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                        } else {
                            granted = false;
                        }

                        grantedStates.add(granted);
                    }

                    // Null names are removed before pairing, and zip stops at the shorter list, so
                    // leftover names or codes are dropped; toMap keeps the last pair for a
                    // repeated name. Example: names [A, B] with codes [0, -1] give A→true,
                    // B→false.
                    return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantedStates));
                }
            }
        }
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // An empty request is answered at once with an empty map, and nothing is launched.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        } else {
            // A single permission not yet granted returns null, so the whole request is launched.
            for (String permission : input) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
            }

            // Example: with two names the capacity is still 16; mapCapacity adds room for the load
            // factor on larger inputs.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            // LinkedHashMap keeps the input order, and a repeated name ends up as one entry.
            Map<String, Boolean> result = new LinkedHashMap<>(capacity);

            for (String permission : input) {
                result.put(permission, true);
            }

            return new SynchronousResult<>(result);
        }
    }

    public static final class Companion {

        /**
         * Puts the names in the same extra key that parseResult reads back.
         */
        public Intent createIntent(String[] input) {
            return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }

        private Companion() {
        }
    }
}
