/*
 * Describes a linked app: its platform, icon, link and name.
 */
package net.syvonix.loolookids.model.config

data class RelatedApp(
    val platform: String,
    val icon: String,
    val link: String,
    val name: String
) {
    /**
     * Holds the platform strings that the platform field is compared against.
     */
    companion object {
        const val PLATFORM_ANDROID = "android"
        const val PLATFORM_ANDROID_TV = "androidtv"
        const val PLATFORM_FIRE_TV = "firetv"
    }
}
