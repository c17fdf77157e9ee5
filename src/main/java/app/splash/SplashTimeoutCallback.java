package app.splash;

import kotlin.Unit;

import app.functional2.UnaryFunction;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SplashTimeoutCallback extends FunctionReferenceImpl implements UnaryFunction {
    SplashTimeoutCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onMaxSplashTime", "onMaxSplashTime(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke2(Object p0) {
        deliverSplashTimeout(p0);
        return Unit.INSTANCE;
    }

    public final void deliverSplashTimeout(Object it) {
        SplashPresenter.forwardSplashTimeout((SplashPresenter) receiver, it);
    }
}
