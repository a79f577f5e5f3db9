package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import businesslogic.CaptureReceiptStateInteractorImpl;
import database.FlysheetFieldsLocalDataSource;
import database.ReceiptLocalDataSource;
import interfaces.Interactor.CaptureReceiptStateInteractor;
import model.AppSingleton;
import model.FlysheetFields;
import model.MyApp;
import model.Receipt;
import model.UploadDocumentResponse;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AllocationJobTest {

    private static final String ID = "20240102030405";
    private Backend backend;
    private String doc;

    @Before
    public void setUp() throws Exception {
        // Singletons from an earlier test hold the earlier application's database and preferences.
        for (String c : new String[]{"model.AppSingleton", "util.FileUtils", "database.LOVLocalDataSource",
                "database.FlysheetAllocationLocalDataSource", "database.DocumentTypeLocalDataSource", "database.LOVParamLocalDataSource",
                "database.LoginLocalDataSource", "database.LOVTimestampLocalDataSource", "database.ReceiptLocalDataSource",
                "database.FlysheetFieldsLocalDataSource"}) {
            for (java.lang.reflect.Field f : Class.forName(c).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // ButterKnife ignores clicks until a runnable it posted has run; a test may end before that.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        backend = new Backend();
        AppSingleton app = AppSingleton.getInstance();
        app.setTenantMode(false);
        app.setLoginMode(true);
        app.setCachedUsername("jdoe");
        app.setCachedPassword("secret1");
        app.setEmpBpCode("EMP100");
        app.setEmpBpName("John Doe");
        // The stand-in knows a document only once it was uploaded by this user.
        String[] number = new String[1];
        new CaptureReceiptStateInteractorImpl().uploadDocumentToServer(ID, "jdoe", "secret1", "0", "5001", "r.pdf",
                "%PDF-1.4 receipt".getBytes(), new CaptureReceiptStateInteractor.OnDocumentUploadFinishedListener() {
                    public void onDocumentUploadedToServerSuccessfully(String id, UploadDocumentResponse r) {
                        number[0] = r.getDocumentOraseq();
                    }

                    public void onDocumentUploadToServerFailed(String id, String message) {
                        number[0] = "failed: " + message;
                    }
                });
        Backend.waitFor(() -> number[0] != null);
        doc = number[0];
        ReceiptLocalDataSource.getInstance().saveReceipt(new Receipt(ID, "INV-1", "50.00", "EMP100", "John Doe", "7001", "5001",
                doc, "", "0", "Expense Receipt", "Taxi", "Jan 02, 2024", "Validate", "r.pdf", "GS", "0", "50.00", "", "", "",
                "DefaultReceipts"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ReceiptDetailActivity openDetail() {
        Intent i = new Intent(MyApp.getInstance(), ReceiptDetailActivity.class);
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_tab_state), "Validate");
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_unique_id), ID);
        i.putExtra(MyApp.getInstance().getString(R.string.intent_current_receipt_type), "DefaultReceipts");
        return Robolectric.buildActivity(ReceiptDetailActivity.class, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void structureIsFetchedAndStored() {
        ReceiptDetailActivity detail = openDetail();
        Backend.waitFor(() -> text(detail, R.id.tv_rcp_allocation).equals("Add Allocation"));
        List<FlysheetFields> fields = FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(doc, "7001");
        assertEquals(8, fields.size());
        assertEquals("APRDIST_COMP_CODE", fields.get(4).getLOVParamsResponse().getLOVParamList().get(0).getParamField());
    }

    private static View row(Activity a, int list, String title) {
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            TextView name = v.findViewById(R.id.tv_column_name);
            if (name != null && name.getText().toString().equals(title)) return v;
        }
        throw new AssertionError("no row " + title);
    }

    private static String value(Activity a, String title) {
        return ((TextView) row(a, R.id.rv_add_allocation, title).findViewById(R.id.et_column_value)).getText().toString();
    }

    /** Opens the started activity as the system would and hands its result back to the opener. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void returnResult(Activity from, Activity to) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the field's list of values and picks the row that starts with "(code)". */
    private static void pick(AddAllocationActivity form, String title, String code) {
        row(form, R.id.rv_add_allocation, title).findViewById(R.id.tv_icon_down_arrow).performClick();
        AllocationLOVActivity lov = next(form, AllocationLOVActivity.class).get();
        RecyclerView rv = lov.findViewById(R.id.rv_allocation_lov);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        lovRow(lov, code).performClick();
        returnResult(form, lov);
    }

    private static View lovRow(Activity lov, String code) {
        RecyclerView rv = lov.findViewById(R.id.rv_allocation_lov);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tv_title_lov)).getText().toString().startsWith("(" + code + ")")) return v;
        }
        throw new AssertionError("no value " + code);
    }

    private AddAllocationActivity addLine(ReceiptDetailActivity detail) {
        Backend.waitFor(() -> text(detail, R.id.tv_rcp_allocation).equals("Add Allocation"));
        detail.findViewById(R.id.rl_allocation).performClick();
        return next(detail, AddAllocationActivity.class).get();
    }

    @Test
    public void addLineWithListsOfValues() {
        ReceiptDetailActivity detail = openDetail();
        AddAllocationActivity form = addLine(detail);
        assertEquals("G", value(form, "Distribution Type"));
        assertEquals("50.00", value(form, "Amount"));
        assertEquals("Taxi", value(form, "Description"));
        pick(form, "Company", "100");
        assertEquals("(100) Head Office", value(form, "Company"));
        pick(form, "Account", "6200");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        List<model.FlysheetAllocationModel> lines = database.FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001");
        assertEquals(1, lines.size());
        Map<String, String> stored = new java.util.HashMap<>();
        for (model.FlysheetFieldValue v : lines.get(0).getFlysheetFieldValueList()) stored.put(v.getFlysheetFieldColumnName(), v.getFlysheetAllocationValue());
        assertEquals("100", stored.get("APRDIST_COMP_CODE"));
        assertEquals("6200", stored.get("APRDIST_ACC_CODE"));
        assertEquals("1", stored.get("APRDIST_LINE_NUM"));
        RecyclerView table = detail.findViewById(R.id.rv_allocation);
        assertEquals(3, table.getAdapter().getItemCount());
        assertEquals("Taxi", ((TextView) table.getChildAt(1).findViewById(R.id.tv_allocation_description)).getText().toString());
        assertEquals("$50.0", ((TextView) table.getChildAt(2).findViewById(R.id.tv_allocation_amount)).getText().toString());
    }

    private static final String RECENT = "{\"APRDIST_REGINV_ORASEQ\":[\"\"],\"APRDIST_LINE_NUM\":[\"1\"],\"APRDIST_TYPE_CODE\":[\"J\"],"
            + "\"APRDIST_COMP_CODE\":[\"100\"],\"APRDIST_ACC_CODE\":[\"6200\"],\"APRDIST_USER_FIELD4\":[\"\"],"
            + "\"APRDIST_DEBIT_AMT\":[\"20.00\"],\"APRDIST_DESC\":[\"Lunch\"]}";

    /** Opens the detail once to store the structure, stores the lines as Save leaves them, and opens the detail again. */
    private ReceiptDetailActivity detailWithLines(String[]... lines) {
        ReceiptDetailActivity first = openDetail();
        Backend.waitFor(() -> text(first, R.id.tv_rcp_allocation).equals("Add Allocation"));
        for (String[] l : lines) seedLine(l[0], l[1], l[2]);
        ReceiptDetailActivity detail = openDetail();
        Backend.waitFor(() -> table(detail).getChildCount() == lines.length + 2);
        return detail;
    }

    private void seedLine(String line, String amount, String desc) {
        String[][] v = {{"APRDIST_REGINV_ORASEQ", ""}, {"APRDIST_LINE_NUM", line}, {"APRDIST_TYPE_CODE", "G"}, {"APRDIST_COMP_CODE", "100"},
                {"APRDIST_ACC_CODE", "6200"}, {"APRDIST_USER_FIELD4", ""}, {"APRDIST_DEBIT_AMT", amount}, {"APRDIST_DESC", desc}};
        List<model.FlysheetFieldValue> values = new java.util.ArrayList<>();
        for (String[] cv : v) values.add(new model.FlysheetFieldValue(cv[0], cv[1], ""));
        database.FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData(doc, "7001", new model.FlysheetAllocationModel(line, values));
    }

    private static RecyclerView table(ReceiptDetailActivity detail) {
        return detail.findViewById(R.id.rv_allocation);
    }

    private static String cell(ReceiptDetailActivity detail, int row, int id) {
        return ((TextView) table(detail).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String dialogMessage(androidx.fragment.app.FragmentActivity a, String tag) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return ((TextView) f.getDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    private static void answer(androidx.fragment.app.FragmentActivity a, String tag, int button) {
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ((androidx.appcompat.app.AlertDialog) f.getDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity form, String title, String text) {
        EditText field = row(form, R.id.rv_add_allocation, title).findViewById(R.id.et_column_value);
        field.requestFocus();
        field.setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void editAndViewALine() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "50.00", "Taxi"});
        table(detail).getChildAt(1).findViewById(R.id.rl_row_allocation_layout).performClick();
        AddAllocationActivity form = next(detail, AddAllocationActivity.class).get();
        assertEquals("Update", ((TextView) form.findViewById(R.id.btn_add_allocation)).getText().toString());
        assertEquals("100", value(form, "Company"));
        type(form, "Description", "Taxi to airport");
        assertEquals("100", value(form, "Company"));
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        assertEquals("Taxi to airport", cell(detail, 1, R.id.tv_allocation_description));
        assertEquals(1, database.FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").size());
    }

    @Test
    public void deleteALine() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "30.00", "Taxi"}, new String[]{"2", "20.00", "Tip"});
        table(detail).getChildAt(1).findViewById(R.id.tv_icon_allocation_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, table(detail).getAdapter().getItemCount());
        assertEquals("Tip", cell(detail, 1, R.id.tv_allocation_description));
        assertEquals("$20.0", cell(detail, 2, R.id.tv_allocation_amount));
        assertEquals("2", database.FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").get(0).getLineNumber());
    }

    @Test
    public void submitSendsTheLinesAndLocksTheReceipt() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "50.00", "Taxi"});
        detail.findViewById(R.id.fab_btn_submit).performClick();
        assertEquals("Submit the allocation?", dialogMessage(detail, "dialog_default_submit_alloc"));
        answer(detail, "dialog_default_submit_alloc", android.content.DialogInterface.BUTTON_POSITIVE);
        Backend.waitFor(() -> "Submitted".equals(ReceiptLocalDataSource.getInstance().getReceipt(ID).getReceiptState()));
        Map<String, String> sent = backend.server.flysheetLines().get(doc).get(0);
        assertEquals(doc, sent.get("APRDIST_REGINV_ORASEQ"));
        assertEquals("6200", sent.get("APRDIST_ACC_CODE"));
        assertEquals(View.GONE, detail.findViewById(R.id.fab_btn_submit).getVisibility());
        assertEquals(View.GONE, table(detail).getChildAt(1).findViewById(R.id.tv_icon_allocation_delete).getVisibility());
        // A submitted line opens read only.
        table(detail).getChildAt(1).findViewById(R.id.rl_row_allocation_layout).performClick();
        AddAllocationActivity form = next(detail, AddAllocationActivity.class).get();
        assertEquals(View.GONE, form.findViewById(R.id.btn_add_allocation).getVisibility());
        assertEquals("Taxi", value(form, "Description"));
    }

    @Test
    public void submitAsksWhenOverInvoiceAndShowsTheServersRefusal() {
        ReceiptDetailActivity detail = detailWithLines(new String[]{"1", "80.00", ""});
        detail.findViewById(R.id.fab_btn_submit).performClick();
        assertTrue(dialogMessage(detail, "dialog_submit_alloc_inv_diff").startsWith("The allocated total differs"));
        answer(detail, "dialog_submit_alloc_inv_diff", android.content.DialogInterface.BUTTON_POSITIVE);
        Backend.waitFor(() -> snackbar(detail) != null);
        assertEquals("Line 1: Description is required", snackbar(detail));
        assertEquals("Validate", ReceiptLocalDataSource.getInstance().getReceipt(ID).getReceiptState());
        assertTrue(backend.server.flysheetLines().isEmpty());
    }

    private static String snackbar(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static android.widget.ListView popup(android.widget.AutoCompleteTextView field) throws Exception {
        java.lang.reflect.Field f = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
        f.setAccessible(true);
        return ((android.widget.ListPopupWindow) f.get(field)).getListView();
    }

    private static String lov(Object sectionRow) {
        model.LOV l = ((model.LOVSectionHeader) sectionRow).getLOV();
        return l == null ? (((model.LOVSectionHeader) sectionRow).isRecent() ? "Recent" : "Others") : l.getCode();
    }

    @Test
    public void typeAheadOffersValuesWithSectionsAndFillsTheField() throws Exception {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        ReceiptDetailActivity detail = openDetail();
        AddAllocationActivity form = addLine(detail);
        assertEquals("6200", value(form, "Account"));
        android.widget.AutoCompleteTextView company = row(form, R.id.rv_add_allocation, "Company").findViewById(R.id.et_column_value);
        type(form, "Company", "W");
        Backend.waitFor(company::isPopupShowing);
        android.widget.ListAdapter offered = company.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < offered.getCount(); i++) rows.append(lov(offered.getItem(i))).append(' ');
        assertEquals("Recent 100 Others 200 ", rows.toString());
        type(form, "Company", "West");
        Backend.waitFor(() -> company.getAdapter().getCount() == 1);
        android.widget.ListView list = popup(company);
        Backend.waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("(200) West Branch", value(form, "Company"));
        // The account depends on the company: it is cleared, and its list now holds the company's accounts.
        assertEquals("", value(form, "Account"));
        assertEquals("Taxi", value(form, "Description"));
        row(form, R.id.rv_add_allocation, "Account").findViewById(R.id.tv_icon_down_arrow).performClick();
        AllocationLOVActivity accounts = next(form, AllocationLOVActivity.class).get();
        RecyclerView rv = accounts.findViewById(R.id.rv_allocation_lov);
        Backend.waitFor(() -> rv.getChildCount() == 2);
        lovRow(accounts, "6400").performClick();
        returnResult(form, accounts);
        pick(form, "Job", "J200-01");
        // Rows were bound again after each pick: typing in one field changes that field only.
        type(form, "Description", "Dinner");
        type(form, "Amount", "12.5");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        Map<String, String> stored = new java.util.HashMap<>();
        for (model.FlysheetFieldValue v : database.FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").get(0).getFlysheetFieldValueList())
            stored.put(v.getFlysheetFieldColumnName(), v.getFlysheetAllocationValue());
        assertEquals("200", stored.get("APRDIST_COMP_CODE"));
        assertEquals("6400", stored.get("APRDIST_ACC_CODE"));
        assertEquals("J200-01", stored.get("APRDIST_USER_FIELD4"));
        assertEquals("Dinner", stored.get("APRDIST_DESC"));
        assertEquals("12.50", stored.get("APRDIST_DEBIT_AMT"));
        assertEquals("J", stored.get("APRDIST_TYPE_CODE"));
    }

    private static void scroll(Activity form, int position) {
        RecyclerView rv = form.findViewById(R.id.rv_add_allocation);
        rv.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
    }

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
        type(form, "Amount", "7");
        scroll(form, 1);
        pick(form, "Account", "6200");
        form.findViewById(R.id.btn_add_allocation).performClick();
        returnResult(detail, form);
        Map<String, String> stored = new java.util.HashMap<>();
        for (model.FlysheetFieldValue v : database.FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(doc, "7001").get(0).getFlysheetFieldValueList())
            stored.put(v.getFlysheetFieldColumnName(), v.getFlysheetAllocationValue());
        assertEquals("Dinner", stored.get("APRDIST_DESC"));
        assertEquals("7.00", stored.get("APRDIST_DEBIT_AMT"));
        assertEquals("100", stored.get("APRDIST_COMP_CODE"));
        assertEquals("6200", stored.get("APRDIST_ACC_CODE"));
    }

    /** The title of the section header drawn over the list's first row. */
    private static String header(RecyclerView rv) throws Exception {
        rv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field f = custom.ItemDecoration.LOVListSectionItemDecoration.class.getDeclaredField("mHeaderTextView");
        f.setAccessible(true);
        return ((TextView) f.get(rv.getItemDecorationAt(0))).getText().toString();
    }

    @Test
    public void listOfValuesScreenSearchesSectionsAndRefreshes() throws Exception {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        // A list cached earlier, before the server renamed the head office.
        database.LOVLocalDataSource.getInstance().saveLOVData("9002", "", java.util.Collections.singletonList(new model.LOV("9002", "100", "Old Office", 1, "")));
        AddAllocationActivity form = addLine(openDetail());
        row(form, R.id.rv_add_allocation, "Company").findViewById(R.id.tv_icon_down_arrow).performClick();
        AllocationLOVActivity lov = next(form, AllocationLOVActivity.class).get();
        RecyclerView rv = lov.findViewById(R.id.rv_allocation_lov);
        assertEquals("Company", text(lov, R.id.tv_toolbar_title));
        Backend.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("(100) Old Office", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title_lov)).getText().toString());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_icon_tick).getVisibility());
        // Pull to refresh fetches the list again from the server.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = lov.findViewById(R.id.swipe_refresh_layout_allocation_lov);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertTrue(pull.isEnabled());
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        Backend.waitFor(() -> rv.getChildCount() == 2);
        assertEquals("(100) Head Office", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title_lov)).getText().toString());
        assertEquals("Recent", header(rv));
        ((android.widget.SearchView) lov.findViewById(R.id.search_view_allocation_lov)).setQuery("west", false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rv.getChildCount());
        assertEquals("(200) West Branch", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title_lov)).getText().toString());
        assertEquals("Others", header(rv));
        rv.getChildAt(0).performClick();
        returnResult(form, lov);
        assertEquals("(200) West Branch", value(form, "Company"));
    }

    @Test
    public void saveAsksForTheRequiredFields() {
        AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences("7001", RECENT);
        AddAllocationActivity form = addLine(openDetail());
        // Recent values fill the form; a job distribution type makes the job required.
        assertEquals("100", value(form, "Company"));
        assertEquals("6200", value(form, "Account"));
        form.findViewById(R.id.btn_add_allocation).performClick();
        assertEquals("Please enter a value for Job", dialogMessage(form, "fragment_alert"));
        ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("fragment_alert")).dismiss();
        pick(form, "Job", "J100-02");
        type(form, "Description", "");
        form.findViewById(R.id.btn_add_allocation).performClick();
        assertEquals("Please enter a value for Description", dialogMessage(form, "fragment_alert"));
        assertTrue(!form.isFinishing());
        type(form, "Description", "Cabling");
        form.findViewById(R.id.btn_add_allocation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // The saved values become the recent ones: the job value is offered first next time.
        assertTrue(AppSingleton.getInstance().getRecentValueJsonStringFromSharedPreference("7001").contains("\"APRDIST_USER_FIELD4\":[\"\",\"J100-02\"]"));
    }

    @Test
    public void offlineTheStructureIsReadFromTheDatabase() {
        ReceiptDetailActivity online = openDetail();
        Backend.waitFor(() -> text(online, R.id.tv_rcp_allocation).equals("Add Allocation"));
        backend.stop();
        AppSingleton.getInstance().setLoginMode(false);
        ReceiptDetailActivity detail = openDetail();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Add Allocation", text(detail, R.id.tv_rcp_allocation));
        AddAllocationActivity form = addLine(detail);
        assertEquals("Taxi", value(form, "Description"));
    }
}
