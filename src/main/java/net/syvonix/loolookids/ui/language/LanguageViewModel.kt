/*
 * Holds the language screen's observable state: the available languages, the highlighted choice, a
 * loading flag, and a SingleEventLiveData state field beside the plain MutableLiveData fields.
 */
package net.syvonix.loolookids.ui.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.config.AppLanguageModel
import util.SingleEventLiveData

class LanguageViewModel : ViewModel () {
    val languages = MutableLiveData<List<AppLanguageModel>>()
    val selectedLanguage = MutableLiveData<AppLanguageModel>()
    /**
     * States use SingleEventLiveData, while the other fields are plain MutableLiveData.
     */
    val state = SingleEventLiveData<LanguageState>()
    val loading = MutableLiveData<Boolean>()
}
