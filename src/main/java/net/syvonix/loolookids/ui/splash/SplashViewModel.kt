/*
 * Holds the state that the splash presenter posts from its background thread: requestState, which
 * is queued as LOADING at creation, and a single-event languageSelected.
 */
package net.syvonix.loolookids.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.config.AppLanguageModel as LanguageModel
import net.syvonix.loolookids.model.RequestState
import util.SingleEventLiveData as SingleLiveEvent

class SplashViewModel : ViewModel() {
    val requestState: MutableLiveData<RequestState> = MutableLiveData()
    val languageSelected: SingleLiveEvent<LanguageModel> = SingleLiveEvent()

    init {
        requestState.postValue(RequestState.LOADING)
    }
}
