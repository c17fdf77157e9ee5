package app.functional;

import base.FunctionBase;

/**
 * Joins Source and FunctionBase and declares no members of its own.
 */
public interface Mapper<R> extends Source<R>, FunctionBase<R> {

    
}
