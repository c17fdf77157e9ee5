/*
 * Serializable holder of nullable placement strings for mobile, Android TV and Fire TV.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class AdsPlacementModel(
    val androidMobile: String?,
    val androidTV: String?,
    val fireTV: String?
) : Serializable
