package app.functional;

import kotlin.Function;

/**
 * Narrows kotlin.Function for value producers and adds no members.
 */
public interface ValueSource<V> extends Function<V> {
    
}
