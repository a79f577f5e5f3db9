// Stand-in (stubs/): a host replacement for an outside library class; see the class comment.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for tess-two's TessBaseAPI, whose Android native libraries cannot load on the JVM, with
 * only the members the app calls. It hands the image on to Debian's tesseract command
 * (packages tesseract-ocr, tesseract-ocr-eng): {@code tesseract <png> stdout -l <language>}.
 * The command reads its own installed language data, so init does not look in datapath.
 */
public class TessBaseAPI {

    private String mLanguage;
    private File mImage;

    public boolean init(String datapath, String language) {
        mLanguage = language;
        return true;
    }

    /**
     * Writes the bitmap to a temporary PNG for the command to read.
     */
    public void setImage(Bitmap bmp) {
        try {
            if (mImage == null) {
                mImage = File.createTempFile("tess", ".png");
            }
            try (FileOutputStream out = new FileOutputStream(mImage)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getUTF8Text() {
        try {
            Process process = new ProcessBuilder("tesseract", mImage.getPath(), "stdout", "-l", mLanguage)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            process.waitFor();
            return text;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void end() {
        if (mImage != null) {
            mImage.delete();
        }
    }
}
