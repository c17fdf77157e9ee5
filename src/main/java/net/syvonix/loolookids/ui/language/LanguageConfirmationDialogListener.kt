/*
 * Callback a host implements to learn that the user confirmed a language switch.
 */
package net.syvonix.loolookids.ui.language

interface LanguageConfirmationDialogListener {
    fun onLanguageConfirmed()
}
