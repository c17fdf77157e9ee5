/*
 * Configuration with optional ads settings and related apps; the subscription object, the
 * languages and the subscriptions are non-null.
 */
package net.syvonix.loolookids.model.config

data class MultiPlaylistConfigApiModel(
    val adsConfig: AdsConfigModel?,
    val relatedApps: List<RelatedApp>?,
    val subscriptionAndroid: SubscriptionAndroid,
    val languages: List<MultiPlaylistLanguageApiModel>,
    val subscriptions: List<SubscriptionModel>
)
