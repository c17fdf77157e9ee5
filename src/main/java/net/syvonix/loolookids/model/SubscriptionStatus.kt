/*
 * Bundles an integer subscription status with a pending purchase, if any.
 */
package net.syvonix.loolookids.model

import net.syvonix.sharedbilling.model.PurchaseDetail

data class SubscriptionStatus(
  val status: Int,
  val pendingPurchase: PurchaseDetail?,
)
