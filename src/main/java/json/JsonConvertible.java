/*
 * Base for values that putSafely serialises; the base toJson returns a fresh empty object.
 */
package json;

import org.json.JSONObject;

public class JsonConvertible {


    public JSONObject toJson() {
        return new JSONObject();
    }
}
