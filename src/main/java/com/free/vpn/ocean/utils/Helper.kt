/*
 * Reaches the app's HTTP API and keeps chosen string preferences encrypted. getApiRequest builds a
 * URL from the api_url resource and the path items, and returns the body. Every failure collapses
 * to an empty string. setEncryptedString and getEncryptedString share the default
 * SharedPreferences and the cipher helper, whose key comes from the package name.
 */
package com.free.vpn.ocean.utils

import android.content.Context
import android.preference.PreferenceManager
import android.util.Base64
import com.free.vpn.ocean.R
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Helper(private val context: Context?) {
    /**
     * The preferences are looked up on each use. The context is nullable, but every method uses it
     * with !!, so a Helper built with null throws on first use.
     */
    private val prefs
        get() = PreferenceManager.getDefaultSharedPreferences(context!!)

    /**
     * The API call: a GET of the api_url resource followed by the items joined by "/", the first
     * item naming the call. Returns the response body, or "" on any failure.
     */
    fun getApiRequest(items: Array<String>): String = try {
        // Example: items ["login", "U1"] append "login/U1" to api_url. No separator is added in
        // between, so api_url has to end with a slash.
        val connection = URL(context!!.getString(R.string.api_url) + items.joinToString("/")).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 20000
        connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (e: Exception) {
        ""
    }

    /** AES with the app's key and a random IV, which is stored before the ciphertext. */
    private fun cipher(mode: Int, iv: ByteArray): Cipher {
        // The first 16 bytes of the package name's SHA-256 digest form an AES-128 key.
        val key = MessageDigest.getInstance("SHA-256").digest(context!!.packageName.toByteArray()).copyOf(16)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
    }

    fun setEncryptedString(key: String, value: String) {
        // A fresh IV on every write means the same value is stored differently each time.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val data = iv + cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.toByteArray(Charsets.UTF_8))
        // commit writes synchronously, so a read made right after sees the new value.
        prefs.edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).commit()
    }

    /** The decrypted value stored under key, or "" when nothing is stored. */
    fun getEncryptedString(key: String): String {
        val data = Base64.decode(prefs.getString(key, null) ?: return "", Base64.NO_WRAP)
        // The first 16 bytes are the IV and the rest is the ciphertext. A value that
        // setEncryptedString did not write makes doFinal throw.
        return String(cipher(Cipher.DECRYPT_MODE, data.copyOf(16)).doFinal(data, 16, data.size - 16), Charsets.UTF_8)
    }
}
