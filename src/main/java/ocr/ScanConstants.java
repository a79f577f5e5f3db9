/*
 * Keys, codes and folder names shared by the scan flow: source choices in the launching intent,
 * request codes and extra names.
 */
package ocr;

public abstract class ScanConstants {
    public final static int OPEN_GALERIE = 1;
    public final static int OPEN_CAMERA = 2;
    public final static String OPEN_INTENT_PREFERENCE = "open_intent_preference";

    /**
     * Request codes that onActivityResult switches on; they must stay distinct.
     */
    static final int PICKFILE_REQUEST_CODE = 3;
    static final int START_CAMERA_REQUEST_CODE = 4;
    static final int INTENT_ATTACHMENT_ACTIVITY_REQUEST_CODE = 5;
    static final String PHOTO_RESULT = "photo_result";
    static final String SELECTED_BITMAP = "selectedBitmap";
    static final String SCANNED_RESULT = "scannedResult";
    static final String IMAGE_PATH = "scantemp";
}
