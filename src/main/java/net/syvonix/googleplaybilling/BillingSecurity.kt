/*
 * Checks that a Play Billing purchase or purchase history record carries a valid signature over
 * its JSON, using an RSA public key assembled from four string resources. Both public entry points
 * follow one path: compose the key, reject empty inputs, decode the key into an X.509 RSA key,
 * then verify with SHA1withRSA. Any exception along that path, including a key that fails to
 * parse, is caught by the entry points and reported as false.
 */
package net.syvonix.googleplaybilling

import android.content.Context
import android.text.TextUtils
import android.util.Base64

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import net.syvonix.loolookids.R

object BillingSecurity {

    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"
    private const val TAG = "Billing security"

    /**
     * Never throws to the caller. A malformed key reaches here as IOException or
     * IllegalArgumentException and becomes false.
     */
    fun isValidPurchase(purchase: Purchase, context: Context): Boolean {
        return try {
            val base64PublicKey = composeBase64PublicKey(context)
            val signedData = purchase.originalJson
            val signature = purchase.signature
            validatePurchase(base64PublicKey, signedData, signature)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same check as above, for a history record's JSON and signature.
     */
    fun isValidPurchase(purchase: PurchaseHistoryRecord, context: Context): Boolean {
        return try {
            val base64PublicKey = composeBase64PublicKey(context)
            val signedData = purchase.originalJson
            val signature = purchase.signature
            validatePurchase(base64PublicKey, signedData, signature)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The key is split across ref1, ref2, ref3 and ref0, joined in that order. Any other order
     * yields a different string that will not parse or verify.
     */
    private fun composeBase64PublicKey(context: Context): String {
        return context.getString(R.string.ref1) +
                context.getString(R.string.ref2) +
                context.getString(R.string.ref3) +
                context.getString(R.string.ref0)
    }

    private fun validatePurchase(
        base64PublicKey: String,
        signedData: String, signature: String
    ): Boolean {
        // Empty input short-circuits to false before any Base64 decoding or key building.
        if (TextUtils.isEmpty(signedData) ||
            TextUtils.isEmpty(base64PublicKey) ||
            TextUtils.isEmpty(signature)
        ) {
            return false
        }
        val key = generatePublicKey(base64PublicKey)
        return validate(key, signedData, signature)
    }

    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            // A malformed Base64 string throws IllegalArgumentException here. It is not caught in
            // this method, so it propagates to the isValidPurchase catch.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm is rethrown unchecked, and a bad key spec becomes IOException.
            // Both end as false at the public entry points.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException(e.message)
        }
    }

    private fun validate(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            // A signature that is not valid Base64 returns false at once instead of propagating.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray defaults to UTF-8. The verified bytes must be exactly the JSON
            // that was signed.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: SignatureException) {
            e.printStackTrace()
        }
        // InvalidKeyException and SignatureException are logged and fall through to false.
        return false
    }
}
