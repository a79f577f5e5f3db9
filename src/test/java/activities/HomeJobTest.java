/*
 * Exercises Home's behaviour against a Backend server created for each test: the side panel after
 * login, the progress bar animation, offline document type, receipts split by tab, search, opening
 * a receipt and reloading on return, multi-select delete, sign out, clear data and manual mileage.
 * Receipts and images are written straight to ReceiptLocalDataSource and FileUtils before Home is
 * built, so Home shows them on its first load. list measures and lays out the RecyclerView at 1080
 * by 1920 before any row is read, and each tap is followed by Backend.waitFor(() -> true) so the
 * main looper runs before the next step.
 */
package activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;
import com.google.android.material.tabs.TabLayout;

import database.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import support.Backend;
import util.FileUtils;

/** Home (issue 7): panel, receipt list by tab, search, detail, multi-select delete, sign out, clear data, manual mileage. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new server each test, stopped in tearDown so the next test starts fresh.
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Home launched as LoginActivity launches it. */
    private static HomeActivity home() {
        // The wait that always passes only lets pending main-looper work run, so Home's first load
        // is done before the caller asserts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.waitFor(() -> true);
        return home;
    }

    /** A receipt as the app stores it; the id's 8th digit is the day of its date. */
    private static void seed(String id, String state, String number, String amount) {
        // charAt(7) is the eighth character, so "20240103000000" gives "Jan 03, 2024"; the zero
        // before it means this only yields valid days 1 to 9.
        ReceiptLocalDataSource.getInstance().saveReceipt(new Receipt(id, number, amount, "EMP100", "John Doe",
                "7001", "5001", null, "", "0", "Expense Receipt", "", "Jan 0" + id.charAt(7) + ", 2024", state,
                id + ".pdf", "", "", "", "", null, null, "DefaultReceipts"));
    }

    private static void image(String id) {
        // Each call saves another 8 by 8 red bitmap under the id, so calling it twice gives a
        // receipt two attachments.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(red, id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The shown rows (laid out as on a 1080x1920 screen). */
    private static RecyclerView list(HomeActivity home) {
        RecyclerView rv = home.findViewById(R.id.rv_receipt_list);
        int exactly = View.MeasureSpec.EXACTLY;
        // A RecyclerView creates its row views only during layout, so without this measure and
        // layout getChildCount would stay zero; each call lays out again, so rows reflect the
        // adapter's current data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static List<String> numbers(HomeActivity home) {
        RecyclerView rv = list(home);
        List<String> numbers = new ArrayList<>();
        // Row invoice numbers in on-screen order; an empty list means no rows are shown.
        for (int i = 0; i < rv.getChildCount(); i++) numbers.add(text(rv.getChildAt(i), R.id.tv_invoice_number));
        return numbers;
    }

    private static void tab(HomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tab_layout_home)).getTabAt(position).select();
        Backend.waitFor(() -> true);
    }

    /** A tap, then the main looper runs (ButterKnife takes one click a frame). */
    private static void click(View v) {
        v.performClick();
        Backend.waitFor(() -> true);
    }

    private static void confirm() {
        // Taps the positive button of whichever dialog was shown last.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String noReceiptLabel(HomeActivity home) {
        View label = home.findViewById(R.id.tv_lbl_no_receipt);
        // Null while the label is hidden, so a test can tell a hidden label from one showing text.
        return label.getVisibility() == View.VISIBLE ? text(home, R.id.tv_lbl_no_receipt) : null;
    }

    private static List<String> snackbars(View v, List<String> texts) {
        // Walks the whole view tree, collecting the text of every snackbar message view, since a
        // snackbar sits somewhere under the decor view rather than at a known id path.
        if (v.getId() == R.id.snackbar_text) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) snackbars(((ViewGroup) v).getChildAt(i), texts);
        return texts;
    }

    @Test
    public void loginOpensHomeWithDocumentTypeAndUserInPanel() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText("jdoe");
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        click(login.findViewById(R.id.btn_login));
        // Login completes asynchronously, so the test polls until LoginActivity starts its next
        // screen and builds Home from that intent.
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> text(home, R.id.tv_document_type).length() > 0);
        click(home.findViewById(R.id.tv_icon_hamburger));
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_view_home_hamburger).getVisibility());
        assertEquals("Expense Receipt", text(home, R.id.tv_document_type));
        // The username jdoe appears in the panel as the initial J and the name Jdoe.
        assertEquals("J", text(home, R.id.tv_user_initial));
        assertEquals("Jdoe", text(home, R.id.tv_name));
        assertEquals("EMP100-John Doe", text(home, R.id.tv_emp_bp_details));
    }

    @Test
    public void progressBarGrowsInWhenShown() {
        Backend.loggedIn();
        AccessibilityManager a11y = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // An empty list of accessibility services means no screen reader is active, so the bar
        // animates.
        shadowOf(a11y).setEnabledAccessibilityServiceList(new ArrayList<>());   // no screen reader: bars animate
        HomeActivity home = home();
        Backend.waitFor(() -> text(home, R.id.tv_document_type).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));       // the first bar is gone
        home.showProgressbarSnackBar("Fetching Document Type");
        float least = 1;
        // Runs up to 100 main-looper tasks one at a time, keeping the smallest vertical scale seen
        // on the message's parent; least starts at 1, so if the bar never shows the assertion
        // fails.
        for (int task = 0; task < 100; task++) {                               // frame by frame
            shadowOf(Looper.getMainLooper()).runOneTask();
            View message = home.findViewById(R.id.tv_sb_progress_message);
            if (message != null) least = Math.min(least, ((View) message.getParent()).getScaleY());
        }
        // A minimum scale near 0 shows the bar started collapsed and grew in.
        assertEquals(0, least, 0.1);
    }

    @Test
    public void offlineHomeReadsStoredDocumentTypeOrSaysNone() {
        Backend.loggedIn();
        AppSingleton.getInstance().setLoginMode(false);
        HomeActivity none = home();
        // Offline with nothing stored, the document type stays empty and a snackbar asks for login
        // mode.
        assertEquals("", text(none, R.id.tv_document_type));
        assertTrue(snackbars(none.getWindow().getDecorView(), new ArrayList<>()).contains("No Document Type Available. Switch to Login Mode"));
        AppSingleton.getInstance().setLoginMode(true);
        // One online Home loads the document type, after which a third Home built offline shows
        // the stored "Expense Receipt".
        HomeActivity online = home();
        Backend.waitFor(() -> text(online, R.id.tv_document_type).length() > 0);
        AppSingleton.getInstance().setLoginMode(false);
        assertEquals("Expense Receipt", text(home(), R.id.tv_document_type));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptListByTabNewestFirstWithThumbnail() {
        Backend.loggedIn();
        // Two Capture receipts on days 1 and 3, one Validate and one Created, so each tab gets a
        // known set.
        seed("20240101000000", "Capture", "C-1", "10.00");
        seed("20240103000000", "Capture", "C-3", "30.00");
        seed("20240102000000", "Validate", "V-2", "20.00");
        seed("20240104000000", "Created", "K-4", "40.00");
        image("20240103000000");
        image("20240103000000");
        HomeActivity home = home();
        View first = list(home).getChildAt(0), second = list(home).getChildAt(1);
        // The first tab holds Capture receipts, newest date first, so C-3 on day 3 leads; its two
        // images give an attachment count of 2, and the amount appears as "$  30.00".
        assertEquals(Arrays.asList("C-3", "$  30.00", "Jan 03, 2024", "2"), Arrays.asList(text(first, R.id.tv_invoice_number),
                text(first, R.id.tv_invoice_amount), text(first, R.id.tv_invoice_date), text(first, R.id.tv_count_attachment)));
        assertEquals(Arrays.asList("C-1", "0"), Arrays.asList(text(second, R.id.tv_invoice_number), text(second, R.id.tv_count_attachment)));
        ImageView thumbnail = first.findViewById(R.id.iv_default_attachment_view);
        // The thumbnail loads asynchronously; the first pixel's red above 200 and green below 60
        // accept the red bitmap after any scaling.
        Backend.waitFor(() -> {
            Drawable d = thumbnail.getDrawable();
            return d instanceof BitmapDrawable && Color.red(((BitmapDrawable) d).getBitmap().getPixel(0, 0)) > 200
                    && Color.green(((BitmapDrawable) d).getBitmap().getPixel(0, 0)) < 60;
        });
        assertEquals(null, noReceiptLabel(home));
        tab(home, 1);
        // The second tab holds the Created and Validate receipts, again newest first.
        assertEquals(Arrays.asList("K-4", "V-2"), numbers(home));
        tab(home, 2);
        assertTrue(numbers(home).isEmpty());
        // The empty third tab shows the not-submitted message.
        assertEquals(home.getString(R.string.no_receipt_submitted), noReceiptLabel(home));
    }

    @Test
    public void searchFiltersAndClearingRestores() {
        Backend.loggedIn();
        seed("20240101000000", "Capture", "C-1", "10.00");
        seed("20240103000000", "Capture", "C-3", "30.00");
        HomeActivity home = home();
        SearchView search = home.findViewById(R.id.search_view_home);
        click(search.findViewById(R.id.search_button));
        // The lowercase query still matches C-1, so the filter ignores case.
        search.setQuery("c-1", false);
        // typed in dark text on the white plate
        assertEquals(home.getColor(R.color.textColorPrimary), ((TextView) search.findViewById(R.id.search_src_text)).getCurrentTextColor());
        Backend.waitFor(() -> numbers(home).size() == 1);
        assertEquals(Arrays.asList("C-1"), numbers(home));
        click(search.findViewById(R.id.search_close_btn));
        Backend.waitFor(() -> numbers(home).size() == 2);
        // Closing the search restores both Capture rows in newest-first order.
        assertEquals(Arrays.asList("C-3", "C-1"), numbers(home));
    }

    @Test
    public void tappingReceiptOpensDetailAndComingBackReloads() {
        Backend.loggedIn();
        seed("20240101000000", "Capture", "C-1", "10.00");
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        click(list(home).getChildAt(0).findViewById(R.id.rl_row_item_receipt));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped receipt's id.
        assertEquals("20240101000000", detail.getStringExtra(home.getString(R.string.intent_current_receipt_unique_id)));
        ActivityController<ReceiptDetailActivity> opened = Robolectric.buildActivity(ReceiptDetailActivity.class, detail).setup();
        // Home is paused and stopped as when the detail screen covers it, and a new receipt is
        // added while it is away.
        homeScreen.pause().stop();
        Backend.waitFor(() -> true);
        seed("20240102000000", "Capture", "C-2", "20.00");
        opened.get().onBackPressed();
        Backend.leave(opened, homeScreen, detail);
        // After returning, Home lists the receipt added while it was stopped, so coming back
        // reloads from storage.
        assertEquals(Arrays.asList("C-2", "C-1"), numbers(home));
    }

    @Test
    public void multiSelectDeleteRemovesRowsAndImages() {
        Backend.loggedIn();
        seed("20240101000000", "Capture", "C-1", "10.00");
        seed("20240102000000", "Capture", "C-2", "20.00");
        seed("20240103000000", "Capture", "C-3", "30.00");
        image("20240101000000");
        image("20240103000000");
        HomeActivity home = home();
        click(home.findViewById(R.id.tv_icon_multi_check));
        // Rows are newest first, so positions 0 and 2 are C-3 and C-1.
        click(list(home).getChildAt(0).findViewById(R.id.rl_row_item_receipt));
        click(list(home).getChildAt(2).findViewById(R.id.rl_row_item_receipt));
        assertEquals("2 " + home.getString(R.string.title_selected), text(home, R.id.tv_receipt_selected_count));
        click(home.findViewById(R.id.fab_home_delete));
        assertEquals(Arrays.asList("C-2"), numbers(home));
        assertEquals(1, ReceiptLocalDataSource.getInstance().getReceipts().size());
        // Deleting both receipts also removes their saved images, leaving no bitmap paths.
        assertTrue(FileUtils.getInstance().getInvoiceBitmapPathList().isEmpty());
        click(home.findViewById(R.id.tv_icon_multi_check));
        // Select-all then delete empties storage and shows the nothing-captured message.
        click(home.findViewById(R.id.chkBox_select_all));
        click(home.findViewById(R.id.fab_home_delete));
        assertTrue(ReceiptLocalDataSource.getInstance().getReceipts().isEmpty());
        assertTrue(numbers(home).isEmpty());
        assertEquals(home.getString(R.string.no_receipt_capture), noReceiptLabel(home));
    }

    @Test
    public void signOutConfirmedLeavesHome() {
        Backend.loggedIn();
        HomeActivity home = home();
        click(home.findViewById(R.id.tv_icon_hamburger));
        click(home.findViewById(R.id.rl_sign_out));
        confirm();
        assertTrue(home.isFinishing());
        // Confirmed sign-out finishes Home and clears the cached password.
        assertEquals("", AppSingleton.getInstance().getCachedPassWord());
    }

    @Test
    public void clearDataRemovesLocalReceiptsAllocationsFieldsAndImages() {
        Backend.loggedIn();
        seed("20240101000000", "Capture", "C-1", "10.00");
        image("20240101000000");
        FlysheetFieldsLocalDataSource.getInstance().saveFlysheetFields("20240101000000", "5001", "7001", Arrays.asList(
                new FlysheetFields("APRDIST_DESC", "Description", "TEXT", 1, "INPUT", 40, 0, "N", "Y", "Y", "N", "", "N", null, "N", 0, "N", "N", null)));
        FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData("5001", "7001",
                new FlysheetAllocationModel("1", Arrays.asList(new FlysheetFieldValue("APRDIST_DESC", "Taxi", "Taxi"))));
        // The allocation is checked as stored first, so the later empty result shows that clear
        // data removed it.
        assertEquals(1, FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData("5001", "7001").size());
        HomeActivity home = home();
        click(home.findViewById(R.id.tv_icon_hamburger));
        click(home.findViewById(R.id.rl_clear_data));
        confirm();
        assertTrue(ReceiptLocalDataSource.getInstance().getReceipts().isEmpty());
        assertTrue(FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields("5001", "7001").isEmpty());
        // Clear data empties receipts, fields and allocations for the 5001 and 7001 keys as well
        // as images, then the list.
        assertTrue(FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData("5001", "7001").isEmpty());
        assertTrue(FileUtils.getInstance().getInvoiceBitmapPathList().isEmpty());
        assertTrue(numbers(home).isEmpty());
        assertEquals(home.getString(R.string.no_receipt_capture), noReceiptLabel(home));
    }

    @Test
    public void manualMileageReceiptIsStoredAndItsDetailOpens() {
        Backend.loggedIn();
        HomeActivity home = home();
        Backend.waitFor(() -> text(home, R.id.tv_document_type).length() > 0);
        click(home.findViewById(R.id.fab_home_add));
        // Tapping this button stores exactly one receipt, of type ManualNavigationReceipts in
        // Capture state, with the document sequence 5001 and the vendor EMP100.
        click(home.findViewById(R.id.fab_home_invoice));
        List<Receipt> stored = ReceiptLocalDataSource.getInstance().getReceipts();
        assertEquals(1, stored.size());
        Receipt r = stored.get(0);
        assertEquals(Arrays.asList("Capture", "ManualNavigationReceipts", "5001", "EMP100"),
                Arrays.asList(r.getReceiptState(), r.getReceiptType(), r.getDocumentTypeOraseq(), r.getVendorId()));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Home then opens that receipt's detail by its id.
        assertEquals(r.getReceiptUniqueId(), detail.getStringExtra(home.getString(R.string.intent_current_receipt_unique_id)));
        ReceiptDetailActivity opened = Robolectric.buildActivity(ReceiptDetailActivity.class, detail).setup().get();
        Backend.waitFor(() -> true);
        assertFalse(opened.isFinishing());
        // The detail screen stays open and shows its navigation section for this receipt type.
        assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_rcp_navigation_views).getVisibility());
    }
}
