/*
 * Serializable wrapper around a single, non-null token string.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class CdnModel(
    val token: String
) : Serializable
