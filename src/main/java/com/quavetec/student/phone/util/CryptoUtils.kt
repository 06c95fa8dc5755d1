package com.quavetec.student.phone.util

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object CryptoUtils {
    /**
     * The app's password encoding, sent for login, find-, change- and check-password:
     * Base64 (NO_WRAP) of the UTF-8 bytes.
     */
    fun encrypt(password: String): String =
        Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * RSA (PKCS#1 v1.5 padding) with the Base64 X.509 public key the caller passes.
     */
    fun encrypt(publicKey: String, data: ByteArray): ByteArray {
        // The key text is decoded with Base64.DEFAULT, so line breaks in it are accepted; a
        // malformed key throws.
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS#1 v1.5 takes at most key bytes minus 11 per call. A 2048-bit key takes 245 bytes;
        // longer data throws.
        return cipher.doFinal(data)
    }
}
