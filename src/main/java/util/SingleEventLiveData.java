package util;

import androidx.lifecycle.o_2;
import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes each value set through m() on only once, to the first observer call that sees it.
 **/
public class SingleEventLiveData<T> extends t_2<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void g(o_2 owner, final u_2<? super T> observer) {

        f();

        // Each observer gets its own wrapper, but all wrappers share one pending flag.
        super.g(owner, new u_2<T>() {
            @Override
            public void b(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.b(t);
                }
            }
        });
    }

    @Override
    public void m(T t) {
        // The flag is set before super.m so the wrapper finds it true when the value arrives.
        pending.set(true);
        super.m(t);
    }

}
