// Stand-in for the game server (not the real one): the write side of the app's answer encryption.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text the way app/crypto/AesCipher.decrypt reads it: AES/CBC/PKCS5Padding, the key is the first
 * 32 hex characters of SHA-256(KEY) taken as ASCII bytes, the output is Base64. The app decrypts with an IV
 * of its own, which garbles only the first block, and drops the first 16 characters: so 16 characters go
 * before the text. Prefix and IV are both ASCII, so the garbled block stays ASCII, i.e. exactly 16 characters.
 */
public final class DataCipher {
    /** The app's own key setting, which AppUtils.decryptString and BaseSocketService decrypt with. */
    public static final String KEY = app.util.AppUtils.RESPONSE_KEY;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final HexFormat HEX = HexFormat.of();

    private DataCipher() {
    }

    /** The envelope's "data" and the socket's encrypted names (gameFile, audioFile). */
    public static String encrypt(String plain) {
        try {
            String hashed = HEX.formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(KEY.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hashed.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(randomHex().getBytes(StandardCharsets.US_ASCII)));
            byte[] out = cipher.doFinal((randomHex() + plain).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A socket question payload: BaseSocketService.decryptPayload decrypts, then Base64-decodes to JSON. */
    public static String encryptPayload(String json) {
        return encrypt(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String randomHex() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return HEX.formatHex(bytes);
    }
}
