/*
 * Converts a single B value to an A, for JsonUtils.toJsonArray.
 */
package json;

public interface Converter<A, B> {
    A convert(B value);
}
