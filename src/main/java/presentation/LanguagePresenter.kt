package presentation

import net.syvonix.loolookids.model.config.AppLanguageModel

/**
 * What the language screens (phone and TV) ask of their presenter, LanguagePresenterImpl.
 */
interface LanguagePresenter {
    fun start()
    fun onLanguageSelected(language: AppLanguageModel)
    fun onLanguageConfirmed()
}
