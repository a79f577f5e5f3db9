/*
 * Tests the PDF that CreatePDFManager builds from a receipt's saved images. pdfFor saves two
 * 400×600 blue bitmaps under one id and runs the manager with a size choice. It then idles the
 * main looper until the callback gives a file, and reads that file back with PdfReader. It reports
 * the page count, the rounded page width and the pixel size of page 1's first image. NATIVE
 * graphics mode gives the bitmaps real pixel data to encode.
 */
package businesslogic.ReceiptDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import util.FileUtils;

/** The upload size chosen in the detail (Small / Medium / Actual) divides the image sides by 4 / 2 / 1; one A4 page per image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePDFManagerTest {

    private static int[] pdfFor(String size) throws Exception {
        // The size's first letter ends the id, so each size writes its images and PDF under its
        // own name.
        String id = "2024010509000" + size.charAt(0);
        // Two saves under one id give two image files, hence the expected two pages.
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.BLUE);
            FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(bitmap, id);
        }
        File[] out = new File[1];
        new CreatePDFManager(id, FileUtils.getInstance().getInvoiceAttachmentsImageFiles(id), size,
                (file, count) -> out[0] = file).execute();
        // Polls for up to 15 s, idling the main looper so a callback posted there can run; on
        // timeout out[0] stays null and reading the file fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PdfReader reader = new PdfReader(Files.readAllBytes(out[0].toPath()));
        PdfDictionary resources = reader.getPageN(1).getAsDict(PdfName.RESOURCES);
        PdfDictionary images = resources.getAsDict(PdfName.XOBJECT);
        // Takes the first XObject on page 1, which the assert treats as the page's image.
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        return new int[]{reader.getNumberOfPages(), Math.round(reader.getPageSize(1).getWidth()),
                image.getAsNumber(PdfName.WIDTH).intValue(), image.getAsNumber(PdfName.HEIGHT).intValue()};
    }

    @Test
    public void sizeChoiceScalesEachPage() throws Exception {
        // 595 is the A4 width in points; 400×600 divided by 4 gives 100×150 and by 2 gives
        // 200×300.
        assertEquals("[2, 595, 100, 150]", java.util.Arrays.toString(pdfFor("Small")));
        assertEquals("[2, 595, 200, 300]", java.util.Arrays.toString(pdfFor("Medium")));
        assertEquals("[2, 595, 400, 600]", java.util.Arrays.toString(pdfFor("Actual")));
    }

    /** An image that cannot be read fails the PDF: no file is handed on and none is left behind. */
    @Test
    public void unreadableImageLeavesNoPdf() throws Exception {
        String id = "20240105090010";
        FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888), id);
        List<File> files = new ArrayList<>(FileUtils.getInstance().getInvoiceAttachmentsImageFiles(id));
        File broken = new File(files.get(0).getParentFile(), "broken.png");
        // A file with a .png name but text content sits beside the valid image in the same folder.
        Files.write(broken.toPath(), "not an image".getBytes());
        files.add(broken);
        Object[] out = new Object[1];
        // A null file is recorded as "none", so the wait loop can tell "finished without a file"
        // from "not finished yet".
        new CreatePDFManager(id, files, "Small", (file, count) -> out[0] = file == null ? "none" : file).execute();
        long end = System.currentTimeMillis() + 15000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("none", out[0]);
        // No PDF remains at the default path for this id after the failure.
        assertFalse(FileUtils.getInstance().getDefaultInvoicePdfFile(FileUtils.getInstance().getPDFName(id)).exists());
    }
}
