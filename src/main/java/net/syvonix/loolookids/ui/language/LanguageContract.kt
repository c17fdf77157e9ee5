/*
 * Declares the calls a language screen makes on its presenter, from start through picking and
 * confirming, plus an empty view marker.
 */
package net.syvonix.loolookids.ui.language

import net.syvonix.loolookids.model.config.AppLanguageModel as LanguageModel

interface LanguageContract {
    interface View

    interface Presenter {
        fun start()
        fun onLanguageClicked(language: LanguageModel)
        fun onConfirmClicked()
        fun onLanguageConfirmed()
    }
}
