/*
 * Wraps the platform Base64 decoder so that malformed input reaches callers as a checked
 * IOException, with the original error kept as its cause.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

/** Decodes Base64 text, line breaks allowed. */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
