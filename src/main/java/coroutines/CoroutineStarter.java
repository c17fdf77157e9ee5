/*
 * Static entry points that build a continuation, pass it through pb.b_2.b and resume it via k_2.
 * Any throwable raised along the way goes to resumeWithException, which hands it to the completion
 * and then rethrows it unchecked. startCoroutineWithDefaults applies a bitmask of omitted
 * arguments and delegates to startCoroutine.
 */
package coroutines;

import lb.n_2;
import lb.o_2;
import lb.t_2;

import mc.k_2;

import ob.d_2;

import app.functional2.BinaryFunction;
import app.functional2.UnaryFunction;

public final class CoroutineStarter {

    /**
     * The throwable goes through o_2.a and n_2.a into continuation.h and is then rethrown. The
     * catch rethrows it, or whatever h itself threw in its place, through sneakyThrow without a
     * throws clause.
     */
    private static final void resumeWithException(d_2<?> continuation, Throwable throwable) {
        try {
            n_2.a_2 companion = n_2.m;
            Object result = n_2.a(o_2.a(throwable));
            continuation.h(result);
            throw throwable;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Only continuation reaches pb.b_2.b, and completion is used only when that call or k_2.c
     * throws.
     */
    public static void startCoroutineCancellable(d_2<? super t_2> continuation, d_2<?> completion) {
        d_2 intercepted;
        try {
            intercepted = pb.b_2.b(continuation);

            n_2.a_2 companion = n_2.m;
            Object result = n_2.a(t_2.a);
            k_2.c(intercepted, result, null, 2, null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static void startCoroutineWithDefaults(BinaryFunction binaryFunction, Object receiver, d_2 completion, UnaryFunction unaryFunction, int mask, Object marker) {
        // Bit 4 of mask marks unaryFunction as omitted, so it becomes null.
        if ((mask & 4) != 0) {
            unaryFunction = null;
        }
        startCoroutine(binaryFunction, receiver, completion, unaryFunction);
    }

    /**
     * Unlike startCoroutineCancellable, this first builds the continuation from binaryFunction,
     * receiver and completion via pb.b_2.a. It then passes unaryFunction, possibly null, on to
     * k_2.b.
     */
    public static final <R, T> void startCoroutine(BinaryFunction<? super R,? super d_2<? super T>,? extends Object> binaryFunction, R receiver, d_2<? super T> completion, UnaryFunction<? super Throwable,t_2> unaryFunction) {
        d_2 created;
        d_2 intercepted;
        try {
            created = pb.b_2.a(binaryFunction, receiver, completion);
            intercepted = pb.b_2.b(created);
            n_2.a_2 companion = n_2.m;
            Object result = n_2.a(t_2.a);
            k_2.b(intercepted, result, unaryFunction);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
