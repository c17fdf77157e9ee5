package net.syvonix.loolookids.ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.LanguageModel
import net.syvonix.loolookids.model.RequestState
import net.syvonix.loolookids.utils.SingleLiveEvent

class SplashViewModel : ViewModel() {
    val requestState: MutableLiveData<RequestState> = MutableLiveData()
    val languageSelected: SingleLiveEvent<LanguageModel> = SingleLiveEvent()

    init {
        // postValue is asynchronous. If another postValue comes before dispatch, it replaces
        // LOADING, and observers never see LOADING.
        requestState.postValue(RequestState.LOADING)
    }
}
