/*
 * Wraps SplashPresenter's private onVideosFeedReady as a Kotlin Function1 for runOnce; invoke
 * casts its argument to AppLanguageModel, so any other type fails with ClassCastException, and
 * forwards it through forwardVideosReady, returning Unit.
 */
package app.splash;

import kotlin.Unit;

import net.syvonix.loolookids.model.config.AppLanguageModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class VideosReadyCallback extends FunctionReferenceImpl implements Function1 {
    VideosReadyCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onVideosFeedReady", "onVideosFeedReady(Lnet/syvonix/loolookids/model/config/AppLanguageModel;)V", 0);
    }

    @Override
    public Object invoke(Object p0) {
        deliverVideosReady((AppLanguageModel) p0);
        return Unit.INSTANCE;
    }

    public final void deliverVideosReady(AppLanguageModel it) {
        SplashPresenter.forwardVideosReady((SplashPresenter) receiver, it);
    }
}
