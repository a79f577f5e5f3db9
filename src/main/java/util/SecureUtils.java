package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the request parameters and headers the back end expects: AES/CBC/PKCS5Padding over UTF-8 with a fixed
 * 128-bit key and IV, Base64 with no line breaks. The same text always gives the same result.
 */
public class SecureUtils {

    public static final String KEY = "CmicExpenseKey16";
    public static final String IV = "CmicExpenseIv016";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static SecureUtils mInstance;

    public static synchronized SecureUtils getBaseUtil() {
        if (mInstance == null) {
            mInstance = new SecureUtils();
        }
        return mInstance;
    }

    public String getEncrypted(String text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
