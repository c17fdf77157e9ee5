package app.functional;

import kotlin.Function;
import kotlin.jvm.internal.FunctionBase;

/**
 * Joins kotlin.Function and FunctionBase and declares no members of its own.
 */
public interface Mapper<R> extends Function<R>, FunctionBase<R> {

    
}
