package app.splash;

import kotlin.Unit;

import app.functional2.UnaryFunction;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class LanguageCallback extends FunctionReferenceImpl implements UnaryFunction {
    LanguageCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onLanguageSelectionNeeded", "onLanguageSelectionNeeded(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke2(Object p0) {
        deliverLanguageNeeded(p0);
        return Unit.INSTANCE;
    }

    public final void deliverLanguageNeeded(Object it) {
        SplashPresenter.forwardLanguageNeeded((SplashPresenter) receiver, it);
    }
}
