/*
 * Exercises the receipt detail screen opened from Home, against a Backend, with native graphics so
 * that bitmaps, PDFs and layout sizes are real. setUp gives each test a new receipt ID, builds
 * Home and waits until Home shows its document type. scanReceipt saves page bitmaps under that ID
 * and gives Home a scan result, so Home stores the receipt and starts the detail screen; open then
 * builds that screen from the intent. Tests edit fields, pick dates, refresh the document type,
 * upload and create invoices, then check the stored Receipt, Home's first row and what the server
 * recorded. The dialog helpers search every showing dialog for visible text.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;
import com.lowagie.text.pdf.PdfReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import businesslogic.CaptureReceiptStateInteractorImpl;
import database.FlysheetFieldsLocalDataSource;
import database.ReceiptLocalDataSource;
import interfaces.Interactor.CaptureReceiptStateInteractor;
import model.OCRFields;
import model.Receipt;
import model.UploadDocumentResponse;
import support.Backend;
import util.FileUtils;

/** Jobs 8 and 9: a receipt's detail screen opened from Home — edit, date, document type, upload, create the invoice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptDetailJobTest {

    /**
     * The counter is static and incremented in setUp, so tests in the same run format different
     * IDs from it.
     */
    private static int receipts;
    private String ID;
    private Backend backend;
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // %02d pads the counter to two digits. The first call gives the suffix "01", and from 100
        // on the suffix has three digits.
        ID = String.format("202401051031%02d", ++receipts);
        backend = new Backend();
        Backend.loggedIn();
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        // Home must show "Expense Receipt" before a test starts. Receipts created afterwards carry
        // that document type, and the detail screens assert it.
        Backend.waitFor(() -> "Expense Receipt".equals(text(home, R.id.tv_document_type)));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Saves the pages as the scan does and hands Home the scan result: Home stores the receipt and opens its detail. */
    private Intent scanReceipt(int pages) {
        // Every page is saved under the same ID, so one receipt gets several pages. The red
        // component 60 * i gives each page its own colour: 0 for the first, 120 for the third.
        for (int i = 0; i < pages; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.rgb(60 * i, 120, 200));
            FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(bitmap, ID);
        }
        // The scan result carries the receipt ID and OCR values. new Date(124, 0, 5) counts years
        // from 1900 and months from 0, so it is 5 January 2024, which the detail screen shows as
        // "Jan 05, 2024".
        home.onActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("invoiceUniqueId", ID)
                .putExtra(home.getString(R.string.ocr_values_object),
                        new OCRFields("12.5", "Lunch", "GS", "0.6", "11.9", new Date(124, 0, 5))));
        // The intent Home started in response to the scan result is the one for the detail screen.
        return shadowOf(home).getNextStartedActivity();
    }

    private static ActivityController<ReceiptDetailActivity> open(Intent detail) {
        return Robolectric.buildActivity(ReceiptDetailActivity.class, detail).setup();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view finds any view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The amount and date of the row Home lists first. */
    private List<String> homeRow() {
        // Child 0 of the RecyclerView is the first row laid out on Home.
        View row = ((RecyclerView) home.findViewById(R.id.rv_receipt_list)).getChildAt(0);
        return Arrays.asList(text(row, R.id.tv_invoice_amount), text(row, R.id.tv_invoice_date));
    }

    private static Receipt stored(String id) {
        return ReceiptLocalDataSource.getInstance().getReceipt(id);
    }

    private static boolean shows(View v, String s) {
        // A view matches only if it is a TextView whose text contains s and which is shown, so
        // hidden labels never count. The loop walks children depth-first and stops at the first
        // match.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().contains(s) && v.isShown();
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shows(((ViewGroup) v).getChildAt(i), s);
        }
        return found;
    }

    private static boolean dialogShows(String s) {
        // All shown dialogs that are still showing are searched, not just the latest, so a message
        // is found even when another dialog was opened after it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), s));
    }

    private static void confirm() {
        // The latest dialog must be an AlertDialog before its positive button can be clicked.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> true);
    }

    private static void upload(ReceiptDetailActivity a, int sizePosition) {
        a.findViewById(R.id.ib_upload_capture_receipt).performClick();
        confirm();
        // The document size list is read from the dialog that opens after confirming the upload.
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_doc_size_type);
        // The list item is clicked by the row view, its position and its ID, which here all use
        // sizePosition.
        sizes.performItemClick(sizes.getChildAt(sizePosition), sizePosition, sizePosition);
    }

    private static void set(Activity a, int id, String value) {
        EditText field = a.findViewById(id);
        // Focusing a field moves focus off the one typed into before, and that is when the screen
        // formats its value. The tests type one more field after the last one they check.
        field.requestFocus();
        field.setText(value);
    }

    @Test
    public void editCaptureReceiptIsStoredAndShownOnHome() {
        // Two pages are saved, so the receipt opens with a capture attachment.
        Intent started = scanReceipt(2);
        ActivityController<ReceiptDetailActivity> c = open(started);
        // Home is paused and stopped, as it is while the detail screen covers it. Backend.leave
        // later takes both screens back.
        homeScreen.pause().stop();
        ReceiptDetailActivity a = c.get();
        // The amount comes from the OCR values and the document type from Home. The invoice number
        // can be edited while the receipt is a capture.
        assertEquals("12.5", text(a, R.id.et_rcp_value_invoice_amount));
        assertEquals("Expense Receipt", text(a, R.id.tv_rcp_value_document_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_capture_attachment_view).getVisibility());
        assertTrue(a.findViewById(R.id.et_rcp_value_invoice_number).isEnabled());

        set(a, R.id.et_rcp_value_invoice_number, "INV-7");
        set(a, R.id.et_rcp_value_invoice_amount, "7.126");
        set(a, R.id.et_rcp_value_tax, "");
        set(a, R.id.et_rcp_value_description, "Team lunch");
        // 7.126 is rounded to two decimals, giving 7.13. The tax field left empty reads "0.0".
        assertEquals("7.13", text(a, R.id.et_rcp_value_invoice_amount));
        assertEquals("0.0", text(a, R.id.et_rcp_value_tax));
        assertEquals("Jan 05, 2024", text(a, R.id.tv_rcp_value_date));
        a.findViewById(R.id.tv_rcp_value_date).performClick();
        // The date picker is a framework DialogFragment with the tag "DatePicker", so it is looked
        // up in getFragmentManager, not the support manager.
        Backend.waitFor(() -> a.getFragmentManager().findFragmentByTag("DatePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) ((android.app.DialogFragment)
                a.getFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // DatePickerDialog months start at 0, so 2 is March and the date reads "Mar 15, 2024".
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> true);
        assertEquals("Mar 15, 2024", text(a, R.id.tv_rcp_value_date));

        a.findViewById(R.id.tv_icon_back).performClick();
        // The back icon finishes the screen. The edits are then expected both in the stored
        // receipt and in Home's first row, where the amount is shown as "$  7.13".
        assertTrue(a.isFinishing());
        Backend.leave(c, homeScreen, started);
        Receipt r = stored(ID);
        assertEquals("INV-7", r.getInvoiceNumber());
        assertEquals("0.0", r.getTaxAmount1());
        assertEquals("Team lunch", r.getDescription());
        assertEquals(Arrays.asList("7.13", "Mar 15, 2024"), Arrays.asList(r.getInvoiceAmount(), r.getCreationDate()));
        assertEquals(Arrays.asList("$  7.13", "Mar 15, 2024"), homeRow());
    }

    @Test
    public void mileageAmountIsRateTimesDistanceRounded() {
        // The floating button opens a new receipt's detail screen without a scan. The receipt ID
        // is read from the intent extra.
        home.findViewById(R.id.fab_home_invoice).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        String id = started.getStringExtra(home.getString(R.string.intent_current_receipt_unique_id));
        ActivityController<ReceiptDetailActivity> c = open(started);
        homeScreen.pause().stop();
        ReceiptDetailActivity a = c.get();
        // The amount of a mileage receipt cannot be typed, because the screen computes it.
        assertFalse(a.findViewById(R.id.et_rcp_value_invoice_amount).isEnabled());
        set(a, R.id.et_navigation_rate_value, "0.5833");
        set(a, R.id.et_navigation_distance, "12.5");
        // The rate 0.5833 is rounded to 0.58, and the amount uses the rounded rate: 0.58 × 12.5 =
        // 7.25, whereas 0.5833 × 12.5 would give about 7.29.
        assertEquals("0.58", text(a, R.id.et_navigation_rate_value));
        assertEquals("7.25", text(a, R.id.et_rcp_value_invoice_amount));
        set(a, R.id.et_navigation_distance, "10");   // whole results keep one decimal
        set(a, R.id.et_rcp_value_description, "Client visit");
        // 0.58 × 10 = 5.8, shown with one decimal rather than two. The distance typed as "10" is
        // stored as "10.0".
        assertEquals("5.8", text(a, R.id.et_rcp_value_invoice_amount));
        a.findViewById(R.id.tv_icon_back).performClick();
        Backend.leave(c, homeScreen, started);
        Receipt r = stored(id);
        assertEquals("0.58", r.getRate());
        assertEquals("10.0", r.getDistance());
        assertEquals("5.8", r.getInvoiceAmount());
        // Home's first row shows the amount, prefixed by the dollar sign and two spaces, and the
        // date the receipt was stored with.
        assertEquals(Arrays.asList("$  5.8", r.getCreationDate()), homeRow());
    }

    /** On a device set to German a mileage receipt's detail opens and its amount reads with a point. */
    @Test
    public void mileageDetailOpensInAGermanLocale() {
        // The default locale is changed for this test only and restored in finally, so later tests
        // run in the original locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The mileage receipt is saved directly with distance "12.5" and rate "0.58" as text.
            // Reading it in a locale whose decimal separator is a comma must still give 12.5 ×
            // 0.58 = 7.25.
            ReceiptLocalDataSource.getInstance().saveReceipt(new Receipt(ID, "", "0", "EMP100", "John Doe", "7001", "5001", null, "", "0",
                    "Expense Receipt", "Client visit", "Jan 05, 2024", "Capture", ID + ".pdf", "", "", "", "", "12.5", "0.58", "ManualNavigationReceipts"));
            home.navigateToReceiptDetailActivity(ID, "Capture", "ManualNavigationReceipts");
            ReceiptDetailActivity a = open(shadowOf(home).getNextStartedActivity()).get();
            assertEquals("7.25", text(a, R.id.et_rcp_value_invoice_amount));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void documentTypeRefreshMissingFieldsAndRefusals() {
        Intent started = scanReceipt(1);
        // The receipt's document type is removed, as for a receipt that was stored while Home had
        // none.
        Receipt r = stored(ID);   // a receipt added while Home had no document type
        r.setDocumentTypeOraseq(null);
        r.setDocumentTypeDesc(null);
        ReceiptLocalDataSource.getInstance().saveReceipt(r);
        ActivityController<ReceiptDetailActivity> c = open(started);
        ReceiptDetailActivity a = c.get();
        // Upload is refused while the document type is missing, with a message that also covers a
        // missing invoice number.
        a.findViewById(R.id.ib_upload_capture_receipt).performClick();
        Backend.waitFor(() -> dialogShows("Document Type or Invoice number is missing."));
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.tv_icon_refresh_document_type).performClick();
        // The refresh icon being visible again marks the end of the document type fetch.
        Backend.waitFor(() -> a.findViewById(R.id.tv_icon_refresh_document_type).getVisibility() == View.VISIBLE);
        assertEquals("Expense Receipt", text(a, R.id.tv_rcp_value_document_type));
        set(a, R.id.et_rcp_value_invoice_number, " ");
        a.findViewById(R.id.ib_upload_capture_receipt).performClick();
        Backend.waitFor(() -> dialogShows("Document Type or Invoice number is missing."));
        ShadowDialog.getLatestDialog().dismiss();
        set(a, R.id.et_rcp_value_invoice_number, "INV-8");
        // The pause and stop cycle stores the screen's fields. After it, the refreshed document
        // type appears in the stored receipt.
        c.pause().stop().start().resume();
        assertEquals("5001", stored(ID).getDocumentTypeOraseq());

        // With the server stopped, both the document type refresh and the upload show their
        // errors. The upload button stays visible, and the receipt stays in the Capture state.
        backend.stop();
        a.findViewById(R.id.tv_icon_refresh_document_type).performClick();
        Backend.waitFor(() -> shows(a.getWindow().getDecorView(), "Error while fetching Document Type"));
        upload(a, 0);
        Backend.waitFor(() -> shows(a.getWindow().getDecorView(), "Upload Document Failed"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_upload_capture_receipt).getVisibility());
        assertEquals("Capture", stored(ID).getReceiptState());
    }

    @Test
    public void uploadAsPdfThenCreateInvoice() throws Exception {
        ActivityController<ReceiptDetailActivity> c = open(scanReceipt(3));
        ReceiptDetailActivity a = c.get();
        set(a, R.id.et_rcp_value_invoice_number, "INV-9");
        // The three pages are uploaded at size position 1.
        upload(a, 1);   // Medium
        // The receipt reaches the Validate state only after both the PDF upload and the invoice
        // creation.
        Backend.waitFor(() -> "Validate".equals(stored(ID).getReceiptState()));
        assertEquals(1, backend.server.uploadedPdfs().size());
        Map.Entry<String, byte[]> pdf = backend.server.uploadedPdfs().entrySet().iterator().next();
        // The uploaded PDF has one page for each bitmap that scanReceipt saved. The key under
        // which the server stored it becomes the receipt's document number.
        assertEquals(3, new PdfReader(pdf.getValue()).getNumberOfPages());
        assertEquals(pdf.getKey(), stored(ID).getDocumentOraseq());
        Map<String, String> invoice = backend.server.invoices().get(0);
        assertEquals("INV-9", invoice.get("invoiceCode"));
        assertEquals(pdf.getKey(), invoice.get("imgOraseq"));
        assertEquals("12.5", invoice.get("invoiceAmt"));
        // The invoice date is sent as day-month-year with a two-digit year, so "Jan 05, 2024"
        // becomes "05-Jan-24".
        assertEquals("05-Jan-24", invoice.get("invoiceDate"));

        // Once the invoice exists, the allocation label appears and the flysheet fields for that
        // document are stored. The attachments then show the page count, the invoice number is
        // locked and the button offers submit.
        Backend.waitFor(() -> "Add Allocation".equals(text(a, R.id.tv_rcp_allocation)));
        assertFalse(FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(pdf.getKey(), "7001").isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_default_attachment_view).getVisibility());
        assertEquals("3", text(a, R.id.tv_count_attachment));
        assertFalse(a.findViewById(R.id.et_rcp_value_invoice_number).isEnabled());
        assertEquals(a.getString(R.string.title_submit), text(a, R.id.fab_btn_submit));
    }

    @Test
    public void createdRetriesTheInvoiceAndSubmittedIsReadOnly() {
        scanReceipt(1);
        // The one-element array lets the anonymous listener hand the document number back to the
        // test. "failed" also ends the wait below.
        String[] doc = new String[1];
        // A small document is uploaded straight through the interactor, so the server knows a real
        // document number to use later.
        new CaptureReceiptStateInteractorImpl().uploadDocumentToServer(ID, "jdoe", "secret1", "0", "5001", ID + ".pdf",
                new byte[]{'%', 'P', 'D', 'F'}, new CaptureReceiptStateInteractor.OnDocumentUploadFinishedListener() {
                    public void onDocumentUploadedToServerSuccessfully(String s, UploadDocumentResponse r) { doc[0] = r.getDocumentOraseq(); }
                    public void onDocumentUploadToServerFailed(String s, String m) { doc[0] = "failed"; }
                });
        Backend.waitFor(() -> doc[0] != null);
        Receipt r = stored(ID);
        r.setReceiptState("Created");
        r.setDocumentOraseq("999");   // a document the server does not know: the invoice is refused
        ReceiptLocalDataSource.getInstance().saveReceipt(r);
        // The receipt is opened in the Created state, where the button offers to create the
        // invoice, not to submit it.
        home.navigateToReceiptDetailActivity(ID, "Created", "DefaultReceipts");
        ReceiptDetailActivity a = open(shadowOf(home).getNextStartedActivity()).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_default_attachment_view).getVisibility());
        assertFalse(a.findViewById(R.id.et_rcp_value_invoice_amount).isEnabled());
        TextView create = a.findViewById(R.id.fab_btn_submit);
        assertEquals(a.getString(R.string.title_create), create.getText().toString());
        create.performClick();
        confirm();
        // The server's refusal is shown in a dialog, and the receipt stays in the Created state.
        Backend.waitFor(() -> dialogShows("Document 999 not found for this user"));
        assertEquals("Created", stored(ID).getReceiptState());

        // With the real document number saved, creating the invoice succeeds. The receipt moves to
        // Validate, and the invoice points at that document.
        r.setDocumentOraseq(doc[0]);
        ReceiptLocalDataSource.getInstance().saveReceipt(r);
        home.navigateToReceiptDetailActivity(ID, "Created", "DefaultReceipts");
        ReceiptDetailActivity b = open(shadowOf(home).getNextStartedActivity()).get();
        b.findViewById(R.id.fab_btn_submit).performClick();
        confirm();
        Backend.waitFor(() -> "Validate".equals(stored(ID).getReceiptState()));
        assertEquals(doc[0], backend.server.invoices().get(0).get("imgOraseq"));

        r = stored(ID);   // Submitted: read-only, no submit button
        r.setReceiptState("Submitted");
        ReceiptLocalDataSource.getInstance().saveReceipt(r);
        home.navigateToReceiptDetailActivity(ID, "Submitted", "DefaultReceipts");
        ReceiptDetailActivity s = open(shadowOf(home).getNextStartedActivity()).get();
        // Any activity's getString reads the same resources, so the first screen's resources also
        // serve for the third.
        assertEquals(a.getString(R.string.title_submitted_receipt_detail), text(s, R.id.tv_receipt_toolbar_title));
        assertEquals(View.VISIBLE, s.findViewById(R.id.container_default_attachment_view).getVisibility());
        // A submitted receipt has its own title, shows no submit button and has its date locked.
        assertEquals(View.GONE, s.findViewById(R.id.fab_btn_submit).getVisibility());
        assertFalse(s.findViewById(R.id.tv_rcp_value_date).isEnabled());
    }

    @Test
    public void amountsAreRoundedOnADeviceWithCommaDecimals() {
        Locale locale = Locale.getDefault();
        // The amounts are typed with points and must still be rounded, even though German uses a
        // comma as the decimal separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            ReceiptDetailActivity a = open(scanReceipt(1)).get();
            set(a, R.id.et_rcp_value_invoice_amount, "7.126");
            set(a, R.id.et_rcp_value_subtotal_amount, "6.504");
            set(a, R.id.et_rcp_value_tax, "0.626");
            set(a, R.id.et_rcp_value_description, "Team lunch");
            // 7.126 is rounded to 7.13 and 0.626 to 0.63. 6.504 rounds to 6.50 and is shown
            // without its trailing zero, as 6.5.
            assertEquals(Arrays.asList("7.13", "6.5", "0.63"), Arrays.asList(text(a, R.id.et_rcp_value_invoice_amount),
                    text(a, R.id.et_rcp_value_subtotal_amount), text(a, R.id.et_rcp_value_tax)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void attachmentViewerFillsTheWidthInsideItsMargins() {
        ReceiptDetailActivity a = open(scanReceipt(1)).get();
        ViewGroup.LayoutParams frame = a.findViewById(R.id.fl_capture_attachment_view).getLayoutParams();
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        // At xhdpi the density is 2, so each 8-unit margin is 16 pixels and both margins together
        // are 32. The frame is the screen width minus 32, and its height is half of the screen
        // height minus 32.
        int margins = 2 * Math.round(8 * m.density);
        assertEquals(Arrays.asList(m.widthPixels - margins, (m.heightPixels - margins) / 2),
                Arrays.asList(frame.width, frame.height));
    }
}
