/*
 * Builds a multi-page A4 PDF from a list of image files off the UI thread and hands the result to
 * a callback on the main thread. doInBackground decodes each file, shrinks it by a divider chosen
 * from the size type, re-encodes it as PNG and scales it to fit the page. onPostExecute then
 * passes the file, or null after any failure, together with the number of input images to the
 * listener. The list of files is shared by both steps, and its order is the page order.
 */
package businesslogic.ReceiptDetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import interfaces.CreatePDFInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import util.Constants.ApplicationConstants;
import util.FileUtils;

public class CreatePDFManager extends AsyncTask<String, Integer, File> {
    private String mInvoiceUniqueId;
    /**
     * The size of this list is reported to the listener even when creation failed and the result
     * is null.
     */
    private final List<File> mFilesList;
    private CreatePDFInterface mCreatePDFInterface;
    private String mDocSizeType;

    public CreatePDFManager(String mInvoiceUniqueId, List<File> mFilesList, String docSizeType, CreatePDFInterface mCreatePDFInterface) {
        this.mInvoiceUniqueId = mInvoiceUniqueId;
        this.mFilesList = mFilesList;
        this.mCreatePDFInterface = mCreatePDFInterface;
        this.mDocSizeType = docSizeType;
    }

    /**
     * "Small" and "Medium" map to constant dividers, while "Large" and any other string give 1,
     * which leaves images at full size. A null type makes the String switch throw
     * NullPointerException, which doInBackground catches, so the task ends with null.
     */
    private int returnDocSizeScaleDivider(String docSizeType) {
        int divider;
        switch (docSizeType){
            case "Small":
                divider = ApplicationConstants.DOCUMENT_SCALE_DIVIDER_SMALL;
                break;
            case "Medium":
                divider = ApplicationConstants.DOCUMENT_SCALE_DIVIDER_MEDIUM;
                break;
            case "Large":
            default:
                divider = 1;
                break;
        }
        return divider;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the main thread after doInBackground. The file is null when creation failed. The
     * listener is optional.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if(mCreatePDFInterface!=null){
            mCreatePDFInterface.onPDFCreated(file, mFilesList.size());
        }
    }

    @Override
    protected File doInBackground(String... strings) {
        File pdfFile = FileUtils.getInstance().getDefaultInvoicePdfFile(FileUtils.getInstance().getPDFName(mInvoiceUniqueId));

        Log.v("checking stage 1", "store the pdf in sd card");
        // Margins in points, in the order left, right, top, bottom.
        Document document = new Document(PageSize.A4, 38, 38, 50, 38);
        Log.v("checking stage 2", "Document Created");

        // This is the full page rectangle, not the area inside the margins, so images are fitted
        // to the whole page size.
        Rectangle rect  = document.getPageSize();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(pdfFile.getPath());
            // The writer must be attached before open(), or nothing is written to the stream.
            PdfWriter.getInstance(document, outputStream);
            Log.v("checking Stage 3", "Pdf writer");
            document.open();
            Log.v("checking Stage 4", "Document opened");

            int scaleFactor = returnDocSizeScaleDivider(mDocSizeType);
            for (int i=0; i<mFilesList.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(mFilesList.get(i).getPath());
                // Integer division floors each side; with a divider of 2, a 3001x4000 image
                // becomes 1500x2000.
                bitmap =  Bitmap.createScaledBitmap(bitmap,
                        bitmap.getWidth() /scaleFactor,
                        bitmap.getHeight() / scaleFactor, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value has no effect; the bytes are only a
                // carrier for iText's Image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image img = Image.getInstance(stream.toByteArray());
                Log.v("checking Stage 6", "Image path adding");
                // Keeps the aspect ratio while shrinking or growing the image to fit the page
                // rectangle.
                img.scaleToFit(rect);
                Log.v("checking Stage 7", "Image Alignments");
                document.add(img);
                // Starts a new page after every image, so each image gets its own page.
                document.newPage();
            }

            Log.v("checking Stage 8", "Image adding");
            document.close();
            Log.v("checking Stage 7", "Document Closed" + pdfFile.getPath());

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here ends the task with a null result instead of a partial file path:
            // the file is closed and the partial PDF deleted.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            pdfFile.delete();
            return null;
        }

        document.close();
        // Reached only when the whole loop finished without an exception.
        return pdfFile;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
