package net.syvonix.sharedbilling.model

import java.io.Serializable

/**
 * One purchase as the app keeps it. Status: 0 = active, 1 = pending, 2 = a purchase history record.
 */
data class PurchaseDetail(
  val orderId: String,
  val purchaseDate: Long,
  val status: Int,
) : Serializable
