/*
 * Holds one language entry in the single-config response, with its own feeds, CDN and
 * subscriptions.
 */
package net.syvonix.loolookids.model.config

/**
 * Unlike the multi-playlist model, default and flag are nullable here, so callers must handle
 * null.
 */
data class SingleLanguageApiModel(
    val adsPlacement: AdsPlacementModel?,
    val cdn: CdnModel,
    val code: String,
    val default: Boolean?,
    val feedMobile: String,
    val feedTV: String,
    val id: String,
    val name: String,
    val flag: String?,
    val subscriptions: List<SubscriptionModel>,
    val relatedApps: List<RelatedApp>?,
    val adsVastTags: AdsVastTags?,
    val subscriptionAndroid: SubscriptionAndroid?
)
