package app.functional;

/**
 * Narrows Source for value producers and adds no members.
 */
public interface ValueSource<V> extends Source<V> {
    
}
