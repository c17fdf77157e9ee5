/*
 * Maps one raw JSON array element of type B to an A; parseArray drops null results.
 */
package json;

public interface Mapper<A, B> {
    A map(B object);
}
