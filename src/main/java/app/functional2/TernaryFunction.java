package app.functional2;

import kotlin.jvm.internal.FunctionBase;

/**
 * Three-argument function; its return type R is also the FunctionBase type argument.
 */
public interface TernaryFunction<P1, P2, P3, R> extends FunctionBase<R> {
    /** @invoke (P1, P2, P3) -> R */
    R invoke(P1 p1, P2 p2, P3 p3);
}
