/*
 * Checks that the app's encrypted authentication string is one non-empty Base64 line and the same
 * on every call. It also checks that AES/CBC/PKCS5Padding under SecureUtils' KEY and IV decrypts
 * it back to the plain text.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request parameters the back end decrypts with the key and IV held in SecureUtils. */
@RunWith(RobolectricTestRunner.class)
public class SecureUtilsTest {

    @Test
    public void encryptedParameterStringDecryptsToTheSameText() throws Exception {
        // Non-ASCII letters, '€', '&', '=' and the "||" separator test that the UTF-8 round trip
        // keeps every character.
        String plain = ApplicationUtils.getAuthenticationStringToBeEncrypted("ACME||asmith", "pä&ss=wörd €");
        String encrypted = ApplicationUtils.getEncryptedString(plain);
        assertFalse(encrypted.isEmpty() || encrypted.contains("\n"));
        assertEquals("deterministic (offline login compares ciphertexts)", encrypted, ApplicationUtils.getEncryptedString(plain));

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are taken as the UTF-8 bytes of the SecureUtils strings, as the server side
        // must do to decrypt.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SecureUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(SecureUtils.IV.getBytes(StandardCharsets.UTF_8)));
        assertEquals(plain, new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));
    }
}
