/*
 * Wraps SplashPresenter's private onError as a Kotlin Function1 so runOnce can call it; invoke
 * hands its argument to forwardError on the receiver presenter and returns Unit.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function callback used to forward startup failures to presenter state. */
final class ErrorCallback extends FunctionReferenceImpl implements Function1 {
    ErrorCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onError", "onError(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        deliverError(p0);
        return Unit.INSTANCE;
    }

    public final void deliverError(Object it) {
        SplashPresenter.forwardError((SplashPresenter) receiver, it);
    }
}
