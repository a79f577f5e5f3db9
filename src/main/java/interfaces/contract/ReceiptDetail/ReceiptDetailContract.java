/*
 * Pairs the receipt detail screen with its presenter. The presenter takes field edits as Strings,
 * date picks, and taps on attachments, allocations, upload and submit. It answers through the
 * view's setters, FAB and icon toggles, progress indicators, dialogs and snackbars. Allocation
 * rows are addressed by line number. The date picker round-trips through a tag: selectDate takes
 * it, openDatePickerDialog carries it, and updateInvoiceDate receives it back.
 */
package interfaces.contract.ReceiptDetail;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.AllocationTableData;

public interface ReceiptDetailContract {

    interface View extends BaseView<Presenter>{

        /**
         * datePickerDialogTag identifies which date field opened the picker, so the selected date
         * can be routed back to that field.
         */
        void openDatePickerDialog(int year, int month, int day, String datePickerDialogTag);

        void setSubtotalAmount(String amount);

        void setTaxAmount(String amount);

        void setDescription(String description);

        void setDate(String date);

        void setInvoiceAmount(String amount);

        void setInvoiceNumber(String invoiceNumber);

        void setTaxTitle(String taxTitle);

        void setVendor(String vendor);

        void updateCardNumber(String cardNumber);

        /**
         * Takes a count, not the list; initFragmentInvoiceAttachmentViewPager receives the image
         * Strings themselves.
         */
        void setImageCountInAttachmentView(int imageCount);

        /**
         * The image arrives as a URI String.
         */
        void setDefaultReceiptAttachmentView(String imageUri);

        void showAddAttachmentFAB();

        void hideAddAttachmentFAB();

        /**
         * The label follows the receipt tab state passed in.
         */
        void setFabSubmitText(String receiptTabState);

        /**
         * Enabling and showing the upload icon are separate calls, so a hidden icon can still be
         * enabled and a shown one disabled.
         */
        void enableCapturedReceiptUploadIcon();

        void disableCapturedReceiptUploadIcon();

        void showCapturedReceiptUploadProgressBar();

        void hideCapturedReceiptUploadProgressBar();

        void showCapturedReceiptUploadIcon();

        void hideCapturedReceiptUploadIcon();

        void showAlertMessageSnackbar(String message);

        void updateUIWithReceiptTabState(String receiptTabState, String receiptType);

        void navigateToAttachmentActivity(String receiptId);

        /**
         * The error text arrives as a String and goes to a dialog box rather than a snackbar.
         */
        void showErrorLogDialogBox(String errorMessage);

        void initFragmentInvoiceAttachmentViewPager(List<String> imageArrayList);

        void navigateToAddAttachmentActivity(String receiptId);

        void showAllocationProgressBar();

        void hideAllocationProgressBar();

        /**
         * The receipt tab state comes with the rows, and the total allocated amount arrives as a
         * float.
         */
        void showAllocationTableData(List<AllocationTableData> allocationTableDataList,
                                     String receiptTabState, float totalAllocatedAmount);

        /**
         * Six positional Strings. A swapped argument still compiles.
         */
        void navigateToAddAllocationActivity(String insertUpdateMode, String documentOraseq,
                                             String flysheetOraseq, String lineNumber,
                                             String invoiceAmount, String description);

        void setAllocationText(String allocationText);

        /**
         * dialogTag tells the view which confirmation to show.
         */
        void showConfirmationDialog(String dialogTag);

        void setDocumentType(String documentType);

        void showProgressbarSnackBar(String message);

        void hideProgressbarSnackBar();

        void showMessageAlertDialog(String message);

        /**
         * Distance and rate go in as Strings, matching updateNavigationDistance and
         * updateNavigationRate on the presenter.
         */
        void setNavigationDistance(String distance);

        void setNavigationRate(String rate);

        /**
         * The progress bar and the refresh icon for the document type are toggled by separate
         * calls, so swapping one for the other takes two calls.
         */
        void hideDocumentTypeProgressBar();

        void hideRefreshDocumentTypeIcon();

        void showDocumentTypeProgressBar();

        void showRefreshDocumentTypeIcon();

        void disableAllClicks();

        void enableAllClicks();

        void toggleNavigationViews(String receiptType);

        void hidePDFConversionProgressDialog();

        void showPDFConversionProgressDialog();

    }

    interface Presenter extends BasePresenter{

        void doEventOnAddAllocationClicked();

        /**
         * An allocation row is addressed by its line number String, as in deleteAllocation.
         */
        void doEventOnAllocationDataItemClicked(String lineNumber);

        void doEventOnAddAttachmentIconClicked();

        void doEventOnUploadCaptureReceiptClicked();

        void doEventOnAttachmentViewClicked();

        /**
         * Each field edit arrives as raw String text, so any parsing of amounts falls to the
         * presenter.
         */
        void updateSubTotalAmount(String subTotal);

        void updateTax(String tax);

        void updateInvoiceDescription(String description);

        void updateInvoiceNumber(String invNumber);

        void updateInvoiceAmount(String invAmount);

        void selectDate(String datePickerDialogTag);

        /**
         * The date comes as separate year/month/day values, with the tag of the picker that set it.
         */
        void updateInvoiceDate(int year, int month, int day, String datePickerDialogTag);

        void createInvoiceOnServer();

        /**
         * The size type (Small, Medium or another for full size) sets how far the images are scaled
         * down in the PDF.
         */
        void uploadCapturedReceipt(String docSizeType);

        void writeReceiptDataToDatabase();

        void refreshAllocationTableData();

        void doEventOnSubmitClicked();

        void deleteAllocation(String lineNumber);

        void submitAllocationToServer();

        void refreshDocumentType();

        void updateNavigationDistance(String distance);

        void updateNavigationRate(String rate);
    }

}
