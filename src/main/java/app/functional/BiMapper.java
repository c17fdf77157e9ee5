/*
 * Declares a two-argument producer that resolves a value from data and an encoder, plus a step
 * factory.
 */
package app.functional;

import app.functional2.BinaryFunction;

public interface BiMapper<D,E,V> extends ValueSource<V>, BinaryFunction<D,E, V> {

    
    V resolve(D data, E encoder);
    
    BiMapperStep<D,E,V> createStep();
    
    interface BiMapperStep<D,E,V> extends Mapper, BinaryFunction<D,E,V>
    { }
}
