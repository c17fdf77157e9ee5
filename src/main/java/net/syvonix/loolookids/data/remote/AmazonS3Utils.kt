package net.syvonix.loolookids.data.remote

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.model.GetObjectRequest
import java.io.InputStream
import java.util.Date

object AmazonS3Utils {
    private val REGION = Regions.US_EAST_1

    /**
     * Builds a new credentials provider and S3 client on every call. Returns the body of objectKey
     * in bucket "syvonix"; the caller owns the stream and must close it.
     */
    fun getObjectInputStream(
            applicationContext: Context,
            objectKey: String
    ): InputStream {
        /*
         * Create a new CognitoCachingCredentialsProvider which caches
         * Cognito credentials.
         */
        val credentialsProvider = CognitoCachingCredentialsProvider(
                applicationContext, /* get the context for the application */
                "us-east-1:IDENTITY_POOL_ID_PLACEHOLDER", /* Identity Pool ID */
                REGION /* Region for your identity pool */
        )

        val expiration = Date()
        var msec: Long = expiration.time
        msec += 1000 * 60 * 60 // Add 1 hour.
        expiration.time = msec

        val s3Client = MyAmazonS3Client(credentialsProvider)

        // getObject does network I/O, so this must not run on Android's main thread.
        val response = s3Client.getObject(GetObjectRequest("syvonix", objectKey))
        val responseContent = response.objectContent
        return responseContent
    }
}
