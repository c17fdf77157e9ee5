/*
 * Lenient helpers for reading and writing org.json values: reads return a default, null or an
 * empty container instead of throwing, and writes drop what cannot be stored. Typed reads go
 * through getOrNull and instanceof checks. Numeric and boolean reads rely on org.json's own
 * coercion inside a catch-all. parseArray and toJsonArray apply a Mapper or Converter to each
 * element and skip failures.
 */
package json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static Object getOrNull(JSONObject obj, String key) {
        Object result = null;
        if (obj != null) {
            // isNull is true both for a missing key and for JSONObject.NULL, so both give null.
            if (!obj.isNull(key)) {
                try {
                    result = obj.get(key);
                } catch (JSONException ignored) {
                }
            }
        }

        return result;
    }

    public static boolean optBoolean(JSONObject obj, String key, boolean defaultValue) {
        // getBoolean also accepts the strings "true" and "false". Any other value, a missing key
        // or a null obj returns defaultValue.
        try {
            return obj.getBoolean(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int optInt(JSONObject obj, String key, int defaultValue) {
        // A missing key, a value getInt cannot convert such as "abc", or a null obj returns
        // defaultValue.
        try {
            return obj.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray optJSONArray(JSONObject obj, String key, JSONArray defaultValue) {
        Object any = getOrNull(obj, key);

        // Only a real JSONArray counts; a string holding array text returns defaultValue.
        return any instanceof JSONArray ? (JSONArray) any : defaultValue;
    }

    public static <A, B> JSONArray toJsonArray(List<B> l, Converter<A, B> converter) {
        JSONArray jsonArray = new JSONArray();

        // A null converter yields an empty array. Null conversions are skipped, so [1, 2] with a
        // converter that returns null for 2 gives [1].
        if (converter != null) {
            for (B obj : l) {
                A converted = converter.convert(obj);

                if (converted != null) {
                    jsonArray.put(converted);
                }
            }
        }

        return jsonArray;
    }

    public static JSONObject optJSONObject(JSONObject obj, String key, JSONObject defaultValue) {
        Object any = getOrNull(obj, key);

        return any instanceof JSONObject ? (JSONObject) any : defaultValue;
    }

    public static <A, B extends Object> List<A> parseArray(JSONArray jsonArray, Mapper<A, B> mapper) {
        List<A> parsed = new ArrayList<>();

        if (jsonArray != null) {
            // noinspection ForLoopReplaceableByForEach
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is tried on its own, so a null mapper, a null element, a null
                // mapping or a ClassCastException drops only that element. With a JSONObject
                // mapper, [obj, "x", obj] gives two results.
                try {
                    if (mapper == null) {
                        throw new JSONException("");
                    }

                    Object jsonObject = jsonArray.get(i);

                    if (jsonObject == null) {
                        throw new JSONException("");
                    }

                    // The cast is unchecked at runtime. A mismatched element fails once the mapper
                    // receives it, and the catch below drops it.
                    A element = mapper.map((B) jsonObject);

                    if (element != null) {
                        parsed.add(element);
                    } else {
                        throw new JSONException("");
                    }
                } catch (JSONException | ClassCastException ignored) {
                }
            }
        }

        return parsed;
    }

    public static <A, B extends Object> List<A> optList(JSONObject obj, String key, Mapper<A, B> mapper) {
        // A missing or non-array value parses as an empty list, so the result is never null.
        return JsonUtils.parseArray(optJSONArray(obj, key, new JSONArray()), mapper);
    }

    public static long optLong(JSONObject obj, String key, long defaultValue) {
        try {
            return obj.getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String optString(JSONObject obj, String key) {
        Object value = getOrNull(obj, key);

        // Non-string values such as numbers give null rather than their text.
        return value instanceof String ? (String) value : null;
    }

    public static String optStringOrDefault(JSONObject obj, String key, String defaultValue) {
        Object value = getOrNull(obj, key);

        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * Null or malformed input gives a new empty object, never null.
     */
    public static JSONObject parseJsonObject(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException ignored) {
        }

        return new JSONObject();
    }

    public static JSONObject buildJsonObject(Object... fields) {
        JSONObject obj = new JSONObject();

        if (fields == null || fields.length == 0) {
            return obj;
        }

        // noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < fields.length; i += 2) {
            Object key = null;
            Object value = null;

            try { key = fields[i]; } catch (IndexOutOfBoundsException ignored) {}
            try { value = fields[i + 1]; } catch (IndexOutOfBoundsException ignored) {}

            if (key instanceof String && value != null) {
                putSafely(obj, (String) key, value);
            }
        }

        return obj;
    }


    public static void putSafely(JSONObject obj, String key, Object value) {
        if (obj == null || key == null) {
            return;
        }

        try {
            // A null value is stored as JSONObject.NULL so the key stays present; buildJsonObject
            // never passes null here because it skips null values.
            if (value == null) {
                value = JSONObject.NULL;
            } else if (value instanceof JsonConvertible) {
                value = ((JsonConvertible) value).toJson();
            }

            // A JSONException from put, such as for a NaN double, is swallowed and leaves obj
            // unchanged.
            obj.put(key, value);
        }
        catch (JSONException ignored) {}
    }
}
