package app.splash;

import kotlin.Unit;

import app.functional2.UnaryFunction;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function callback used to forward startup failures to presenter state. */
final class ErrorCallback extends FunctionReferenceImpl implements UnaryFunction {
    ErrorCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onError", "onError(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke2(Object p0) {
        deliverError(p0);
        return Unit.INSTANCE;
    }

    public final void deliverError(Object it) {
        SplashPresenter.forwardError((SplashPresenter) receiver, it);
    }
}
