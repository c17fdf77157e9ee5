package language

import net.syvonix.loolookids.model.config.AppLanguageModel

/**
 * What the language screens (phone and TV) ask of their presenter, ui.language.LanguagePresenter.
 */
interface LanguagePresenterContract {
    fun start()
    fun onLanguageSelected(language: AppLanguageModel)
    fun onLanguageConfirmed()
}
