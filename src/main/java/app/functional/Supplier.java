/*
 * Declares a no-argument value producer that is also a Kotlin Function0.
 */
package app.functional;

import kotlin.jvm.functions.Function0;

public interface Supplier<V> extends ValueSource<V>, Function0<V> {

      V   get();
    
}
