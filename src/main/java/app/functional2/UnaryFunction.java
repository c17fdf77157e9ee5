/*
 * One-argument function type whose invoke maps a P1 value to an R result.
 */
package app.functional2;

import kotlin.jvm.internal.FunctionBase;

public interface UnaryFunction<P1, R> extends FunctionBase<R> {
    /** @invoke (P1) -> R */
    R invoke(P1 p1);
}
