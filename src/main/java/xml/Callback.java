/*
 * Single-method listener that is handed one Result.
 */
package xml;

import model.Result;

public interface Callback {
    void onResult(Result result);
}
