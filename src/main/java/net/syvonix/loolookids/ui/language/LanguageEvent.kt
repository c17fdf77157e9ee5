package net.syvonix.loolookids.ui.language

import net.syvonix.loolookids.model.config.AppLanguageModel as LanguageModel

/**
 * Outcomes posted once on LanguageViewModel.event after a confirm press or a switch attempt.
 */
sealed class LanguageEvent {
    //Ask the user to confirm the change
    class ConfirmLanguageChange(val current: LanguageModel, val next: LanguageModel): LanguageEvent()

    //No change. Selected and confirmed.
    object SameLanguageConfirmed: LanguageEvent()

    //Everything is fine. Let's switch to the selected language
    class LanguageChanged(val languageCode: String): LanguageEvent()

    //Error occurred.
    object LanguageChangeError : LanguageEvent()
}
