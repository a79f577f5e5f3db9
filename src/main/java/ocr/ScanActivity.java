/*
 * Runs the scan flow for one invoice id: on creation it opens either the gallery picker or the
 * camera activity, as an intent extra chooses, and onActivityResult routes each returning result.
 * Gallery picks are saved to internal storage and end the activity. Camera photos either go to the
 * attachment activity in OCR mode, or are rotated upright, written to a private temporary JPEG and
 * shown in a shape validation fragment; onScanFinish then shows an edition fragment. The invoice
 * id ties the camera, storage and attachment steps together, and back, cancel and completion
 * callbacks reopen the source.
 */
package ocr;

import activities.AttachmentActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.expense.R;

import fragments.BackHandlerFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import util.ActivityUtils;
import util.DateUtils;
import util.FileUtils;

import static ocr.ScanConstants.IMAGE_PATH;
import static ocr.ScanConstants.INTENT_ATTACHMENT_ACTIVITY_REQUEST_CODE;
import static ocr.ScanConstants.OPEN_CAMERA;
import static ocr.ScanConstants.OPEN_GALERIE;
import static ocr.ScanConstants.OPEN_INTENT_PREFERENCE;
import static ocr.ScanConstants.PHOTO_RESULT;
import static ocr.ScanConstants.PICKFILE_REQUEST_CODE;
import static ocr.ScanConstants.SCANNED_RESULT;
import static ocr.ScanConstants.SELECTED_BITMAP;
import static ocr.ScanConstants.START_CAMERA_REQUEST_CODE;

public class ScanActivity extends AppCompatActivity implements ComponentCallbacks2, BackHandlerFragment.BackHandlerFragmentCallback {

