/*
 * Holds the top-level config response: optional ad settings plus a list of languages.
 */
package net.syvonix.loolookids.model.config

data class SingleConfigApiModel(
    val adsConfig: AdsConfigModel?,
    val languages: List<SingleLanguageApiModel>
)
