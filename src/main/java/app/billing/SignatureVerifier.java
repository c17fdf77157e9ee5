/*
 * Checks that a purchase or purchase-history record carries a valid RSA signature over its
 * original JSON. Both public checks build the key text from four string resources, verifyWithKey
 * rejects empty inputs, decodePublicKey turns the Base64 X.509 key into an RSA key, and
 * verifySignature checks the Base64 signature with SHA1withRSA. Every exception along this path
 * ends as a printed stack trace and false, so callers only ever receive a boolean.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import kotlin.text.Charsets;

public final class SignatureVerifier {
    /**
     * The one instance; the private constructor keeps others from being made, and it holds no
     * state.
     */
    public static final SignatureVerifier INSTANCE = new SignatureVerifier();

    // The public key is stored in four string resources
    private String getPublicKeyString(Context context) {
        // Parts are joined in order one to four; a missing resource makes getString throw, which
        // the public checks turn into false.
        return context.getString(KeyStrings.keyPart1) +
                context.getString(KeyStrings.keyPart2) +
                context.getString(KeyStrings.keyPart3) +
                context.getString(KeyStrings.keyPart4);
    }

    private PublicKey decodePublicKey(String base64PublicKey) throws IOException {
        try {
            // Malformed Base64 throws IllegalArgumentException here, which this method does not
            // catch, so it reaches the public checks.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // A key that is not a valid X.509 RSA key becomes an IOException carrying only the
            // message.
            throw new IOException(e.getMessage());
        }
    }

    private boolean verifySignature(PublicKey key, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A malformed signature is caught here and yields false, while a malformed key is left
            // to the public checks.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
        boolean verified;
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verification runs over signedData encoded with Charsets.UTF_8, so these bytes must match
            // the ones that were signed.
            sig.update(signedData.getBytes(Charsets.UTF_8));
            verified = sig.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            e.printStackTrace();
            return false;
        }
        if (!verified) {
            return false;
        }
        return true;
    }

    private boolean verifyWithKey(String base64PublicKey, String signedData, String signature) throws IOException {
        // TextUtils.isEmpty is true for null and for "", so any missing input returns false
        // without decoding the key.
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            return verifySignature(decodePublicKey(base64PublicKey), signedData, signature);
        }
        return false;
    }

    public boolean isPurchaseValid(Purchase purchase, Context context) {
        try {
            return verifyWithKey(getPublicKeyString(context), purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isHistoryRecordValid(PurchaseHistoryRecord purchase, Context context) {
        try {
            return verifyWithKey(getPublicKeyString(context), purchase.getOriginalJson(), purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private SignatureVerifier() {}
}
