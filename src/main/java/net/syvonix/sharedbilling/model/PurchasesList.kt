package net.syvonix.sharedbilling.model

/**
 * The saved purchases, as stored in the preferences.
 */
data class PurchasesList(val purchases: List<PurchaseDetail>)
