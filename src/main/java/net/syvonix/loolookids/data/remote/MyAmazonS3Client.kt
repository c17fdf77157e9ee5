/*
 * Subclasses the AWS S3 client so that each request built through the four-argument createRequest
 * has its URL-encoded resource path decoded before use.
 */
package net.syvonix.loolookids.data.remote

import com.amazonaws.AmazonWebServiceRequest
import com.amazonaws.Request
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.http.HttpMethodName
import com.amazonaws.services.s3.AmazonS3Client
import java.net.URLDecoder

class MyAmazonS3Client(credentialsProvider: AWSCredentialsProvider) :
        AmazonS3Client(credentialsProvider) {
    // Decodes the resource path that the base client has URL-encoded.
    override fun <X : AmazonWebServiceRequest> createRequest(
            bucketName: String?, key: String?, originalRequest: X,
            httpMethod: HttpMethodName
    ): Request<X> {
        // Delegates to the five-argument overload, passing null as the last argument.
        val request = createRequest(bucketName, key, originalRequest, httpMethod, null)
        // For example, "a%20b" becomes "a b"; URLDecoder also turns "+" into a space.
        val decodedResourcePath = URLDecoder.decode(request.resourcePath, "UTF-8")
        request.resourcePath = decodedResourcePath
        return request
    }
}
