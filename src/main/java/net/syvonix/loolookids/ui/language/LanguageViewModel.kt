package net.syvonix.loolookids.ui.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.LanguageModel
import net.syvonix.loolookids.utils.SingleLiveEvent

class LanguageViewModel : ViewModel () {
    val languages = MutableLiveData<List<LanguageModel>>()
    val selectedLanguage = MutableLiveData<LanguageModel>()
    /**
     * Events use SingleLiveEvent, while the other fields are plain MutableLiveData.
     */
    val event = SingleLiveEvent<LanguageEvent>()
    val loading = MutableLiveData<Boolean>()
}
