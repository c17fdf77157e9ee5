/*
 * Calls a two-argument function directly on the calling thread, with a continuation as its second
 * argument. startCoroutineUndispatched delivers the outcome to the completion unless the function
 * returned the pb.b_2.c() marker. undispatchedResult instead gives the outcome back to its own
 * caller after passing it through the scope's o0.
 */
package coroutines;

import hc.z1_2;
import hc.z_2;

import lb.n_2;
import lb.o_2;

import mc.d0_2;
import mc.l0_2;

import ob.d_2;
import ob.g_2;

import qb.h_2;

import app.functional2.p_2;

import yb.a0_2;

public final class UndispatchedRunner {

    public static final <R, T> void startCoroutineUndispatched(p_2<? super R, ? super d_2<? super T>, ? extends Object> binaryFunction, R receiver, d_2<? super T> completion) {
        Object result;
        Object oldValue;
        d_2 probedCompletion = h_2.a(completion);
        try {
            g_2 context = completion.a();
            // The value l0_2.c returns is handed back to l0_2.a in the finally block, so the pair
            // runs even when the function throws.
            oldValue = l0_2.c(context, null);
            try {
                result = ((p_2) a0_2.a(binaryFunction, 2)).i(receiver, probedCompletion);
            } finally {
                l0_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            n_2.a_2 companion = n_2.m;
            // A thrown exception becomes the result via o_2.a, so it reaches the completion
            // through the same h call below.
            result = o_2.a(e);
        }
        if (result == pb.b_2.c()) {
            return;
        }
        probedCompletion.h(n_2.a(result));
    }

    public static final <T, R extends Object> Object undispatchedResult(d0_2<? super T> scopeCoroutine, R receiver, p_2<? super R, ? super d_2<? super T>,? extends Object> binaryFunction) {
        Object result;
        Object state;
        try {
            try {
                result = ((p_2) a0_2.a(binaryFunction, 2)).i(receiver, scopeCoroutine);
            } catch (Throwable e) {
                // A thrown exception is wrapped in z_2 so it flows through o0 like a normal
                // result.
                result = new z_2(e, false, 2, null);
            }
            // The pb.b_2.c() marker, or an o0 state equal to z1_2.b, makes the method return the
            // marker. A z_2 state has its field a thrown, and any other state is returned through
            // z1_2.h.
            if (result != pb.b_2.c() && (state = scopeCoroutine.o0(result)) != z1_2.b) {
                if (state instanceof z_2) {
                    throw ((z_2) state).a;
                }
                return z1_2.h(state);
            }
            return pb.b_2.c();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
