/*
 * Serializable holder of two nullable VAST tag strings, androidMobile and fireMobile.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class AdsVastTags(
    val androidMobile: String?, val fireMobile: String?
) : Serializable
