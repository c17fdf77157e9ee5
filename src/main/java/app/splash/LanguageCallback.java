/*
 * Wraps SplashPresenter's private onLanguageSelectionNeeded as a Kotlin Function1 for runOnce;
 * invoke casts the receiver to SplashPresenter, passes its argument through forwardLanguageNeeded
 * and returns Unit.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class LanguageCallback extends FunctionReferenceImpl implements Function1 {
    LanguageCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onLanguageSelectionNeeded", "onLanguageSelectionNeeded(Ljava/lang/Object;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        deliverLanguageNeeded(p0);
        return Unit.INSTANCE;
    }

    public final void deliverLanguageNeeded(Object it) {
        SplashPresenter.forwardLanguageNeeded((SplashPresenter) receiver, it);
    }
}
