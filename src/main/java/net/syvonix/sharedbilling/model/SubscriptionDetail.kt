package net.syvonix.sharedbilling.model

/**
 * One subscription offer: prices formatted for display, the trial length in days (0 without a trial),
 * and the base plan and offer token that a purchase of it needs.
 */
data class SubscriptionDetail(
  val subscriptionId: String,
  val subscriptionPrice: String,
  val monthPrice: String,
  val trialPeriod: Int,
  val basePlanId: String,
  val offerToken: String?,
)
