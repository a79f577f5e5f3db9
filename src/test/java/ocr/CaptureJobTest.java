/*
 * Drives receipt capture end to end on Robolectric. Home asks for camera permission, ScanActivity
 * starts CameraActivity, and the camera app's reply is faked by registering JPEG bytes for the
 * capture's EXTRA_OUTPUT uri. Each photo then passes a crop step and an edit step, and the pages
 * go to AttachmentActivity for review. Robolectric does not route results between activities, so
 * the tests hand each finished activity's result to its caller in the order a device would. The
 * helpers consume the next started intent, so they must be called in the order the activities
 * start. Every test gets a reset app and a local server on a free port.
 */
package ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import activities.AttachmentActivity;
import activities.HomeActivity;
import activities.LoginActivity;
import activities.ReceiptDetailActivity;

import com.cmic.expense.R;

import database.DocumentTypeLocalDataSource;
import database.ReceiptLocalDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import model.Receipt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import support.Backend;
import util.FileUtils;

/**
 * Native graphics makes drawing, JPEG encoding and decoding produce real pixels, which the page
 * cut-out sizes and the text recognition depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureJobTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Resets the singletons, starts the server on a free port and points the app's server
        // setting at it; tearDown stops that server.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cameraCaptureMakesReceiptFromRecognisedFields() {
        HomeActivity home = loginToHome();
        home.findViewById(R.id.fab_home_camera).performClick();
        // The camera button asks for both permissions before anything starts, so the request is
        // read back and answered by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not call the permission result itself; granting first and then calling
        // it lets home go on to start ScanActivity.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent scanIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        // Setup takes ScanActivity to resumed, where it starts CameraActivity; the next takePhoto
        // picks up that intent.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();

        // a wrong shot first (deleted later), then the receipt
        takePhoto(scan, photo("DRAFT NOTE", "PLEASE IGNORE"));
        // Every shot must pass the crop fragment and then the edit fragment before it is saved as
        // a page.
        confirm(scan, ShapeValidationFragment.class);
        confirm(scan, EditionFragment.class);
        takePhoto(scan, photo("CORNER CAFE", "03/15/2024", "SUBTOTAL 20.00", "GST 1.00", "TOTAL 21.00"));
        confirm(scan, ShapeValidationFragment.class);
        confirm(scan, EditionFragment.class);
        // Cancelling the camera once pages exist opens the review of the pages saved so far.
        AttachmentActivity review = cancelCamera(scan, AttachmentActivity.class);
        // The invoice id ties the saved page files to the receipt looked up at the end.
        String invoiceId = review.getIntent().getStringExtra(scan.getString(R.string.intent_unique_invoice_id));
        // One page for each confirmed shot.
        assertEquals(2, FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceId).size());

        shadowOf(review).clickMenuItem(R.id.action_delete);
        // The positive button confirms the delete, which leaves the single receipt page.
        clickDialog(review, DialogInterface.BUTTON_POSITIVE);
        List<String> pages = FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceId);
        assertEquals(1, pages.size());
        // the paper (800 x 1200, tilted on the photo) cut out and set upright
        Bitmap page = BitmapFactory.decodeFile(pages.get(0));
        // The page was drawn 800 by 1200 and turned 3 degrees, so the cut-out is allowed 12 pixels
        // either way after the corners are found and the page is set upright.
        assertEquals(800, page.getWidth(), 12);
        assertEquals(1200, page.getHeight(), 12);
        review.onBackPressed();
        // Back opens the leave dialog; the negative button keeps the review open.
        clickDialog(review, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(review.isFinishing());
        shadowOf(review).clickMenuItem(R.id.action_done);
        // Done finishes only after work the server answers on OkHttp's threads, so the main looper
        // is run until the activity is finishing.
        Backend.waitFor(review::isFinishing);

        // Review's result reaches scan, which then finishes; scan's result in turn reaches home.
        deliver(scan, review);
        assertTrue(scan.isFinishing());
        deliver(home, scan);

        Receipt receipt = ReceiptLocalDataSource.getInstance().getReceipt(invoiceId);
        // The receipt fields come from the text of the second photo: the total line, the GST line
        // as code GS, the subtotal and the first line as description, with the date reformatted to
        // the stored form.
        assertEquals("Capture", receipt.getReceiptState());
        assertEquals("DefaultReceipts", receipt.getReceiptType());
        assertEquals("21.00", receipt.getInvoiceAmount());
        assertEquals("GS", receipt.getTaxCode1());
        assertEquals("1.00", receipt.getTaxAmount1());
        assertEquals("20.00", receipt.getSubtotalAmount());
        assertEquals("Mar 15, 2024", receipt.getCreationDate());
        assertEquals("CORNER CAFE", receipt.getDescription());
        // After the receipt is saved, home opens its detail screen with the same id.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(invoiceId, detail.getStringExtra(home.getString(R.string.intent_current_receipt_unique_id)));
    }

    @Test
    public void cancelAndDiscardPaths() {
        // The camera preference makes ScanActivity start the camera at once, with no home screen
        // before it.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanActivity.class).putExtra(ScanConstants.OPEN_INTENT_PREFERENCE, ScanConstants.OPEN_CAMERA)).setup().get();
        // Peeking leaves the camera intent in place for takePhoto, while its extra supplies the
        // invoice id the files are kept under.
        String invoiceId = shadowOf(scan).peekNextStartedActivity().getStringExtra("invoiceUniqueId");
        // Cancel on the crop and on the edit step: back to the camera, nothing saved
        takePhoto(scan, photo("CORNER CAFE"));
        // Cancel on the crop step drops the shot and starts the camera again, which the next
        // takePhoto expects.
        press(scan, ShapeValidationFragment.class, R.string.Cancel);
        takePhoto(scan, photo("CORNER CAFE"));
        press(scan, ShapeValidationFragment.class, R.string.Ok);
        // Cancel on the edit step also drops the shot, so no page file exists afterwards.
        press(scan, EditionFragment.class, R.string.Cancel);
        assertTrue(FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceId).isEmpty());

        // no outline on the photo: the whole photo is the page; deleting the only page closes
        // the review and opens the camera again
        Bitmap paperOnly = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        // A plain white bitmap has no page edge, so the whole 600 by 800 photo must be kept as the
        // page, within one pixel.
        paperOnly.eraseColor(Color.WHITE);
        takePhoto(scan, paperOnly);
        press(scan, ShapeValidationFragment.class, R.string.Ok);
        press(scan, EditionFragment.class, R.string.Ok);
        Bitmap page = BitmapFactory.decodeFile(FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceId).get(0));
        assertEquals(600, page.getWidth(), 1);
        assertEquals(800, page.getHeight(), 1);
        AttachmentActivity review = cancelCamera(scan, AttachmentActivity.class);
        shadowOf(review).clickMenuItem(R.id.action_delete);
        clickDialog(review, DialogInterface.BUTTON_POSITIVE);
        // Deleting the last page finishes the review as cancelled; once that result reaches scan,
        // scan opens the camera again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
        deliver(scan, review);

        // Back, then discard: the pages are dropped and the camera opens again
        takePhoto(scan, photo("CORNER CAFE"));
        press(scan, ShapeValidationFragment.class, R.string.Ok);
        press(scan, EditionFragment.class, R.string.Ok);
        review = cancelCamera(scan, AttachmentActivity.class);
        review.onBackPressed();
        // The positive button on the leave dialog discards, so the review finishes cancelled and
        // the saved pages are deleted.
        clickDialog(review, DialogInterface.BUTTON_POSITIVE);
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
        assertTrue(FileUtils.getInstance().getInvoiceAttachmentsPathList(invoiceId).isEmpty());
        deliver(scan, review);

        // the camera cancelled with no pages saved closes the scan with no result
        assertNull(cancelCamera(scan, null));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }

    @Test
    public void photoThatCannotBeDecodedOpensCameraAgain() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanActivity.class).putExtra(ScanConstants.OPEN_INTENT_PREFERENCE, ScanConstants.OPEN_CAMERA)).setup().get();
        // Same steps as takePhoto, except the camera app's output is text bytes that cannot decode
        // as an image.
        Intent cameraIntent = shadowOf(scan).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream("not a photo".getBytes()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        deliver(scan, camera);
        // No crop fragment is shown for a photo that fails to decode.
        assertNull(scan.getSupportFragmentManager().findFragmentById(R.id.content));
        Intent again = shadowOf(scan).getNextStartedActivity();
        assertNotNull("camera not opened again", again);
        assertEquals(CameraActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void lowMemoryShowsAlert() {
        // the scan is in the background while the camera app takes the photo
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().pause().stop().get();
        // The UI hidden level is lower than the background level, so only the second call is
        // expected to show the alert.
        scan.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        scan.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        // ShadowAlertDialog tracks the platform dialog class, not the appcompat one that
        // clickDialog uses.
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(scan.getString(R.string.peu_de_memoire), shadowOf(alert).getTitle().toString());
        assertEquals(scan.getString(R.string.peu_de_memoire_desc), shadowOf(alert).getMessage().toString());
    }

    // ---- helpers ----

    private HomeActivity loginToHome() {
        // Logs in through the real form; the login goes to the local server, so the next activity
        // starts only after its answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("jdoe");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Home is built from the intent login started, then kept waiting until the document types
        // it loads are stored.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> DocumentTypeLocalDataSource.getInstance().getDocumentType() != null);
        return home;
    }

    /** A photo of a receipt: black text on white paper, a little tilted, on a dark table. */
    static Bitmap photo(String... lines) {
        // A 1200 by 1600 dark background makes the white page easy to tell apart.
        Bitmap bitmap = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 40, 50));
        // Turning the canvas 3 degrees about the centre tilts everything drawn after it, both page
        // and text.
        canvas.rotate(3, 600, 800);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The page spans 200 to 1000 across and 200 to 1400 down, which is 800 by 1200 before the
        // tilt.
        canvas.drawRect(200, 200, 1000, 1400, paint);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            // Lines start at x 260 and y 320 and go down 120 pixels each, inside the page.
            canvas.drawText(lines[i], 260, 320 + i * 120, paint);
        }
        return bitmap;
    }

    /** ScanActivity starts CameraActivity, which asks the camera app; the camera app writes the photo. */
    static void takePhoto(ScanActivity scan, Bitmap photo) {
        // Takes ScanActivity's pending start, which must be CameraActivity.
        Intent cameraIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // CameraActivity asks the camera app for a capture written to the uri in EXTRA_OUTPUT.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Reads of that uri through the camera's content resolver now return the JPEG, as if the
        // camera app had written it.
        shadowOf(camera.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
        // The camera app reports success with an empty intent, since the photo went to the uri.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(camera.isFinishing());
        // The camera's result is forwarded to scan, and idling then lets scan show the crop step.
        shadowOf(scan).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user cancels the camera app; returns the activity ScanActivity starts then (none when next is null). */
    static <T extends Activity> T cancelCamera(ScanActivity scan, Class<T> next) {
        // The photo is never written; the camera app returns cancelled with no data.
        Intent cameraIntent = shadowOf(scan).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(scan).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Peeking keeps the intent when no next activity is expected, so the null check holds.
        Intent started = shadowOf(scan).peekNextStartedActivity();
        if (next == null) {
            assertNull(started);
            return null;
        }
        // The intent is consumed so the helpers that follow see only later starts.
        shadowOf(scan).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().get();
    }

    static void confirm(ScanActivity scan, Class<?> shown) {
        press(scan, shown, R.string.Ok);
    }

    /** Presses the button on the fragment shown, which must be of the given class. */
    static void press(ScanActivity scan, Class<?> shown, int button) {
        // Idling first lets pending fragment transactions commit, so the fragment found is the one
        // now shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = scan.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(shown, fragment.getClass());
        // The button is found by its text in the fragment's views; the assertion fails when no
        // button matches or no click listener runs.
        assertTrue(clickButton(fragment.requireView(), scan.getString(button)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and clicks only the first button whose text equals the given text.
     */
    private static boolean clickButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void clickDialog(FragmentActivity activity, int which) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is the appcompat one held by the fragment tagged fragment_alert; the button
        // constant picks positive or negative.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished callee's result to the caller, as the system does. */
    static void deliver(Activity caller, Activity callee) {
        // The callee's own intent stands for the request, so the caller gets the result for the
        // intent it started, with the callee's code and data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
