package net.syvonix.loolookids;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LooLooApplication_LifecycleAdapter implements GeneratedAdapter {
    final LooLooApplication mReceiver;

    LooLooApplication_LifecycleAdapter(LooLooApplication receiver) {
        this.mReceiver = receiver;
    }

    /**
     * Only ON_START is forwarded, and onAny dispatch is ignored. When a logger is given, the
     * result of its approveCall(...) call decides whether the method runs.
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded", 1)) {
                mReceiver.onAppForegrounded();
            }
        }
    }
}
