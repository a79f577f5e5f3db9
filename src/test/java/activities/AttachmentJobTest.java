/*
 * Exercises a receipt's attachment screens through Robolectric with native graphics: the detail
 * screen's image pager, the full-screen viewer with pinch zoom, and the add screen. The add screen
 * takes images from the gallery, shows them in a thumbnail slider and a pager, and deletes them. A
 * shadow of MediaStore.Images.Media decodes each content Uri's real image so picked colours can be
 * checked. Each test logs in to a Backend, creates the receipt through HomePresenterImpl and saves
 * its images with FileUtils. Every screen is opened through launch, which records its controller
 * so tearDown can close it before stopping the backend. Gestures are built as MotionEvents, and
 * the main looper clock is advanced by hand so scrolling settles.
 */
package activities;

import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmic.expense.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapters.AttachmentSliderAdapter;
import businesslogic.Home.HomePresenterImpl;
import custom.UIComponent.widget.PinchImageView;
import fragments.FragmentAttachmentSlider;
import ocr.ScanActivity;
import support.Backend;
import util.FileUtils;

/** Attachments of a manual mileage receipt: view with zoom, add from the gallery, browse, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AttachmentJobTest.DeviceMediaStoreImages.class)
public class AttachmentJobTest {

    /** Robolectric's MediaStore answers a blank 100x100 bitmap; a device decodes the Uri's image. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStoreImages {
        /**
         * Decodes whatever bytes the content resolver holds for the Uri, so the PNGs that
         * galleryImage registers come back with their real pixels; the stream is closed after
         * decoding.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            try (InputStream in = cr.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Id of the receipt whose attachments FileUtils saves and lists.
     */
    private static final String ID = "20240315103000";
    /**
     * Every controller that launch built. tearDown closes them all, and the browse test closes the
     * last one itself.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.loggedIn();
    }

    @After
    public void tearDown() {
        launched.forEach(ActivityController::close);
        backend.stop();
    }

    /**
     * A tap on the detail screen's pager opens the viewer on two images, with no delete action. A
     * leftward swipe moves to 2/2, and a two-finger spread enlarges the image more than 1.3 times
     * without changing page. A drag then pans the zoomed image; once the image is at its edge, the
     * next drag moves the pager back to the first page.
     */
    @Test
    public void viewOpensZoomablePagerOfReceiptImages() {
        ReceiptDetailActivity detail = openDetail(2);
        ViewPager onDetail = detail.findViewById(R.id.view_pager_attachment_view);
        assertEquals(2, onDetail.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        onDetail.dispatchTouchEvent(ev(t, t, ACTION_DOWN, 100, 100));
        onDetail.dispatchTouchEvent(ev(t, t + 50, ACTION_UP, 100, 100));
        // Advances the clock 400 ms so any delayed handling of the tap runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AttachmentActivity.class.getName(), next.getComponent().getClassName());

        AttachmentActivity view = launch(AttachmentActivity.class, next);
        assertEquals("1/2", text(view, R.id.tv_toolbar_title));
        assertFalse(menu(view, R.id.toolbar_attachment_view).findItem(R.id.action_delete).isVisible());
        ViewPager vp = view.findViewById(R.id.view_pager_attachment_view);
        // A leftward drag from 260 to 60 brings up the second page.
        swipe(vp, 260, 60);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/2", text(view, R.id.tv_toolbar_title));

        // Waits until the shown page has its bitmap before reading its fitted scale.
        Backend.waitFor(() -> shownImage(vp).getDrawable() instanceof BitmapDrawable);
        PinchImageView shown = shownImage(vp);
        float fit = matrix(shown)[Matrix.MSCALE_X];
        t = SystemClock.uptimeMillis();
        vp.dispatchTouchEvent(ev(t, t, ACTION_DOWN, 70, 200));
        // ACTION_POINTER_DOWN with 1 in the pointer-index bits adds a second finger at 250 while
        // the first stays at 70.
        vp.dispatchTouchEvent(ev(t, t += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 70, 200, 250, 200));
        // Each step moves the fingers 10 px apart in opposite directions, so the gap grows by 20:
        // after six steps it is 300 instead of 180.
        for (int k = 1; k <= 6; k++) {
            vp.dispatchTouchEvent(ev(t, t += 10, ACTION_MOVE, 70 - 10 * k, 200, 250 + 10 * k, 200));
        }
        vp.dispatchTouchEvent(ev(t, t += 10, MotionEvent.ACTION_POINTER_UP | (1 << 8), 10, 200, 310, 200));
        vp.dispatchTouchEvent(ev(t, t + 10, ACTION_UP, 10, 200));
        // The gap grew from 180 to 300, about 1.67 times, so the scale must exceed 1.3 times the
        // fitted scale.
        assertTrue(matrix(shown)[Matrix.MSCALE_X] > fit * 1.3f);
        assertEquals(1, vp.getCurrentItem());

        float x = matrix(shown)[Matrix.MTRANS_X];
        swipe(vp, 200, 150); // the zoomed image pans
        // The 50 px leftward drag must move the translation about 50 left, within 15.
        assertEquals(x - 50, matrix(shown)[Matrix.MTRANS_X], 15);
        swipe(vp, 60, 300); // to its left edge
        assertEquals(1, vp.getCurrentItem());
        swipe(vp, 60, 300); // at the edge the pager takes the drag
        assertEquals(0, vp.getCurrentItem());
    }

    /**
     * With no images, upload is disabled. Add Attachment opens the add screen, which asks for
     * storage permission before starting the scan screen; the scan screen requests an intent whose
     * EXTRA_INTENT is ACTION_PICK. Two picked PNGs, red and blue, are saved under the receipt with
     * their colours. Results are handed back screen by screen, and after Save the detail screen
     * shows two pages and enables upload.
     */
    @Test
    public void addFromGallerySavesUnderReceipt() {
        ReceiptDetailActivity detail = openDetail(0);
        View upload = detail.findViewById(R.id.ib_upload_capture_receipt);
        assertFalse(upload.isEnabled());
        detail.findViewById(R.id.fab_add_attachment).performClick();
        IntentForResult toAdd = shadowOf(detail).getNextStartedActivityForResult();
        AddAttachmentActivity add = launch(AddAttachmentActivity.class, toAdd.intent);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_alert_select_photos).getVisibility());

        add.findViewById(R.id.tv_select_photos).performClick();
        PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The grant is recorded on the shadow and the callback is called by hand, as the system
        // would after the user allows it.
        shadowOf(add.getApplication()).grantPermissions(asked.requestedPermissions);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult toScan = shadowOf(add).getNextStartedActivityForResult();
        ScanActivity scan = launch(ScanActivity.class, toScan.intent);
        IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The gallery answer carries both Uris in its ClipData.
        shadowOf(scan).receiveResult(pick.intent, RESULT_OK, picked(galleryImage(1, Color.RED), galleryImage(2, Color.BLUE)));
        assertTrue(scan.isFinishing());
        List<String> saved = FileUtils.getInstance().getInvoiceAttachmentsPathList(ID);
        assertEquals(2, saved.size());
        // The second saved file is the blue pick: pixel (5,5) is almost pure blue, with a small
        // tolerance.
        int px = BitmapFactory.decodeFile(saved.get(1)).getPixel(5, 5);
        assertTrue(Color.blue(px) > 240 && Color.red(px) < 16);

        // The scan screen's result goes back to the add screen under the request that started it.
        shadowOf(add).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Backend.waitFor(() -> true);
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.rv_attachment_slider)).getAdapter().getItemCount());
        assertEquals(2, ((ViewPager) add.findViewById(R.id.view_pager_attachment_view)).getAdapter().getCount());
        assertEquals("1/2", text(add, R.id.tv_toolbar_title));
        assertEquals(View.GONE, add.findViewById(R.id.tv_alert_select_photos).getVisibility());

        add.findViewById(R.id.tv_save_attachment).performClick();
        assertTrue(add.isFinishing());
        // The add screen's result goes back to the detail screen under the Add Attachment request.
        shadowOf(detail).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Backend.waitFor(() -> true);
        assertTrue(upload.isEnabled());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager_attachment_view)).getAdapter().getCount());
    }

    /**
     * A single pick arrives as the intent's data without ClipData and is still saved. A second run
     * mixes a Uri with no registered stream and a readable image: the scan screen still finishes,
     * and only the readable image is added, so the count becomes two.
     */
    @Test
    public void galleryPickWithoutClipDataOrUnreadableIsHandled() {
        // Launches the scan screen directly with these extras; it starts a request for a result,
        // which is answered below.
        Intent gallery = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("open_intent_preference", 1).putExtra("intent_attachment_id", ID);
        ScanActivity scan = launch(ScanActivity.class, gallery);
        Intent one = new Intent().setData(galleryImage(1, Color.RED)); // a single pick, no ClipData
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, RESULT_OK, one);
        assertEquals(RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(1, FileUtils.getInstance().getInvoiceAttachmentsPathList(ID).size());

        scan = launch(ScanActivity.class, gallery);
        // Image 404 has no stream registered with the content resolver, so it cannot be read.
        Intent two = picked(Uri.parse("content://media/external/images/media/404"), galleryImage(2, Color.BLUE));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, RESULT_OK, two);
        assertTrue(scan.isFinishing());
        assertEquals(2, FileUtils.getInstance().getInvoiceAttachmentsPathList(ID).size());
    }

    /**
     * Tapping the third thumbnail moves the pager to 3/3 and moves the selection; a swipe to the
     * right moves both to 2/3. After the screen is closed, newInstance returns a fragment other
     * than the one that was shown.
     */
    @Test
    public void browseKeepsSliderAndPagerInStep() {
        AddAttachmentActivity add = openAdd(3);
        RecyclerView slider = add.findViewById(R.id.rv_attachment_slider);
        AttachmentSliderAdapter thumbs = (AttachmentSliderAdapter) slider.getAdapter();
        ViewPager pager = add.findViewById(R.id.view_pager_attachment_view);
        assertEquals("1/3", text(add, R.id.tv_toolbar_title));
        assertTrue(thumbs.isPositionSelected(0));

        slider.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_attachment_slider).performClick();
        Backend.waitFor(() -> true);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(add, R.id.tv_toolbar_title));
        assertTrue(thumbs.isPositionSelected(2) && !thumbs.isPositionSelected(0));

        swipe(pager, 60, 260);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(add, R.id.tv_toolbar_title));
        assertTrue(thumbs.isPositionSelected(1) && !thumbs.isPositionSelected(2));

        Fragment shown = add.getSupportFragmentManager().findFragmentById(R.id.fl_attachment_slider);
        launched.get(launched.size() - 1).close();                  // the left screen lets its slider go
        assertNotSame(shown, FragmentAttachmentSlider.newInstance());
    }

    /**
     * With the second of two images shown, Cancel keeps both files, and OK deletes only the shown
     * one: the first file remains and the title becomes 1/1. Deleting the last image empties the
     * slider and pager, hides the delete action and shows the select-photos prompt again.
     */
    @Test
    public void deleteRemovesShownImageAfterConfirmation() {
        AddAttachmentActivity add = openAdd(2);
        List<String> before = FileUtils.getInstance().getInvoiceAttachmentsPathList(ID);
        RecyclerView slider = add.findViewById(R.id.rv_attachment_slider);
        ViewPager pager = add.findViewById(R.id.view_pager_attachment_view);
        Menu menu = menu(add, R.id.toolbar_add_attachment_view);
        swipe(pager, 260, 60);
        assertEquals("2/2", text(add, R.id.tv_toolbar_title));

        // The negative button leaves the list of files unchanged.
        delete(menu, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, FileUtils.getInstance().getInvoiceAttachmentsPathList(ID));

        delete(menu, DialogInterface.BUTTON_POSITIVE);
        assertEquals(before.subList(0, 1), FileUtils.getInstance().getInvoiceAttachmentsPathList(ID));
        assertEquals(1, slider.getAdapter().getItemCount());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("1/1", text(add, R.id.tv_toolbar_title));
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        delete(menu, DialogInterface.BUTTON_POSITIVE);
        assertTrue(FileUtils.getInstance().getInvoiceAttachmentsPathList(ID).isEmpty());
        assertEquals(0, slider.getAdapter().getItemCount());
        assertEquals(0, pager.getAdapter().getCount());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_alert_select_photos).getVisibility());
    }

    /**
     * Fires the delete action from the toolbar menu, then presses the given button on the latest
     * dialog.
     */
    private static void delete(Menu menu, int answer) {
        menu.performIdentifierAction(R.id.action_delete, 0);
        Backend.waitFor(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        Backend.waitFor(() -> true);
    }

    /** A manual mileage receipt in Capture made as Home's FAB makes it, with n images, opened as Home opens it. */
    private ReceiptDetailActivity openDetail(int images) {
        // Creates the receipt through the same presenter call Home uses, with no view attached.
        new HomePresenterImpl(null, "Capture").addReceiptToStack(ID, "Capture", "ManualNavigationReceipts",
                "0", "", "", "", "0.00", "0.00", "", null);
        for (int i = 0; i < images; i++) {
            // Each image gets its own colour, red, green then blue, so the pages can be told
            // apart.
            Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 0 ? Color.RED : i == 1 ? Color.GREEN : Color.BLUE);
            FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(b, ID);
        }
        return launch(ReceiptDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReceiptDetailActivity.class)
                .putExtra("intent_current_receipt_tab_state", "Capture")
                .putExtra("intent_current_receipt_unique_id", ID)
                .putExtra("intent_current_receipt_type", "ManualNavigationReceipts"));
    }

    private AddAttachmentActivity openAdd(int images) {
        ReceiptDetailActivity detail = openDetail(images);
        detail.findViewById(R.id.fab_add_attachment).performClick();
        return launch(AddAttachmentActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
    }

    /**
     * Builds the activity through create, start and resume, records the controller for closing,
     * then calls Backend.waitFor with an always-true condition before returning.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        launched.add(c);
        Backend.waitFor(() -> true);
        return c.get();
    }

    /** A PNG the gallery holds under a content Uri. */
    private static Uri galleryImage(int n, int color) {
        // A 40x30 bitmap of one colour, encoded as PNG at quality 100.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        // Registers the bytes with the shadow content resolver so that opening the Uri returns
        // them; n keeps each Uri distinct.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The gallery's answer for several picks. */
    private static Intent picked(Uri first, Uri second) {
        Intent data = new Intent();
        // The first item comes from newRawUri with an empty label and the second is appended,
        // giving two items in pick order.
        data.setClipData(ClipData.newRawUri("", first));
        data.getClipData().addItem(new ClipData.Item(second));
        return data;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Menu menu(Activity a, int toolbar) {
        return ((Toolbar) a.findViewById(toolbar)).getMenu();
    }

    /** The image of the page the pager shows. */
    private static PinchImageView shownImage(ViewPager vp) {
        // The page whose left edge equals the pager's scroll offset is the one on screen; throws
        // if none lines up, for example while the pager is between pages.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i).findViewById(R.id.iv_gallery_view);
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Copies the nine values of the image matrix, indexed by Matrix constants such as MSCALE_X and
     * MTRANS_X.
     */
    private static float[] matrix(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m;
    }

    /** A quick one-finger horizontal drag from x0 to x1, then the frames while the pager settles. */
    private static void swipe(View v, float x0, float x1) {
        long t0 = SystemClock.uptimeMillis(), t = t0;
        v.dispatchTouchEvent(ev(t0, t, ACTION_DOWN, x0, 200));
        // Eight moves of one eighth each, 10 ms apart: for a swipe from 260 to 60, each step goes
        // 25 px left.
        for (int k = 1; k <= 8; k++) {
            v.dispatchTouchEvent(ev(t0, t += 10, ACTION_MOVE, x0 + (x1 - x0) * k / 8, 200));
        }
        v.dispatchTouchEvent(ev(t0, t + 10, ACTION_UP, x1, 200));
        // Fifty frames of 20 ms, one second in all, each followed by computeScroll so the pager's
        // scroll moves forward to its end.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            v.computeScroll();
        }
    }

    /**
     * xy holds one x,y pair per pointer, so half its length is the pointer count; each pointer's
     * id equals its index.
     */
    private static MotionEvent ev(long down, long time, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            pc[i].pressure = 1;
            pc[i].size = 1;
        }
        // Meta state, button state, edge flags and flags are zero, the precision is 1 on both
        // axes, and the source is the touchscreen.
        return MotionEvent.obtain(down, time, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
