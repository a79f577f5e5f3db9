/*
 * Drives the receipt detail, allocation form and list-of-values screens through Robolectric to
 * check how one receipt's allocation lines are created, edited, deleted, validated and submitted.
 * Each test starts a Backend and logs in, uploads a document so the server knows it, and stores a
 * receipt in state Validate that carries the returned document number. Helpers open each screen
 * from the intent the previous screen started, hand results back by hand, and idle the main looper
 * so queued work has run before each assertion. Stored lines are read back from
 * FlysheetAllocationLocalDataSource under the document number and 7001, and submitted lines from
 * the backend's server.
 */
package activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cmic.expense.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import businesslogic.CaptureReceiptStateInteractorImpl;
import custom.ItemDecoration.LOVListSectionItemDecoration;
import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVLocalDataSource;
import database.ReceiptLocalDataSource;
import interfaces.Interactor.CaptureReceiptStateInteractor;
import model.AppSingleton;
import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.LOV;
import model.LOVSectionHeader;
import model.MyApp;
import model.Receipt;
import model.UploadDocumentResponse;
import support.Backend;

/** Allocation jobs on a receipt in state Validate (uploaded, invoice created), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AllocationJobTest {

    /**
     * Unique receipt id shared by the upload, the stored receipt and every intent that opens its
     * detail screen.
     */
    private static final String ID = "20240102030405";
    /** The recent values a save leaves (a job distribution). */
    private static final String RECENT = "{\"APRDIST_REGINV_ORASEQ\":[\"\"],\"APRDIST_LINE_NUM\":[\"1\"],\"APRDIST_TYPE_CODE\":[\"J\"],\"APRDIST_COMP_CODE\":[\"100\"],"
            + "\"APRDIST_ACC_CODE\":[\"6200\"],\"APRDIST_USER_FIELD4\":[\"\"],\"APRDIST_DEBIT_AMT\":[\"20.00\"],\"APRDIST_DESC\":[\"Lunch\"]}";
    /**
     * Created fresh in setUp and stopped in tearDown; tests also stop it early to work without it,
     * or read what its server received.
     */
    private Backend backend;
    /**
     * Document number the server returned for the upload; together with 7001 it is the key of the
     * stored field structure and allocation lines.
     */
    private String doc;

    /**
     * Order matters: the upload needs the logged-in session, and the receipt saved afterwards must
     * carry the returned number, so the test blocks until the listener has run.
     */
    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.loggedIn();
        // The stand-in knows a document only once this user uploaded it.
        String[] number = new String[1];
        // The one-slot array lets the anonymous listener hand a value back out. On failure the
        // slot holds text beginning with failed:, so the wait still ends, and that text is stored
        // as the receipt's document number.
        new CaptureReceiptStateInteractorImpl().uploadDocumentToServer(ID, "jdoe", "secret1", "0", "5001", "r.pdf", "%PDF-1.4 receipt".getBytes(),
                new CaptureReceiptStateInteractor.OnDocumentUploadFinishedListener() {
                    public void onDocumentUploadedToServerSuccessfully(String id, UploadDocumentResponse r) { number[0] = r.getDocumentOraseq(); }

                    public void onDocumentUploadToServerFailed(String id, String message) { number[0] = "failed: " + message; }
                });
        // Polls until either callback has filled the slot.
        Backend.waitFor(() -> number[0] != null);
        doc = number[0];
        // Saved in state Validate under the same id the intents use; the document number links the
        // receipt to the uploaded document.
        ReceiptLocalDataSource.getInstance().saveReceipt(new Receipt(ID, "INV-1", "50.00", "EMP100", "John Doe", "7001", "5001", doc, "", "0",
                "Expense Receipt", "Taxi", "Jan 02, 2024", "Validate", "r.pdf", "GS", "0", "50.00", "", "", "", "DefaultReceipts"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads a private field by reflection, for widget internals such as a listener or popup that
     * have no public getter; throws if the class does not declare that field.
     */
    private static Object get(Class<?> c, String field, Object target) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Runs every task queued on the main looper, so clicks, result deliveries and adapter updates
     * have taken effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the detail screen through create, start and resume, passing the tab state, id and
     * type under keys read from string resources.
     */
    private ReceiptDetailActivity openDetail() {
        Intent i = new Intent(MyApp.getInstance(), ReceiptDetailActivity.class);
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_tab_state), "Validate");
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_unique_id), ID);
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_type), "DefaultReceipts");
        return Robolectric.buildActivity(ReceiptDetailActivity.class, i).setup().get();
    }

    /** Opens the detail once to store the structure, stores the lines as Save leaves them, and opens it again. */
    private ReceiptDetailActivity detailWithLines(String[]... lines) {
        // On this first opening the allocation structure is fetched and stored; once the Add
        // Allocation label shows, lines can be saved against it.
        ReceiptDetailActivity first = openDetail();
        Backend.waitFor(() -> text(first, R.id.tv_rcp_allocation).equals("Add Allocation"));
        for (String[] l : lines) {
            List<FlysheetFieldValue> values = new ArrayList<>();
            // Each l is {line number, amount, description}. Every line is written with type G,
            // company 100 and account 6200, and the rest of the values come from l.
            String[][] v = {{"APRDIST_REGINV_ORASEQ", ""}, {"APRDIST_LINE_NUM", l[0]}, {"APRDIST_TYPE_CODE", "G"}, {"APRDIST_COMP_CODE", "100"},
                    {"APRDIST_ACC_CODE", "6200"}, {"APRDIST_USER_FIELD4", ""}, {"APRDIST_DEBIT_AMT", l[1]}, {"APRDIST_DESC", l[2]}};
            for (String[] cv : v) values.add(new FlysheetFieldValue(cv[0], cv[1], ""));
            // Saved under the document number and 7001, the same keys storedLine reads.
            FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData(doc, "7001", new FlysheetAllocationModel(l[0], values));
        }
        ReceiptDetailActivity detail = openDetail();
        // The table has a header row and a total row besides the lines: one line gives three rows,
        // and three lines give five.
        Backend.waitFor(() -> table(detail).getChildCount() == lines.length + 2);
        return detail;
    }

    /**
     * openDetail does not wait for the label, so this helper waits until it reads Add Allocation,
     * then clicks the allocation row and opens the form it starts.
     */
    private AddAllocationActivity addLine(ReceiptDetailActivity detail) {
        Backend.waitFor(() -> text(detail, R.id.tv_rcp_allocation).equals("Add Allocation"));
        detail.findViewById(R.id.rl_allocation).performClick();
        return next(detail, AddAllocationActivity.class);
    }

    /** Opens the activity the screen started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * For a screen that finished with a result. It idles so the pending finish runs and asserts
     * the screen is finishing. It then delivers the result code and intent to the caller under the
     * original request, and idles again so the caller's handling runs.
     */
    private static void returnResult(Activity from, Activity to) {
        idle();
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView table(Activity detail) {
        return detail.findViewById(R.id.rv_allocation);
    }

    /** The form's row of that field title. */
    private static View row(Activity form, String title) {
        // Only rows the RecyclerView has laid out are its children, so a field scrolled off screen
        // is not found and the call throws.
        RecyclerView rv = form.findViewById(R.id.rv_add_allocation);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_column_name).equals(title)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Reads the row's value box, so the result is what the form shows.
     */
    private static String value(Activity form, String title) {
        return text(row(form, title), R.id.et_column_value);
    }

    /**
     * Focuses the box before setting its text, so the edit lands on the focused field as typing
     * would, then idles.
     */
    private static void type(Activity form, String title, String text) {
        EditText field = row(form, title).findViewById(R.id.et_column_value);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** Opens the field's list of values and picks the row of that code. */
    private static void pick(AddAllocationActivity form, String title, String code) {
        // Tapping the down arrow starts the list screen, and next opens it from that intent.
        row(form, title).findViewById(R.id.tv_icon_down_arrow).performClick();
        AllocationLOVActivity lov = next(form, AllocationLOVActivity.class);
        RecyclerView rv = lov.findViewById(R.id.rv_allocation_lov);
        // Waits until the list has rows before searching them.
        Backend.waitFor(() -> rv.getChildCount() > 0);
        // Clicks every row whose title starts with the code in parentheses; the closing
        // parenthesis keeps (100) from matching a title such as (1000).
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv_title_lov).startsWith("(" + code + ")")) rv.getChildAt(i).performClick();
        }
        // Sends the picked value back to the form as the system would.
        returnResult(form, lov);
    }

    /**
     * Flattens the line at that index into a map from column name to value; if a column appears
     * twice in one line, the later value wins.
     */
    private Map<String, String> storedLine(int index) {
        Map<String, String> stored = new HashMap<>();
        for (FlysheetFieldValue v : FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").get(index).getFlysheetFieldValueList()) {
            stored.put(v.getFlysheetFieldColumnName(), v.getFlysheetAllocationValue());
        }
        return stored;
    }

    /**
     * Idles so that a dialog shown by a click is attached, finds it by fragment tag, asserts it
     * exists, and returns the text of its tv_message view.
     */
    private static String dialogMessage(FragmentActivity a, String tag) {
        idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return text(f.getDialog().getWindow().getDecorView(), R.id.tv_message);
    }

    /**
     * While the server is reachable, the detail screen stores the field structure, and the fifth
     * stored field's first LOV parameter is APRDIST_COMP_CODE. With the backend stopped and login
     * mode set to false, the form is still built from that stored structure, and Description is
     * prefilled with the receipt's Taxi.
     */
    @Test
    public void structureIsFetchedStoredAndReadOffline() {
        ReceiptDetailActivity online = openDetail();
        Backend.waitFor(() -> text(online, R.id.tv_rcp_allocation).equals("Add Allocation"));
        assertEquals("APRDIST_COMP_CODE", FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(doc, "7001").get(4)
                .getLOVParamsResponse().getLOVParamList().get(0).getParamField());
        backend.stop();
        AppSingleton.getInstance().setLoginMode(false);
        AddAllocationActivity form = addLine(openDetail());
        assertEquals("Taxi", value(form, "Description"));
    }

    @Test
    public void addALineWithListsOfValues() {
        ReceiptDetailActivity detail = openDetail();
        AddAllocationActivity form = addLine(detail);
        assertEquals("G", value(form, "Distribution Type"));
        assertEquals("50.00", value(form, "Amount"));
        pick(form, "Company", "100");
        assertEquals("(100) Head Office", value(form, "Company"));
        pick(form, "Account", "6200");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        Map<String, String> stored = storedLine(0);
        assertEquals("100 6200 1 Taxi", stored.get("APRDIST_COMP_CODE") + " " + stored.get("APRDIST_ACC_CODE") + " "
                + stored.get("APRDIST_LINE_NUM") + " " + stored.get("APRDIST_DESC"));
        assertEquals(3, table(detail).getAdapter().getItemCount());
        assertEquals("Taxi", text(table(detail).getChildAt(1), R.id.tv_allocation_description));
        // The total is displayed as $50.0, not as the stored text 50.00.
        assertEquals("$50.0", text(table(detail).getChildAt(2), R.id.tv_allocation_amount));
    }

    /**
     * Opening a stored line shows Update on the button and the stored company code. Saving
     * rewrites that line, so exactly one line stays stored.
     */
    @Test
    public void editALine() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "50.00", "Taxi"});
        table(detail).getChildAt(1).findViewById(R.id.rl_row_allocation_layout).performClick();
        AddAllocationActivity form = next(detail, AddAllocationActivity.class);
        assertEquals("Update", text(form, R.id.btn_add_allocation));
        assertEquals("100", value(form, "Company"));
        type(form, "Description", "Taxi to airport");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        assertEquals("Taxi to airport", text(table(detail).getChildAt(1), R.id.tv_allocation_description));
        assertEquals(1, FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").size());
    }

    /** The title of the section header drawn over the list's first row. */
    private static String header(RecyclerView rv) throws Exception {
        // The header is drawn only while the list draws, so the list is first drawn onto a spare
        // bitmap of its own size; the title is then read from the decoration's private text view.
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((TextView) get(LOVListSectionItemDecoration.class, "mHeaderTextView", rv.getItemDecorationAt(0))).getText().toString();
    }

    /**
     * At first the cached list shows its one old row, ticked because RECENT makes 100 a recent
     * value. A pull to refresh, fired through the layout's private listener, replaces it with the
     * server's two rows under a Recent header. Searching west leaves one row under Others, and
     * clicking that row returns (200) West Branch to the form.
     */
    @Test
    public void listOfValuesScreenRefreshesSearchesAndShowsSections() throws Exception {
        // Makes 100 a recent company value for 7001 and sets the other prefill values.
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        // A list cached before the server renamed the head office.
        LOVLocalDataSource.getInstance().saveLOVData("9002", "", Collections.singletonList(new LOV("9002", "100", "Old Office", 1, "")));
        AddAllocationActivity form = addLine(openDetail());
        row(form, "Company").findViewById(R.id.tv_icon_down_arrow).performClick();
        AllocationLOVActivity lov = next(form, AllocationLOVActivity.class);
        RecyclerView rv = lov.findViewById(R.id.rv_allocation_lov);
        assertEquals("Company", text(lov, R.id.tv_toolbar_title));
        // Only the single cached row shows before the refresh.
        Backend.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("(100) Old Office", text(rv.getChildAt(0), R.id.tv_title_lov));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_icon_tick).getVisibility());
        SwipeRefreshLayout pull = lov.findViewById(R.id.swipe_refresh_layout_allocation_lov);
        assertTrue(pull.isEnabled());
        ((SwipeRefreshLayout.OnRefreshListener) get(SwipeRefreshLayout.class, "mListener", pull)).onRefresh();
        Backend.waitFor(() -> rv.getChildCount() == 2);
        assertEquals("(100) Head Office", text(rv.getChildAt(0), R.id.tv_title_lov));
        assertEquals("Recent", header(rv));
        ((SearchView) lov.findViewById(R.id.search_view_allocation_lov)).setQuery("west", false);
        idle();
        // The search filters locally: one idle is enough and no server wait is needed.
        assertEquals(1, rv.getChildCount());
        assertEquals("Others", header(rv));
        rv.getChildAt(0).performClick();
        returnResult(form, lov);
        assertEquals("(200) West Branch", value(form, "Company"));
    }

    /**
     * Typing W opens a dropdown that mixes section headers and values. Picking West Branch clears
     * Account and Job, and the picks stored afterwards come from the new company.
     */
    @Test
    public void typeAheadOffersValuesWithSectionsAndStoresThePick() throws Exception {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        ReceiptDetailActivity detail = openDetail();
        AddAllocationActivity form = addLine(detail);
        AutoCompleteTextView company = row(form, "Company").findViewById(R.id.et_column_value);
        type(form, "Company", "W");
        // Waits until filtering has opened the dropdown.
        Backend.waitFor(company::isPopupShowing);
        StringBuilder offered = new StringBuilder();
        // Entries that carry a LOV are values; the others are headers, named Recent or Others
        // according to isRecent. The expected text therefore lists each header followed by its
        // values.
        for (int i = 0; i < company.getAdapter().getCount(); i++) {
            LOVSectionHeader s = (LOVSectionHeader) company.getAdapter().getItem(i);
            offered.append(s.getLOV() != null ? s.getLOV().getCode() : s.isRecent() ? "Recent" : "Others").append(' ');
        }
        assertEquals("Recent 100 Others 200 ", offered.toString());
        type(form, "Company", "West");
        // The dropdown's ListView is reachable only through AutoCompleteTextView's private popup
        // field.
        ListView list = ((ListPopupWindow) get(AutoCompleteTextView.class, "mPopup", company)).getListView();
        Backend.waitFor(() -> list.getChildCount() == 1);
        // Clicks the one remaining row at position 0, as a tap in the dropdown would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("(200) West Branch", value(form, "Company"));
        // The account and the job depend on the company: they are cleared, and the account list is the company's.
        assertEquals("", value(form, "Account"));
        pick(form, "Account", "6400");
        pick(form, "Job", "J200-01");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        Map<String, String> stored = storedLine(0);
        // The job picked in the Job row is stored under APRDIST_USER_FIELD4.
        assertEquals("200 6400 J200-01", stored.get("APRDIST_COMP_CODE") + " " + stored.get("APRDIST_ACC_CODE") + " " + stored.get("APRDIST_USER_FIELD4"));
    }

    /** On a phone-size screen, scrolled to the bottom, the header, all three lines (each with its Delete) and the total show. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteALine() {
        // Three lines of 30 + 15 + 5 = 50 give five rows: header, three lines and total.
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "30.00", "Taxi"}, new String[]{"2", "15.00", "Tip"},
                new String[]{"3", "5.00", "Toll"});
        ((ScrollView) detail.findViewById(R.id.sv_receipt_detail)).fullScroll(View.FOCUS_DOWN);
        idle();
        // Each of the five rows must be shown in full: its visible rect height equals its own
        // height, which is false if the row is clipped.
        for (int i = 0; i < 5; i++) {
            View row = table(detail).getChildAt(i);
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown));
            assertEquals(row.getHeight(), shown.height());
        }
        assertEquals("$50.0", text(table(detail).getChildAt(4), R.id.tv_allocation_amount));
        // Deletes Taxi, the first line. Tip moves up to position 1, the total in row 3 becomes 15
        // + 5 = $20.0, and the first stored line is still numbered 2, so the remaining lines are
        // not renumbered.
        table(detail).getChildAt(1).findViewById(R.id.tv_icon_allocation_delete).performClick();
        idle();
        assertEquals(4, table(detail).getAdapter().getItemCount());
        assertEquals("Tip", text(table(detail).getChildAt(1), R.id.tv_allocation_description));
        assertEquals("$20.0", text(table(detail).getChildAt(3), R.id.tv_allocation_amount));
        assertEquals("2", FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").get(0).getLineNumber());
    }

    /**
     * Confirming the default submit dialog sends the line to the server and marks the receipt
     * Submitted. On the server the line carries the document number in APRDIST_REGINV_ORASEQ,
     * although it was stored empty, and the description keeps its ampersand.
     */
    @Test
    public void submitSendsTheLinesAndLocksTheReceipt() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "50.00", "Taxi & tip"});
        detail.findViewById(R.id.fab_btn_submit).performClick();
        assertEquals("Submit the allocation?", dialogMessage(detail, "dialog_default_submit_alloc"));
        ((AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_default_submit_alloc")).getDialog()).getButton(BUTTON_POSITIVE).performClick();
        // Submission finishes asynchronously, and the stored state is what signals completion.
        Backend.waitFor(() -> "Submitted".equals(ReceiptLocalDataSource.getInstance().getReceipt(ID).getReceiptState()));
        Map<String, String> sent = backend.server.flysheetLines().get(doc).get(0);
        assertEquals(doc + " 6200 Taxi & tip", sent.get("APRDIST_REGINV_ORASEQ") + " " + sent.get("APRDIST_ACC_CODE") + " " + sent.get("APRDIST_DESC"));
        // After submitting, both the submit button and each line's delete icon are gone.
        assertEquals(View.GONE, detail.findViewById(R.id.fab_btn_submit).getVisibility());
        assertEquals(View.GONE, table(detail).getChildAt(1).findViewById(R.id.tv_icon_allocation_delete).getVisibility());
        // A submitted line opens read only.
        table(detail).getChildAt(1).findViewById(R.id.rl_row_allocation_layout).performClick();
        AddAllocationActivity form = next(detail, AddAllocationActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.btn_add_allocation).getVisibility());
        assertEquals("Taxi & tip", value(form, "Description"));
    }

    /** On a device set to German a typed amount is still stored with a point, as the server and the total read it. */
    @Test
    public void amountTypedInAGermanLocaleIsStoredWithAPoint() {
        // The default locale applies to the whole JVM, so it is restored in finally for the tests
        // that run afterwards.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "50.00", "Taxi"});
            table(detail).getChildAt(1).findViewById(R.id.rl_row_allocation_layout).performClick();
            AddAllocationActivity form = next(detail, AddAllocationActivity.class);
            // Typed as 12.5, it is expected back padded to two decimals with a point, 12.50, even
            // though German formatting uses a comma.
            type(form, "Amount", "12.5");
            form.findViewById(R.id.btn_add_allocation).performClick();
            returnResult(detail, form);
            assertEquals("12.50", storedLine(0).get("APRDIST_DEBIT_AMT"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * A line of 80.00 on a 50.00 receipt brings up the difference dialog instead of the default
     * one. Going ahead, the server refuses the empty description, and the refusal appears in a
     * snackbar with its line number. The receipt stays in Validate, and the server holds no lines.
     */
    @Test
    public void submitAsksWhenOverTheInvoiceAndShowsTheServersRefusal() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "80.00", ""});
        detail.findViewById(R.id.fab_btn_submit).performClick();
        assertTrue(dialogMessage(detail, "dialog_submit_alloc_inv_diff").startsWith("The allocated total differs"));
        ((AlertDialog) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_submit_alloc_inv_diff")).getDialog()).getButton(BUTTON_POSITIVE).performClick();
        // The snackbar's text view exists only once the refusal has been shown.
        Backend.waitFor(() -> detail.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Line 1: Description is required", text(detail.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals("Validate", ReceiptLocalDataSource.getInstance().getReceipt(ID).getReceiptState());
        assertTrue(backend.server.flysheetLines().isEmpty());
    }

    /**
     * With the type J recent values, the form prefills company 100 and account 6200. Save reports
     * the first missing required field in the fragment_alert dialog: Job first, then Description
     * after it has been cleared. A complete save finishes the form and adds the picked job after
     * the empty value already in the recent list for APRDIST_USER_FIELD4.
     */
    @Test
    public void saveAsksForTheRequiredFieldsAndKeepsRecentValues() {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        AddAllocationActivity form = addLine(openDetail());
        assertEquals("100 6200", value(form, "Company") + " " + value(form, "Account"));
        // A job distribution type makes the job required.
        form.findViewById(R.id.btn_add_allocation).performClick();
        assertEquals("Please enter a value for Job", dialogMessage(form, "fragment_alert"));
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("fragment_alert")).dismiss();
        pick(form, "Job", "J100-02");
        type(form, "Description", "");
        form.findViewById(R.id.btn_add_allocation).performClick();
        assertEquals("Please enter a value for Description", dialogMessage(form, "fragment_alert"));
        type(form, "Description", "Cabling");
        form.findViewById(R.id.btn_add_allocation).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertTrue(AppSingleton.getInstance().getRecentValueJsonStringFromSharedPreference("7001").contains("\"APRDIST_USER_FIELD4\":[\"\",\"J100-02\"]"));
    }

    /**
     * Scrolls the form's list to the position, then measures and lays it out at its current size,
     * so the rows for that position are bound before the next step.
     */
    private static void scroll(Activity form, int position) {
        RecyclerView rv = form.findViewById(R.id.rv_add_allocation);
        rv.scrollToPosition(position);
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

    /**
     * On a screen 300dp high only some form rows exist at a time, so scrolling and picking the
     * company again bind rows to other fields. The typed description and amount must still be
     * stored in their own fields. RECENT is changed to type G, and the save succeeds without a
     * job.
     */
    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void typingInOneFieldLeavesTheOthersOnRecycledRows() {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT.replace("[\"J\"]", "[\"G\"]"));
        ReceiptDetailActivity detail = openDetail();
        AddAllocationActivity form = addLine(detail);
        // Each pick of a company binds the rows again: on this short screen a row then shows another field.
        for (int p : new int[]{1, -1, 5, 1, -1, 5}) {
            if (p < 0) pick(form, "Company", "100"); else scroll(form, p);
        }
        type(form, "Description", "Dinner");
        // Typed as 7 and stored as 7.00.
        type(form, "Amount", "7");
        // Scrolls back so the Account row is laid out before the pick.
        scroll(form, 1);
        pick(form, "Account", "6200");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        Map<String, String> stored = storedLine(0);
        assertEquals("Dinner 7.00 100", stored.get("APRDIST_DESC") + " " + stored.get("APRDIST_DEBIT_AMT") + " " + stored.get("APRDIST_COMP_CODE"));
    }
}
