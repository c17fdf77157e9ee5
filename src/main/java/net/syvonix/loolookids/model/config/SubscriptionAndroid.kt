/*
 * Holds an optional id plus optional monthly and yearly plan ids, all nullable strings.
 */
package net.syvonix.loolookids.model.config

data class SubscriptionAndroid(val id: String?, val monthlyPlanId: String?, val yearlyPlanId: String?)
