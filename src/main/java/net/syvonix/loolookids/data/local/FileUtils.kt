/*
 * Saves downloaded media and images to app-private storage and maps string keys to file locations.
 * The two stream writers copy 4096-byte chunks to a file and the bitmap writer saves a JPEG; all
 * three return a Boolean and log failures to Crashlytics instead of throwing. Keys are hashed with
 * SHA-256 into fixed-length names, placed in a persistent folder under filesDir or a temporary one
 * under cacheDir, each created on first use.
 */
package net.syvonix.loolookids.data.local

import android.content.Context
import android.graphics.Bitmap
import com.google.common.hash.Hashing
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.Date
import okhttp3.ResponseBody

object FileUtils {
    const val FILE_PREFIX = "file://"
    const val TEMP_FILE_NAME = "videotemp"
    private const val VIDEOS_DIR = "videoscache/"

    /**
     * Returns true only when the whole body is copied and both streams close. If close throws in
     * finally, that exception replaces the pending true and the outer catch returns false.
     */
    fun writeResponseBodyToDisk(body: ResponseBody, destinationFile: File): Boolean {
        try {
            val fileReader = ByteArray(4096)

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                inputStream = body.byteStream()
                outputStream = FileOutputStream(destinationFile)

                while (true) {
                    // read returns -1 at end of stream, and only the bytes actually read are
                    // written, so a final partial chunk of 1000 bytes writes 1000, not 4096.
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                return false
            } finally {
                inputStream?.close()

                outputStream?.close()
            }
        } catch (e: IOException) {
            // Failures while closing the streams
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        }
    }



    /**
     * Always closes the caller's inputStream, even on failure, so the caller must not reuse it
     * afterwards.
     */
    fun writeInputStreamToDisk(inputStream: InputStream, destinationFile: File): Boolean {
        try {
            val fileReader = ByteArray(4096)

            var outputStream: OutputStream? = null

            return try {
                outputStream = FileOutputStream(destinationFile)


                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                true
            } catch (e: IOException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                false
            } finally {
                inputStream.close()

                outputStream?.close()
            }
        } catch (e: IOException) {
            // Failures while closing the streams
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return false
        }
    }

    /**
     * Returns the result of compress at quality 90, which can be false without an exception; use
     * closes the stream either way.
     */
    fun writeBitmapToFile(bitmap: Bitmap, destinationFile: File): Boolean {
        try {
            return FileOutputStream(destinationFile).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return false
        }
    }

    /**
     * The same input always gives the same 64-character lowercase hex string, so any key becomes a
     * stable file name with no path separators.
     */
    fun hashName(name: String): String {
        return Hashing.sha256()
            .newHasher()
            .putString(name, StandardCharsets.UTF_8)
            .hash()
            .toString()
    }

    fun getCacheVideoFileForKey(context: Context, fileKey: String): File {
        return File(getCacheDir(context), hashName(fileKey))
    }

    fun getSearchCacheVideoFilesForKey(context: Context, fileKey: String): List<File> {
        return getSearchCacheDirs(context).map { File(it, hashName(fileKey)) }
    }

    /**
     * The .jpg suffix keeps an image apart from a video with the same key, since both share the
     * hashed name in the same folder.
     */
    fun getCacheImageFileForKey(context: Context, fileKey: String): File {
        return File(getCacheDir(context), "${hashName(fileKey)}.jpg")
    }

    fun getSearchCacheImageFileForKey(context: Context, fileKey: String): List<File> {
        return getSearchCacheDirs(context).map { File(it, "${hashName(fileKey)}.jpg") }
    }

    /**
     * Names differ only by the current time in milliseconds, so two calls in the same millisecond
     * return the same file.
     */
    fun getCacheTempFile(context: Context): File {
        return File(getCacheTempDir(context), "${TEMP_FILE_NAME}_${Date().time}")
    }

    /**
     * Lives under cacheDir, which Android may clear when storage runs low, unlike the filesDir
     * folder from getCacheDir.
     */
    private fun getCacheTempDir(context: Context): File {
        val filesDir = File(context.cacheDir, VIDEOS_DIR)

        if (!filesDir.exists()) {
            filesDir.mkdir()
        }

        return filesDir
    }

    fun getCacheDir(context: Context): File {
        val filesDir = File(context.filesDir, VIDEOS_DIR)

        if (!filesDir.exists()) {
            filesDir.mkdir()
        }

        return filesDir
    }

    /**
     * The persistent folder comes first, then the temporary one.
     */
    fun getSearchCacheDirs(context: Context): List<File> {
        return listOf(getCacheDir(context), getCacheTempDir(context))
    }
}
