package net.syvonix.loolookids;

import androidx.lifecycle.f_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.s_2;

public class LooLooApplication_LifecycleAdapter implements f_2 {
    final LooLooApplication mReceiver;

    LooLooApplication_LifecycleAdapter(LooLooApplication receiver) {
        this.mReceiver = receiver;
    }

    /**
     * Only ON_START is forwarded, and onAny dispatch is ignored. When a logger is given, the
     * result of its a(...) call decides whether the method runs.
     */
    @Override
    public void a(o_2 owner, i_2.a_2 event, boolean onAny,
            s_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == i_2.a_2.ON_START) {
            if (!hasLogger || logger.a("onAppForegrounded$app_loolooAndroidosRelease", 1)) {
                mReceiver.onAppForegrounded$app_loolooAndroidosRelease();
            }
        }
    }
}
