/*
 * Wraps SplashPresenter's private onMaxSplashTime as a Kotlin Function1 so onSplashTimeout can
 * route it through runOnce; invoke forwards its argument via forwardSplashTimeout and returns
 * Unit.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SplashTimeoutCallback extends FunctionReferenceImpl implements Function1 {
    SplashTimeoutCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onMaxSplashTime", "onMaxSplashTime(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        deliverSplashTimeout(p0);
        return Unit.INSTANCE;
    }

    public final void deliverSplashTimeout(Object it) {
        SplashPresenter.forwardSplashTimeout((SplashPresenter) receiver, it);
    }
}
