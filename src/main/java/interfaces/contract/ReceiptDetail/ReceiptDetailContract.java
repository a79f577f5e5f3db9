package interfaces.contract.ReceiptDetail;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.AllocationTableData;

public interface ReceiptDetailContract {

    interface View extends BaseView<Presenter>{

        /**
         * anchorViewId identifies which date field opened the picker, so the selected date can be
         * routed back to that field.
         */
        void openDatePickerDialog(int year, int month, int day, String anchorViewId);

        void setSubtotalAmount(String amount);

        void setTaxAmount(String amount);

        void setDescription(String description);

        void setDate(String date);

        void setInvoiceAmount(String amount);

        void setInvoiceNumber(String invoiceNumber);

        void setTaxTitle(String taxTitle);

        void setVendor(String vendor);

        void updateCardNumber(String cardNumber);

        void setImageCountInAttachmentView(int imageCount);

        void setDefaultReceiptAttachmentView(String imageUri);

        void showAddAttachmentFAB();

        void hideAddAttachmentFAB();

        void setFabSubmitText(String buttonText);

        /**
         * Clickability is set here and visibility is set by show/hide, independently of each
         * other. Both may need setting.
         */
        void enableCapturedReceiptUploadIcon();

        void disableCapturedReceiptUploadIcon();

        void showCapturedReceiptUploadProgressBar();

        void hideCapturedReceiptUploadProgressBar();

        void showCapturedReceiptUploadIcon();

        void hideCapturedReceiptUploadIcon();

        void showAlertMessageSnackbar(String message);

        void updateUIWithReceiptTabState(String receiptTab, String receiptID);

        void navigateToAttachmentActivity(String receiptId);

        void showErrorLogDialogBox(String errorMessage);

        void initFragmentInvoiceAttachmentViewPager(List<String> imageArrayList);

        void navigateToAddAttachmentActivity(String receiptId);

        void showAllocationProgressBar();

        void hideAllocationProgressBar();

        /**
         * The total allocated amount arrives as a String, but the transaction amount arrives as a
         * float. Comparing them needs a conversion.
         */
        void showAllocationTableData(List<AllocationTableData> allocationTableDataList,
                                     String totalAllocatedAmount, float transactionAmount);

        /**
         * Six positional Strings, tolerancePercent among them. A swapped argument still compiles.
         */
        void navigateToAddAllocationActivity(String sysTransId, String amount,
                                             String description, String tolerancePercent,
                                             String receiptAllocId, String flowAction);

        void setAllocationText(String allocationText);

        void showConfirmationDialog(String confirmationMessage);

        void setDocumentType(String documentType);

        void showProgressbarSnackBar(String message);

        void hideProgressbarSnackBar();

        void showMessageAlertDialog(String currencyMismatchMessage);

        void setNavigationDistance(String distance);

        void setNavigationRate(String rate);

        void hideDocumentTypeProgressBar();

        void hideRefreshDocumentTypeIcon();

        void showDocumentTypeProgressBar();

        void showRefreshDocumentTypeIcon();

        /**
         * Pair each call with enableAllClicks, or the screen stays unresponsive.
         */
        void disableAllClicks();

        void enableAllClicks();

        void toggleNavigationViews(String viewType);

        void hidePDFConversionProgressDialog();

        void showPDFConversionProgressDialog();

    }

    interface Presenter extends BasePresenter{

        void doEventOnAddAllocationClicked();

        void doEventOnAllocationDataItemClicked(String allocationId);

        void doEventOnAddAttachmentIconClicked();

        void doEventOnUploadCaptureReceiptClicked();

        void doEventOnAttachmentViewClicked();

        /**
         * Amounts are passed as raw Strings. Any parsing is left to the presenter.
         */
        void updateSubTotalAmount(String subTotal);

        void updateTax(String tax);

        void updateInvoiceDescription(String description);

        void updateInvoiceNumber(String invNumber);

        void updateInvoiceAmount(String invAmount);

        void selectDate(String date);

        /**
         * The date comes both as separate year/month/day values and as a formatted String, so the
         * two forms must agree.
         */
        void updateInvoiceDate(int year, int month, int day, String date);

        void createInvoiceOnServer();

        /**
         * A single path parameter covers both PDF and image uploads.
         */
        void uploadCapturedReceipt(String pdfOrImagePath);

        void writeReceiptDataToDatabase();

        void refreshAllocationTableData();

        void doEventOnSubmitClicked();

        void deleteAllocation(String allocationId);

        void submitAllocationToServer();

        void refreshDocumentType();

        void updateNavigationDistance(String distance);

        void updateNavigationRate(String rate);
    }

}
