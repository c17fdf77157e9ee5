/*
 * Holds one video entry from the feed and derives its identifier, thumbnail and URLs from the
 * first source in `content`. On TV devices the HD fields are used, and on other devices the SD
 * fields. The object can be passed as a Parcel, so `writeToParcel` and `Creator.createFromParcel`
 * must handle the fields in the same order.
 */
package net.syvonix.loolookids.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.net.URLDecoder

import net.syvonix.loolookids.LooLooApplication

data class Video(
        private val id: Int,
        private val uid: String?,
        val order: Int,
        val title: String,
        private val thumbnail: String?,
        private val thumbnailSmall: String,
        val effects: String?,
        val content: VideoContent,
        val downloadPlaylist: Boolean?
) : Parcelable, Serializable {

    /**
     * Call this before any URL getter, since those use `first()` on the sources, which throws
     * `NoSuchElementException` for an empty list.
     */
    fun isValid(): Boolean {
        return content.videos.isNotEmpty()
    }

    /**
     * The uid is preferred when present; for example, a null uid with id 42 gives "42".
     */
    val identifier: String
        get() = uid ?: id.toString()

    /**
     * Uses the full thumbnail when present and otherwise the small one.
     */
    val thumbnailUrl: String
        get() = thumbnail ?: thumbnailSmall

    /**
     * The URL is percent-decoded, so "%20" and "+" both become spaces.
     */
    fun getThumbnailKey(): String {
        return URLDecoder.decode(thumbnailUrl, "UTF-8")
    }

    fun getVideoStreamUrl(): String {
        return content.videos.first().url
    }

    fun getVideoCastUrl(): String {
        return getVideoStreamUrl()
    }

    fun getVideoKey(): String {
        // Picks `downloadHD` on TV and `downloadSD` elsewhere, then URL-decodes the chosen value.
        return URLDecoder.decode(if (LooLooApplication.isTv()) content.videos.first().downloadHD else content.videos.first().downloadSD, "UTF-8")
    }

    fun getVideoDownloadUrl(): String {
        // Neither branch falls back to the other quality, so a missing field on the chosen side
        // gives "".
        if (LooLooApplication.isTv()) content.videos.first().urlHD?.let { return it }
        else content.videos.first().urlSD?.let { return it }
        return ""
    }

    /**
     * The write order must match the read order in `Creator.createFromParcel` exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(uid)
        writeInt(order)
        writeString(title)
        writeString(thumbnail)
        writeString(thumbnailSmall)
        writeString(effects)
        // `content` is written as a Serializable object, so `VideoContent` and every source class
        // must stay `Serializable`.
        writeSerializable(content)
        // A presence flag, followed by the value when it is not null
        downloadPlaylist.let {
            when (it) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Video> {
        /**
         * `title` and `thumbnailSmall` are non-null fields, so a null read for either throws here.
         */
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readSerializable() as VideoContent,
                    parcel.readInt()
                            .let { value ->
                                when (value) {
                                    // A flag of 0 means null, and no second int is read. Any other
                                    // flag reads one more int, where nonzero means true; for
                                    // example, the ints 1 then 0 give false.
                                    0 -> null
                                    else -> parcel.readInt() != 0
                                }
                            })
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val DOWNLOADED = 1
        const val DOWNLOADING = 2
        const val NOT_DOWNLOADED = 3

        @JvmField
        val CREATOR: Parcelable.Creator<Video> = Creator()
    }
}
