/*
 * Callback that reports a created PDF file together with its page count.
 */
package interfaces;

import java.io.File;

public interface CreatePDFInterface {

    void onPDFCreated(File pdfFile, int pdfPageCount);

}
