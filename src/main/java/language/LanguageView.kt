package language

/**
 * Declares no members; the language screens follow LanguageViewModel instead.
 */
interface LanguageView
