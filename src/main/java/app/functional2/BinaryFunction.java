package app.functional2;

import kotlin.jvm.internal.FunctionBase;

/**
 * Two-argument function; its return type R is also the FunctionBase type argument.
 */
public interface BinaryFunction<P1, P2, R> extends FunctionBase<R> {
    /** @invoke (P1, P2) -> R */
    R invoke(P1 p1, P2 p2);
}
