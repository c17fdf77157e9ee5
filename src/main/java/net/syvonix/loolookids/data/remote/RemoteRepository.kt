/*
 * Fetches the remote config and video feed through the shared API client, downloads video files
 * into the cache, and starts or stops the download service. Each network call blocks on execute
 * until the response arrives. Exceptions are reported to Crashlytics and become a null result or
 * no download. Successful config and feed responses also save the CDN country code header into
 * PreferencesManager, which must already be initialized. A download first builds a signed URL from
 * the token, then writes the body to a temp file and copies it over the cached file for the video
 * key.
 */
package net.syvonix.loolookids.data.remote

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import com.google.common.hash.Hashing
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import net.syvonix.loolookids.BuildConfig
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.data.RemoteVideosDataSource
import net.syvonix.loolookids.data.local.FileUtils
import net.syvonix.loolookids.data.local.PreferencesManager
import net.syvonix.loolookids.data.remote.api.ServiceGenerator
import net.syvonix.loolookids.model.ConfigModel
import net.syvonix.loolookids.model.LanguageModel
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.VideosFeed
import net.syvonix.loolookids.utils.isConnectedToWifi

class RemoteRepository(private val context: Context) : RemoteVideosDataSource {
    override fun getConfigFeed(): ConfigModel? {
        try {
            val response = ServiceGenerator.api.getConfig().execute()
            if (response.isSuccessful) {
                // When the header is absent, the previously stored country code is kept.
                val countryCode = response.headers()["CDN-RequestCountryCode"]
                if (countryCode != null) {
                    PreferencesManager.instance.countryCode = countryCode
                }
                return response.body()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun getVideosFeed(languageModel: LanguageModel): VideosFeed? {
        try {
            val url =
                if (LooLooApplication.isTv()) languageModel.feedTV else languageModel.feedMobile
            val response = ServiceGenerator.api.getFeed(url).execute()
            if (response.isSuccessful) {
                val countryCode = response.headers()["CDN-RequestCountryCode"]
                if (countryCode != null) {
                    PreferencesManager.instance.countryCode = countryCode
                }
                return response.body()?.apply {
                    // Drops videos whose isValid is false and sorts the rest by ascending order,
                    // so order 1 comes before order 5 whatever their positions in the response.
                    shortFormVideos =
                        shortFormVideos.filter { video -> video.isValid() }
                            .sortedBy { video -> video.order }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    override fun downloadVideo(video: Video, token: String) {
        var tempFile: File? = null
        try {
            val url = generateAuthenticatedDownloadUrl(video.videoDownloadUrl, token)
            val response = ServiceGenerator.api.downloadFile(url).execute()
            if (response.isSuccessful) {
                response.body()?.let { body ->
                    tempFile = FileUtils.getCacheTempFile(context)
                    val writtenToDisk = FileUtils.writeResponseBodyToDisk(body, tempFile!!)
                    val videoKey = video.videoKey
                    if (writtenToDisk) {
                        // Passing true overwrites any earlier file for the same key.
                        tempFile!!.copyTo(
                            FileUtils.getCacheVideoFileForKey(context, videoKey), true
                        )
                        Log.e("RemoteRepository", "$videoKey downloaded")
                    } else {
                        Log.e("RemoteRepository", "$videoKey not downloaded")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            try {
                // Runs on every path, including a failed write or an exception, so the temp file
                // is removed from the cache.
                tempFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun startDownloadService() {
        try {
            if (isConnectedToWifi(context)) {
                val intent = Intent(context, VideoDownloadService::class.java)
                context.startService(intent)
            }
        } catch (err: IllegalStateException) {
            // IllegalStateException is printed but not sent to Crashlytics; Android throws it when
            // the app may not start a background service.
            err.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Stops the service whatever the network state, with the same exception handling as
     * startDownloadService.
     */
    override fun stopDownloadService() {
        try {
            val intent = Intent(context, VideoDownloadService::class.java)
            context.stopService(intent)
        } catch (err: IllegalStateException) {
            err.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Token is "ivHex:encryptedKeyHex"; the decrypted key signs the path with an expiry one day ahead
    private fun generateAuthenticatedDownloadUrl(url: String, token: String): String {
        // The first part becomes the IV and the second the encrypted key, so a token without a
        // colon makes hex[1] throw.
        val hex = token.split(":")
        val iv = hexToByteArray(hex.first())
        // The build-config key bytes serve as the AES key, and their UTF-8 length must be 16, 24
        // or 32 bytes for cipher.init to accept them.
        val myKey = BuildConfig.DOWNLOAD_KEY.toByteArray(Charset.forName("UTF-8"))
        val encryptedKeyString = hexToByteArray(hex[1])
        val decryptedKey = try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val key = SecretKeySpec(myKey, "AES")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            String(cipher.doFinal(encryptedKeyString), Charsets.UTF_8)
        } catch (e: Exception) {
            // Any decryption failure, such as a wrong key or bad padding, is rethrown unchecked;
            // downloadVideo catches it, and the video is not downloaded.
            throw RuntimeException(e)
        }
        // The path is percent-decoded before hashing, so "/a%20b.mp4" is signed as "/a b.mp4",
        // while the returned URL keeps its original encoding.
        val uriPath = URLDecoder.decode(URI(url).path, "UTF-8")
        // Expiry is in Unix seconds: the current seconds plus 86400.
        val expires: Long = (Date().time / 1000) + 24 * 60 * 60
        // The hash input joins the key, the decoded path and the expiry digits with no separators.
        val md5 = Hashing.md5().hashString(decryptedKey + uriPath + expires, Charsets.UTF_8)
        val token64 = Base64.encodeToString(md5.asBytes(), Base64.DEFAULT)
        // Converts standard Base64 to the URL-safe alphabet without padding. A 16-byte MD5 encodes
        // to 24 characters ending in two "=", so 22 characters remain.
        return "$url?token=" +
                token64
                    .replace("\n", "")
                    .replace("+", "-")
                    .replace("/", "_")
                    .replace("=", "") +
                "&expires=" + expires
    }

    private val HEX_CHARS = "0123456789abcdef"
    /**
     * Each character pair becomes one byte, so "1f" gives (1 shl 4) or 15 = 31; uppercase input
     * works because it is lowercased first.
     */
    private fun hexToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        val lower = hexString.lowercase()
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i shr 1] = (HEX_CHARS.indexOf(lower[i]) shl 4 or HEX_CHARS.indexOf(
                    lower[i + 1],
                )
                    ).toByte()

            i += 2
        }
        return data
    }
}
