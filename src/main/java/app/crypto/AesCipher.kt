/*
 * Decrypts Base64 AES/CBC/PKCS5 text with a key made from the first 32 hex characters of the
 * SHA-256 of the caller's key, then drops the first 16 plaintext bytes. One Cipher and the key and
 * IV byte buffers are fields, so every call on an instance reuses and overwrites them.
 */
package app.crypto

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {

    private enum class CipherMode { ENCRYPT, DECRYPT }

    private val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

    companion object KeyHasher {
        // Each digest byte becomes two hex characters, giving 64 characters in total. A length of
        // 32 keeps the first 32, whose ASCII bytes exactly fill the 32-byte key buffer. A length
        // above 64 returns all 64.
        private fun sha256Hex(input: String, length: Int): String {
            val md = MessageDigest.getInstance("SHA-256")
            md.update(input.toByteArray())
            val digest = md.digest()
            return buildString {
                for (b in digest) { append("%02x".format(b)) }
            }.let { if (length > it.length) it else it.substring(0, length) }
        }
    }

    private val key = ByteArray(32)
    private val iv = ByteArray(16)

    private fun crypt(data: String, keyStr: String, mode: CipherMode, inputIv: String): ByteArray {
        // At most 32 key bytes and 16 IV bytes are copied. Shorter input leaves the remaining
        // buffer bytes as a previous call set them, or zero on the first call.
        val keyLen = if (keyStr.toByteArray().size > key.size) key.size else keyStr.toByteArray().size
        val ivLen = if (inputIv.toByteArray().size > iv.size) iv.size else inputIv.toByteArray().size
        System.arraycopy(keyStr.toByteArray(), 0, key, 0, keyLen)
        System.arraycopy(inputIv.toByteArray(), 0, iv, 0, ivLen)
        val skeySpec = SecretKeySpec(key, "AES")
        val ivParameterSpec = IvParameterSpec(iv)

        return if (mode == CipherMode.ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
            // The encrypt branch returns raw bytes, while the decrypt branch expects Base64 input.
            cipher.doFinal(data.toByteArray())
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
            cipher.doFinal(Base64.decode(data.toByteArray(), Base64.DEFAULT))
        }
    }

    private fun generateIv(): String {
        val rnd = SecureRandom()
        val ivBytes = ByteArray(16)
        rnd.nextBytes(ivBytes)
        val hex = StringBuilder()
        for (b in ivBytes) { hex.append(String.format("%02x", b)) }
        // The 16 random bytes give 32 hex characters, and keeping 16 of them yields 16 ASCII
        // bytes, which is the IV size.
        return hex.toString().let { if (16 > it.length) it else it.substring(0, 16) }
    }

    // A random IV only garbles the first decrypted block, which is then cut off.
    fun decrypt(cipherText: String, key: String): String {
        val hashedKey = sha256Hex(key, 32)
        val dec = crypt(cipherText, hashedKey, CipherMode.DECRYPT, generateIv())
        // A result shorter than 16 bytes makes copyOfRange throw.
        return String(dec.copyOfRange(16, dec.size))
    }
}
