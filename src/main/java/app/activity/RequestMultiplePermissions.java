package app.activity;

import android.content.Context;
import android.content.Intent;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Maps each requested permission to whether it was granted.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    public static final RequestMultiplePermissions.Companion CONTRACT_COMPANION = new RequestMultiplePermissions.Companion();

    @Override
    public Intent createIntent(Context context, String[] input) {
        return RequestMultiplePermissions.CONTRACT_COMPANION.createIntent(input);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, yields an empty map.
        if (resultCode != -1) {
            return MapsKt.emptyMap();
        } else {
            if (intent == null) {
                return MapsKt.emptyMap();
            } else {
                String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                // If either extra is missing, the result is also an empty map.
                if (grantResults == null) {
                    return MapsKt.emptyMap();
                } else if (permissions == null) {
                    return MapsKt.emptyMap();
                } else {
                    int resultCount = grantResults.length;
                    Collection<Boolean> grantedStates = new ArrayList<>(resultCount);

                    for (int result : grantResults) {
                        boolean granted;
                        // 0 is PackageManager.PERMISSION_GRANTED; every other value counts as
                        // denied.
                        if (result == 0) {
                            granted = true;
                        } else {
                            granted = false;
                        }

                        grantedStates.add(granted);
                    }

                    return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantedStates));
                }
            }
        }
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
        // An empty request resolves at once to an empty map without launching.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        } else {
            // A single permission whose check is nonzero returns null, so the whole request is
            // launched.
            for (String permission : input) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return null;
                }
            }

            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            // LinkedHashMap keeps the input order; duplicate permissions collapse into one entry.
            Map<String, Boolean> result = new LinkedHashMap<>(capacity);

            for (String permission : input) {
                Pair<String, Boolean> pair = TuplesKt.to(permission, true);
                result.put(pair.getFirst(), pair.getSecond());
            }

            return new SynchronousResult<>(result);
        }
    }

    /**
     * Builds the request intent, which RequestPermission also uses.
     */
    public static final class Companion {

        public Intent createIntent(String[] input) {
            // The PERMISSIONS extra key is the same one parseResult reads back.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            return intent;
        }

        private Companion() {
        }
    }
}
