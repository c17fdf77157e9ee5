/*
 * Drives the language screen: it loads the languages and the saved selection into the view model
 * on a background executor, keeps track of the user's pick, and on confirm either switches at once
 * or posts an event asking for confirmation. Only start sets currentLanguage and only
 * onLanguageClicked sets newLanguage, so onConfirmClicked and onLanguageConfirmed rely on those
 * having run first. Results reach the view only through view model LiveData, and postValue is used
 * because the work runs off the main thread.
 */
package net.syvonix.loolookids.ui.language

import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.data.BACKGROUND
import net.syvonix.loolookids.data.VideosDataSource
import net.syvonix.loolookids.model.LanguageModel
import net.syvonix.loolookids.ui.NavigatorContract

class LanguagePresenter(
    private val repository: VideosDataSource,
    private val view: LanguageContract.View,
    private val navigator: NavigatorContract,
    private val viewModel: LanguageViewModel
) : LanguageContract.Presenter {
    private var currentLanguage: LanguageModel? = null
    private var newLanguage: LanguageModel? = null

    override fun start() {
        BACKGROUND.submit {
            viewModel.languages.postValue(repository.getConfigFeed()?.languages ?: emptyList())
            val selectedLanguage = repository.getSelectedLanguage()
            currentLanguage = selectedLanguage
            viewModel.selectedLanguage.postValue(selectedLanguage)
            viewModel.loading.postValue(false)
        }
    }

    override fun onLanguageClicked(language: LanguageModel) {
        this.newLanguage = language
        viewModel.selectedLanguage.postValue(language)
    }

    override fun onConfirmClicked() {
        val newLang = newLanguage
        val currentLang = currentLanguage

        if (newLang != null && currentLang != newLang) {
            // The confirmation step is skipped on TV, when no current language is known yet, or
            // when the cache is empty.
            if (LooLooApplication.isTv() || currentLang == null || repository.isCacheEmpty()) {
                changeToNewLanguage(newLang)
            } else {
                viewModel.event.postValue(LanguageEvent.ConfirmLanguageChange(currentLang, newLang))
            }
        } else {
            viewModel.event.postValue(LanguageEvent.SameLanguageConfirmed)
        }
    }

    override fun onLanguageConfirmed() {
        newLanguage?.let { lang ->
            changeToNewLanguage(lang)
        }
    }

    private fun changeToNewLanguage(language: LanguageModel) {
        viewModel.loading.postValue(true)

        // On success the selection is saved, cached content is cleared, auto-download is turned
        // off and the download service is restarted; on failure only the download and cleanup
        // services are started again. Loading is reset in both cases.
        BACKGROUND.submit {
            if (repository.updateVideosFeedWithNewLanguage(language)) {
                repository.setSelectedLanguage(language)
                repository.clearCache()
                repository.setAutoDownloadEnabled(false)
                repository.stopDownloadService()
                repository.startDownloadService()
                repository.startCleanupService()
                viewModel.event.postValue(LanguageEvent.LanguageChanged(language.code))
            } else {
                viewModel.event.postValue(LanguageEvent.LanguageChangeError)
                repository.startDownloadService()
                repository.startCleanupService()
            }
            viewModel.loading.postValue(false)
        }

    }

}
