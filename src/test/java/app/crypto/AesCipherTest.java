/*
 * Checks that AesCipher.decrypt reverses the encryption the server applies, and that it fails
 * under a different key. serverEncrypt rebuilds that encryption inside the test, and both tests
 * make their cipher text with it before decrypting.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AesCipherTest {

    /** What the server sends: AES-256-CBC under the first 32 hex chars of SHA-256(key), Base64. */
    private static String serverEncrypt(String plain, String key) throws Exception {
        // The digest is written as lowercase hex, two characters per byte, 64 characters in all.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first 32 hex characters are kept, and their ASCII bytes form a 32-byte key, so
        // this is AES-256. The IV is a fixed 16-byte string.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("0123456789abcdef".getBytes(StandardCharsets.US_ASCII)));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    @Test
    public void decryptsUnderTheSameKeyAndDropsTheLeadingBlock() throws Exception {
        String payload = "{\"balance\":\"12.5\",\"name\":\"player\"}";
        // The 16-character prefix fills exactly one AES block, which decrypt must drop, leaving
        // only the JSON.
        String cipherText = serverEncrypt("ABCDEFGHIJKLMNOP" + payload, "shared-key");

        assertEquals(payload, new AesCipher().decrypt(cipherText, "shared-key"));
    }

    @Test
    public void anotherKeyDoesNotDecrypt() throws Exception {
        String cipherText = serverEncrypt("ABCDEFGHIJKLMNOP{\"a\":1}", "shared-key");

        // Any exception type passes, since a wrong key can fail in the padding check or later.
        assertThrows(Exception.class, () -> new AesCipher().decrypt(cipherText, "other-key"));
    }
}
