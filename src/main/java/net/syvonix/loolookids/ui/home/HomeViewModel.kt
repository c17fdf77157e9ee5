/*
 * Holds the home screen's observable state as LiveData fields that other code posts to and
 * observes; the class itself has no logic.
 */
package net.syvonix.loolookids.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.syvonix.loolookids.model.config.RelatedApp

class HomeViewModel : ViewModel() {
    val videos: MutableLiveData<List<Any>> = MutableLiveData()
    val backgroundImage: MutableLiveData<String> = MutableLiveData()
    val backgroundTVImage: MutableLiveData<String> = MutableLiveData()
    val showReviewDialog: MutableLiveData<Boolean> = MutableLiveData()
    val ad: MutableLiveData<RelatedApp> = MutableLiveData()
}
