/*
 * Four-parameter function type built on FunctionBase, declaring no invoke method of its own.
 */
package app.functional2;

import kotlin.jvm.internal.FunctionBase;

public interface QuaternaryFunction<P1, P2, P3, P4, R> extends FunctionBase<R> {
}
