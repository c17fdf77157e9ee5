/*
 * Top-level configuration: optional ads settings plus a required, non-null list of languages.
 */
package net.syvonix.loolookids.model.config

data class AppConfigModel(
    val adsConfig: AdsConfigModel?,
    val languages: List<AppLanguageModel>
)
