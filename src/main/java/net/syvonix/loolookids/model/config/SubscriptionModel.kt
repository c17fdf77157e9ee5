/*
 * Pairs a non-null android identifier string with a subscription type string.
 */
package net.syvonix.loolookids.model.config

data class SubscriptionModel(val androidID: String, val subscriptionType: String)
