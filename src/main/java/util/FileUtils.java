package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.MyApp;

/**
 * Files kept in the app's files dir: the images of each receipt in a folder named by the receipt
 * unique id (files/InvoiceImages/<id>/<millis>.jpg), the receipt PDFs (files/InvoicePdfs/<id>.pdf)
 * and a plain text log (files/log.txt). Image lists are sorted by file name, which is the save
 * time, so pages keep the order they were saved in.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private static final String INVOICE_IMAGES_DIR = "InvoiceImages";
    private static final String INVOICE_PDFS_DIR = "InvoicePdfs";
    private static final String LOG_FILE = "log.txt";

    private static FileUtils INSTANCE;

    private Context mContext;

    // Prevent direct instantiation.
    private FileUtils() {
        mContext = MyApp.getInstance();
    }

    public static FileUtils getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FileUtils();
        return INSTANCE;
    }

    private File getInvoiceImagesDir() {
        return new File(mContext.getFilesDir(), INVOICE_IMAGES_DIR);
    }

    private File getInvoicePdfsDir() {
        return new File(mContext.getFilesDir(), INVOICE_PDFS_DIR);
    }

    /**
     * The files of a folder sorted by name; empty when the folder does not exist.
     */
    private static List<File> getSortedFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] listed = dir.listFiles();
        if (listed != null) {
            Arrays.sort(listed);
            files.addAll(Arrays.asList(listed));
        }
        return files;
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Saves the image as a new JPEG page of the receipt, after the pages already saved.
     */
    public void saveInvoiceBitmapToInternalStorage(Bitmap bitmap, String invoiceUniqueId) {
        File dir = new File(getInvoiceImagesDir(), invoiceUniqueId);
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(dir, time + ".jpg");
        // Several images saved within one millisecond get the next free name.
        while (file.exists()) {
            file = new File(dir, ++time + ".jpg");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.d(TAG, "Saving invoice bitmap failed", e);
        }
    }

    /**
     * Absolute paths of the receipt's images in page order; an empty list when it has none.
     */
    public List<String> getInvoiceAttachmentsPathList(String invoiceUniqueId) {
        List<String> paths = new ArrayList<>();
        for (File file : getInvoiceAttachmentsImageFiles(invoiceUniqueId)) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * The receipt's image files in page order; an empty list when it has none.
     */
    public List<File> getInvoiceAttachmentsImageFiles(String invoiceUniqueId) {
        return getSortedFiles(new File(getInvoiceImagesDir(), invoiceUniqueId));
    }

    /**
     * The receipt unique ids that have an image folder.
     */
    public List<String> getInvoiceBitmapPathList() {
        List<String> ids = new ArrayList<>();
        for (File dir : getSortedFiles(getInvoiceImagesDir())) {
            ids.add(dir.getName());
        }
        return ids;
    }

    /**
     * Deletes the receipt's image folder with all its images.
     */
    public void deleteInvoiceBitmapFromInternalStorage(String invoiceUniqueId) {
        deleteRecursively(new File(getInvoiceImagesDir(), invoiceUniqueId));
    }

    /**
     * Deletes one image, given its absolute path.
     */
    public void deleteAttachmentOfInvoiceFromInternalStorage(String path) {
        new File(path).delete();
    }

    public void deleteAllInvoiceBitmapFromInternalStorage() {
        deleteRecursively(getInvoiceImagesDir());
    }

    public void deleteAllInvoicePdfFromInternalStorage() {
        deleteRecursively(getInvoicePdfsDir());
    }

    /**
     * The file name of the receipt's PDF, e.g. "<id>.pdf".
     */
    public String getPDFName(String invoiceUniqueId) {
        return invoiceUniqueId + ".pdf";
    }

    /**
     * The PDF file of that name in the PDF folder, which is created if missing.
     */
    public File getDefaultInvoicePdfFile(String pdfName) {
        File dir = getInvoicePdfsDir();
        dir.mkdirs();
        return new File(dir, pdfName);
    }

    /**
     * The whole content of the file; null when it cannot be read.
     */
    public byte[] readFileAsByteArray(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            Log.d(TAG, "Reading " + file + " failed", e);
            return null;
        }
        return bytes;
    }

    /**
     * Decodes encoded image bytes (PNG, JPEG...); null when they are no image.
     */
    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Appends the text and a line break to the log file.
     */
    public static void appendLog(String text) {
        File logFile = new File(MyApp.getInstance().getFilesDir(), LOG_FILE);
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(text);
            writer.write("\n");
        } catch (IOException e) {
            Log.d(TAG, "Appending to log failed", e);
        }
    }
}
