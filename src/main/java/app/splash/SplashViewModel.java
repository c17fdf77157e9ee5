/*
 * Holds the splash screen's LiveData: a request state that starts as LOADING, and the language
 * event, both posted by SplashPresenter.
 */
package app.splash;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import util.SingleEventLiveData;

import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;

/**
 * Minimal view-model that publishes the request state and the selected language.
 */
public final class SplashViewModel extends ViewModel {
    private final MutableLiveData<RequestState> requestState = new MutableLiveData<>();
    private final SingleEventLiveData<AppLanguageModel> languageEvent = new SingleEventLiveData<>();

    public SplashViewModel() {
        // postValue delivers later on the main thread, so a value posted before then replaces
        // LOADING and observers may never see LOADING.
        requestState.postValue(RequestState.LOADING);
    }

    public SingleEventLiveData<AppLanguageModel> getLanguageEvent() {
        return languageEvent;
    }

    public MutableLiveData<RequestState> getRequestState() {
        return requestState;
    }
}
