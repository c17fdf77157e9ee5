/*
 * Describes one language with its playlists, subscriptions and related apps, and builds a button
 * label that puts the flag before the name when a flag is set.
 */
package net.syvonix.loolookids.model.config

import android.text.Spanned

import androidx.emoji.text.EmojiCompat

data class AppLanguageModel(
    val code: String,
    val default: Boolean?,
    val flag: String?,
    val id: String,
    val name: String,
    val relatedApps: List<RelatedApp>?,
    val subscriptionAndroid: SubscriptionAndroid?,
    val subscriptions: List<SubscriptionModel>?,
    val playlists: List<Playlist>
){
    fun getButtonLabel(): String{
        return if (flag == null){
            name
        } else {
            var flagLabel: CharSequence? = null

            // If EmojiCompat fails, for example when it has not been initialized, the error is
            // printed and the raw flag text is used instead.
            try {
                flagLabel = EmojiCompat.get().process(flag)
            } catch (e: Exception){
                e.printStackTrace()
            }

            // Only a styled result replaces the raw flag text
            val formattedFlag =
                if (flagLabel != null && flagLabel is Spanned){
                    flagLabel
                } else {
                    flag
                }

            "$formattedFlag  $name"
        }
    }
}