    private final String TAG = "ScanActivityDebug";
    /**
     * Null until a fragment registers through setSelectedFragment; onBackPressed treats null as
     * "finish the activity".
     */
    private BackHandlerFragment mBackHandlerFragment;
    /**
     * Timestamp default, always replaced in onCreate by the intent's attachment id or, when that
     * extra is absent, by a fresh timestamp.
     */
    private String invoiceUniqueId = DateUtils.formatDate(
            DateUtils.getCurrentDate(),
            DateUtils.getSimpleDateFormat("yyyyMMddHHmmss"));
    static {
        // Mandatory for opencv to get runtime native dependencies
        System.loadLibrary("opencv_java4");
    }
    public static final String SCAN_RESULT = "scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ocr_scan_layout);
        // Reusing the caller's id lets the images saved here join an existing invoice's
        // attachments.
        invoiceUniqueId = getIntent().getStringExtra(getString(R.string.intent_attachment_id));
        if(invoiceUniqueId == null){
            invoiceUniqueId = DateUtils.formatDate(
                    DateUtils.getCurrentDate(),
                    DateUtils.getSimpleDateFormat("yyyyMMddHHmmss"));
        }
        // Starts the chosen source right away, so the layout is only a host for the fragments
        // shown later.
        handleIntentPreference();
    }

    /**
     * This method handles the input source (gallery or camera) that the ScanActivity
     * was called for.
     */
    private void handleIntentPreference() {
        // Any value other than OPEN_GALERIE (1) or OPEN_CAMERA (2), including the default 0 when
        // the extra is missing, opens nothing.
        int preference = getPreferenceContent();
        if (preference == OPEN_CAMERA) {
            openCamera();
        } else if (preference == OPEN_GALERIE) {
            openMediaContent();
        }
    }

    protected int getPreferenceContent() {
        return getIntent().getIntExtra(OPEN_INTENT_PREFERENCE, 0);
    }

    //region internal gallery image picker
    public void openMediaContent() {
        // ACTION_PICK with EXTRA_ALLOW_MULTIPLE may return several images as ClipData or a single
        // one in getData(), and onActivityResult handles both.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICKFILE_REQUEST_CODE);
    }
    //endregion

    //region camera activity
    public void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Passes the same id that the OCR branch of onActivityResult later uses to list this
        // invoice's attachments.
        intent.putExtra("invoiceUniqueId", invoiceUniqueId);
        startActivityForResult(intent, START_CAMERA_REQUEST_CODE);
    }
    //endregion

    //region clear temp images
    void clearTempImages() {
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // The private "scantemp" folder is the one getUri writes its temporary JPEG into.
            File tempFolder = cw.getDir(IMAGE_PATH, MODE_PRIVATE);
            // A file that cannot be deleted is only logged and the loop goes on with the next
            // file; any exception ends the loop and is printed.
            for (File file : tempFolder.listFiles())
                if (!file.delete()) {
                    Log.d(TAG, "clearTempImages: Impossible de supprimer les fichiers");
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region manage activity result from gallery and camera activity

    /**
     * This method handles the results of the gallery picker, the camera activity and
     * the attachment activity.
     *   - Gallery: every selected image is saved to internal storage with FileUtils
     *     and the activity finishes with RESULT_OK.
     *   - Camera with "ocrMode" set to true: the attachment activity is opened for the
     *     saved images of this invoice.
     *   - Camera with "ocrMode" set to false: the photo is loaded, rotated according to
     *     its EXIF orientation and passed to the shape validation step.
     *   - Attachment activity: the OCR values are returned to the caller.
     * The last loaded bitmap, if any, is passed to postImagePick.
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case PICKFILE_REQUEST_CODE:
                    try{
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            // A single pick may come back in getData() without ClipData.
                            if(clipData == null && data.getData() != null){
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                    FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(bitmap, invoiceUniqueId);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(clipData != null){
                                // Each selected image is loaded and saved under the same invoice
                                // id; one that fails with an IOException is skipped and the rest
                                // are still saved.
                                int numberOfImagesInGallery = clipData.getItemCount();
                                if (numberOfImagesInGallery > 0){
                                    for (int i = 0; i < numberOfImagesInGallery; i++) {
                                        Uri imageUri = clipData.getItemAt(i).getUri();
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                            FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(bitmap, invoiceUniqueId);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // RESULT_OK is set even when every image failed to load.
                            Intent resultIntent = new Intent();
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case START_CAMERA_REQUEST_CODE:
                    try{
                        // A null data throws here and is caught, so bitmap stays null, nothing is
                        // posted and the camera opens again.
                        boolean ocr = data.getBooleanExtra("ocrMode", false);
                        if (ocr){
                            Intent intent = new Intent(this, AttachmentActivity.class);
                            List<String> list = FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceUniqueId);
                            // When no attachment is stored for this id, no activity is started.
                            if(!list.isEmpty()){
                                intent.putExtra(getString(R.string.intent_unique_invoice_id), invoiceUniqueId);
                                intent.putExtra(getString(R.string.intent_attachment_ocr_mode), ocr);
                                intent.putExtra(getString(R.string.intent_attachment_view_only_mode), false);
                                startActivityForResult(intent, INTENT_ATTACHMENT_ACTIVITY_REQUEST_CODE);
                            }
                        } else {
                            Bundle extras = data.getExtras();
                            // Missing extras throw here. The catch below leaves bitmap null and
                            // opens the camera again.
                            Objects.requireNonNull(extras);
                            // The camera result carries a Uri whose path is also read as a file
                            // path for EXIF in rotateImageIfRequired.
                            Uri imageUri = extras.getParcelable(PHOTO_RESULT);
                            Bitmap original = getBitmap(imageUri);
                            // A photo that cannot be decoded throws here as well.
                            Objects.requireNonNull(original);
                            bitmap = rotateImageIfRequired(original, imageUri);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        // Nothing to crop: the camera opens again, as after a cancelled crop.
                        handleIntentPreference();
                    }
                    break;
                case INTENT_ATTACHMENT_ACTIVITY_REQUEST_CODE:
                    try{
                        // A null data throws on the next line and is caught, so then no result is
                        // set and the activity stays open.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(getString(R.string.ocr_values_object),
                                data.getSerializableExtra(getString(R.string.ocr_values_object)));
                        // The id goes back to the caller so it can find the images saved under it.
                        resultIntent.putExtra("invoiceUniqueId", invoiceUniqueId);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        } else  if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == START_CAMERA_REQUEST_CODE){
                // Cancelling the camera ends the whole scan, while cancelling the attachment step
                // reopens the source for another try.
                finish();
            } else if (requestCode == INTENT_ATTACHMENT_ACTIVITY_REQUEST_CODE){
                handleIntentPreference();
            }
        } else {
            // Any result code other than OK or CANCELED discards every bitmap saved for this
            // invoice before finishing.
            FileUtils.getInstance().deleteInvoiceBitmapFromInternalStorage(invoiceUniqueId);
            finish();
        }
        // Bitmap is non-null only after a successful load in the gallery branch or the non-OCR
        // camera branch.
        if (bitmap != null) {
            postImagePick(bitmap);
        }
    }

    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // Reads the orientation from the file path of the Uri, so the Uri must point to a local
        // file.
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            // ORIENTATION_NORMAL, a missing tag and mirrored or transposed values all return the
            // image unchanged.
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filtered rotation swaps sides for 90 and 270 degrees, e.g. a 4000x3000 photo becomes
        // 3000x4000.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source is recycled, so callers must use only the returned bitmap afterwards.
        img.recycle();
        return rotatedImg;
    }

    protected void postImagePick(Bitmap photo) {
        // The JPEG must be written before the bitmap is recycled, because getUri reads its pixels.
        Uri uri = getUri(photo, getApplicationContext());
        photo.recycle();
        onBitmapSelect(uri);
    }

    public void onBitmapSelect(Uri uri) {
        ShapeValidationFragment shapeValidationFragment = new ShapeValidationFragment();
        Bundle args = new Bundle();
        // The fragment receives a file Uri, not the bitmap itself, which keeps the large image out
        // of the arguments Bundle.
        args.putParcelable(SELECTED_BITMAP, uri);
        shapeValidationFragment.setArguments(args);
        ActivityUtils.replaceFragmentOfActivity(
                getSupportFragmentManager(),
                shapeValidationFragment,
                R.id.content,
                "ShapeValidationDebug",
                true);
    }

    private Bitmap getBitmap(Uri selectedimg) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution with no downscaling.
        options.inSampleSize = 1;
        AssetFileDescriptor fileDescriptor;
        fileDescriptor = getContentResolver().openAssetFileDescriptor(selectedimg, "r");
        Bitmap original;

        // Returns null rather than throwing when the data cannot be decoded, which the camera
        // branch checks with requireNonNull.
        original = BitmapFactory.decodeFileDescriptor(
                fileDescriptor.getFileDescriptor(), null, options);
        // Closed right after decoding because the decoded bitmap no longer needs the descriptor.
        fileDescriptor.close();
        return original;
    }

    private static Uri getUri(Bitmap photo, Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Mat srcMat = new Mat();
        // bitmapToMat yields four-channel RGBA data, and COLOR_RGB2BGR turns it into three-channel
        // BGR, the order Imgcodecs.imwrite expects.
        Utils.bitmapToMat(photo, srcMat);
        Imgproc.cvtColor(srcMat, srcMat, Imgproc.COLOR_RGB2BGR);
        Context wrapper = new ContextWrapper(context);
        File file = wrapper.getDir(IMAGE_PATH, MODE_PRIVATE);
        // The fixed name means each call overwrites the previous temporary image.
        file = new File(file, "originale" + ".jpg");
        String path = file.getAbsolutePath();
        Imgcodecs.imwrite(path, srcMat);

        // Parsing a bare absolute path gives a Uri without a scheme whose getPath() is that file
        // path.
        return Uri.parse(path);
    }


    //endregion

    //region interfaces calls

    public void onScanFinish(Uri uri) {
        EditionFragment editionFragment = new EditionFragment();
        Bundle args = new Bundle();
        // The scanned result Uri and the invoice id travel together so the edition step can store
        // its output under this invoice.
        args.putParcelable(SCANNED_RESULT, uri);
        args.putString("invoiceUniqueId", invoiceUniqueId);
        editionFragment.setArguments(args);
        ActivityUtils.replaceFragmentOfActivity(
                getSupportFragmentManager(),
                editionFragment,
                R.id.content,
                "EditionFragmentDebug",
                false);
    }

    public void onBackButtonClicked() {
        // Going back from a fragment restarts capture with the same source instead of leaving the
        // activity.
        handleIntentPreference();
    }

    public void onEditorFragmentTaskCompleted() {
        // After an edit completes the source reopens, so further pages can be added to the same
        // invoice.
        handleIntentPreference();
    }

    //endregion

    //region utils

    Bitmap scaledBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        // CENTER scaling keeps the aspect ratio and fits the whole image inside the target, e.g.
        // 4000x3000 into 1000x1000 scales by 0.25 to 1000x750.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        // Returns a new bitmap and leaves the input intact, so the caller still owns and must
        // release the original.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }


    //endregion

    //region memory status
    @Override
    public void onTrimMemory(int level) {
        // Only these three trim levels show the low-memory dialog; other levels are ignored.
        if (
                level == TRIM_MEMORY_BACKGROUND ||
                        level == TRIM_MEMORY_MODERATE ||
                        level == TRIM_MEMORY_COMPLETE
        ) {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.peu_de_memoire))
                    .setMessage(getResources().getString(R.string.peu_de_memoire_desc)).create();
            alert.show();
        }
    }
    //endregion

    //region back handler fragments
    @Override
    public void onBackPressed() {
        // The registered fragment gets the first chance to consume back; finishing happens only
        // when none is set or it returns false.
        if (mBackHandlerFragment == null || !mBackHandlerFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void setSelectedFragment(BackHandlerFragment backHandlerFragment) {
        // Each call replaces the previous handler, so only the most recently registered fragment
        // receives back presses.
        this.mBackHandlerFragment = backHandlerFragment;
    }
    //endregion
}
