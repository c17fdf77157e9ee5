/*
 * Ad frequency settings: a default value, per-key maps for mobile and TV, and flags, all nullable.
 */
package net.syvonix.loolookids.model.config

data class AdsConfigModel(
    val defaultFrequency: Int?,
    val mobileFrequency: HashMap<String, Int>?,
    val tvFrequency: HashMap<String, Int>?,
    val mobileAutoEnable: Boolean?,
    val timeBased: Boolean?
)
