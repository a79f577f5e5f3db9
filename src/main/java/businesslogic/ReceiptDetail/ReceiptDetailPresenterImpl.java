/*
 * Presenter for one receipt's detail screen, moving the receipt through the Capture, Created,
 * Validate and Submitted states by chaining asynchronous interactor callbacks. Uploading goes from
 * the PDF build (onPDFCreated) to document upload, then invoice creation, then a flysheet
 * structure fetch, then loading allocations from the database into the table. Submitting sends the
 * allocation list as an XML body and marks the receipt Submitted. The loaded receipt, the tab
 * state and the flysheet and allocation lists are shared across these callbacks and change in
 * place. Most steps read mReceipt, so the receipt must be loaded before they run.
 */
package businesslogic.ReceiptDetail;

import businesslogic.CaptureReceiptStateInteractorImpl;

import interfaces.CreatePDFInterface;
import interfaces.Interactor.CaptureReceiptStateInteractor;
import interfaces.Interactor.ReceiptDetailInteractor;
import interfaces.contract.ReceiptDetail.ReceiptDetailContract;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.AllocationTableData;
import model.AppSingleton;
import model.DocumentType;
import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.ModelResponseXML.FlysheetStructureResponse;
import model.Receipt;
import model.UploadDocumentResponse;

import util.BusinessUtils;
import util.DateUtils;
import util.FileUtils;
import util.TimeUtils;

/**
 * Acts as the listener for every interactor callback and for PDF creation. It passes this instance
 * to each asynchronous call and continues the flow in the matching callback.
 */
public class ReceiptDetailPresenterImpl implements ReceiptDetailContract.Presenter,
        ReceiptDetailInteractor.OnDocumentTypeLoadFinishedListener,
        ReceiptDetailInteractor.OnReceiptLoadFinishedListener,
        ReceiptDetailInteractor.OnFlysheetStructureLoadFinishedListener,
        ReceiptDetailInteractor.OnFlysheetAllocationModelLoadFinishedListener,
        ReceiptDetailInteractor.OnFlysheetAllocationDataInsertionFinishedListener,
        CaptureReceiptStateInteractor.OnDocumentUploadFinishedListener,
        CaptureReceiptStateInteractor.OnCreateInvoiceFinishedListener,
        CreatePDFInterface {

    /**
     * Labels shown in the allocation area: while the structure downloads online, after a download
     * failure, once the structure is ready, and while reading it offline.
     */
    private static final String CONSTANT_DOWNLOADING_ALLOCATION = "Downloading";
    private static final String CONSTANT_DOWNLOAD_FLYSHEET_STRUCTURE = "Download Flysheet Structure";
    private static final String CONSTANT_ADD_ALLOCATION = "Add Allocation";
    private static final String CONSTANT_FETCHING_ALLOCATION = "Fetching Allocation";
    /**
     * Starts true and is cleared by the two flysheet structure callbacks, or offline when the
     * structure is read from the database. Until then, Add Allocation taps are ignored.
     */
    private boolean isFlysheetStructureRefreshing = true;
    /**
     * Receives all UI updates. Almost every use is guarded against null, so the presenter keeps
     * working with no view attached.
     */
    private ReceiptDetailContract.View mView;
    private ReceiptDetailInteractor mReceiptDetailInteractor;
    private CaptureReceiptStateInteractor mCaptureReceiptStateInteractor;
    /**
     * One of "Capture", "Created", "Validate" or "Submitted". It is moved forward by the upload,
     * invoice and insertion success callbacks, and it picks the branch in the click handlers.
     */
    private String mReceiptTabState;
    private String mReceiptUniqueId;
    /**
     * Set only by onReceiptLoadedSuccessFromDatabase. The setters below change it in memory only
     * until writeReceiptDataToDatabase is called.
     */
    private Receipt mReceipt;
    private List<FlysheetFields> mFlysheetFieldList;
    private List<FlysheetAllocationModel> mFlysheetAllocationModelList;
    /**
     * Rows shown in the allocation table, built from mFlysheetAllocationModelList by
     * getFilteredAllocationTableData. deleteAllocation keeps the two lists in step.
     */
    private List<AllocationTableData> mAllocationTableDataList;
    /**
     * Highest numeric allocation line number found by getMaxLineNumber. The next inserted
     * allocation gets mLines + 1.
     */
    private int mLines = 0;
    /**
     * Starts as the constructor argument and is replaced by the loaded receipt's own type.
     * getInvoiceAmount uses it to choose between a computed and a stored amount.
     */
    private String mReceiptType;
    /**
     * Tags passed to the view's confirmation dialog so it can tell apart an upload, an invoice
     * creation, a normal submit, and a submit whose allocations exceed the invoice amount.
     */
    public static final String TAG_DIALOG_CONFIRMATION_UPLOAD_RECEIPT= "dialog_tag_upload_receipt";
    public static final String TAG_DIALOG_CONFIRMATION_CREATE_INVOICE= "dialog_tag_create_invoice";
    public static final String TAG_DIALOG_CONFIRMATION_SUBMIT_ALLOCATION_DEFAULT= "dialog_default_submit_alloc";
    public static final String TAG_DIALOG_CONFIRMATION_SUBMIT_ALLOCATION_INVOICE_DIFFERENCE= "dialog_submit_alloc_inv_diff";

    /**
     * Creates its own interactors and registers itself with the view. Nothing is loaded until
     * start() runs.
     */
    public ReceiptDetailPresenterImpl(ReceiptDetailContract.View view, String receiptTabState,
                                      String receiptUniqueId, String receiptType) {
        mView = view;
        mReceiptTabState = receiptTabState;
        mReceiptUniqueId = receiptUniqueId;
        mReceiptType = receiptType;
        mReceiptDetailInteractor = new ReceiptDetailInteractorImpl();
        mCaptureReceiptStateInteractor = new CaptureReceiptStateInteractorImpl();
        if(mView != null)
            mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The view is laid out for the tab state before the receipt arrives. The receipt fields
        // are filled in later by the load callback.
        if(mView != null)
            mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
        if(mReceiptDetailInteractor != null)
            mReceiptDetailInteractor.loadReceiptFromDatabase(mReceiptUniqueId, this);
        // This reads mReceipt, so the load callback must have set it by the time
        // loadReceiptFromDatabase returns.
        List<String> receiptAttachments = FileUtils.getInstance().getInvoiceAttachmentsPathList(mReceipt.getReceiptUniqueId());
        if(mView != null){
            // The upload icon is enabled only when the receipt has at least one attachment on disk
            // to turn into a PDF.
            if(receiptAttachments.isEmpty()){
                mView.disableCapturedReceiptUploadIcon();
            }
            else
                mView.enableCapturedReceiptUploadIcon();
        }
    }

    @Override
    public void refreshDocumentType() {
        // The refresh icon stays hidden until one of the document type callbacks restores it,
        // which blocks repeat requests while one is in flight.
        if(mView != null){
            mView.showDocumentTypeProgressBar();
            mView.hideRefreshDocumentTypeIcon();
        }
        if(mReceiptDetailInteractor != null)
            mReceiptDetailInteractor.loadDocumentTypeFromServer(AppSingleton.getInstance().getCachedTenantIdWithUsername(),
                    AppSingleton.getInstance().getCachedPassWord(),
                    AppSingleton.getInstance().isInV10xMode(),
                    this);
    }

    @Override
    public void updateInvoiceNumber(String invoiceNumber) {
        if(mReceipt != null){
            mReceipt.setInvoiceNumber(invoiceNumber);
        }
    }

    @Override
    public void updateNavigationRate(String rate) {
        if(mReceipt != null){
            mReceipt.setRate(rate);
            String calculatedInvoiceAmount = getInvoiceAmount(mReceiptType, mReceipt);
            if(mView != null){
                mView.setInvoiceAmount(calculatedInvoiceAmount);
            }
            updateInvoiceAmount(calculatedInvoiceAmount);
        }
    }

    @Override
    public void updateNavigationDistance(String distance) {
        if(mReceipt != null){
            mReceipt.setDistance(distance);
            String calculatedInvoiceAmount = getInvoiceAmount(mReceiptType, mReceipt);
            if(mView != null){
                mView.setInvoiceAmount(calculatedInvoiceAmount);
            }
            updateInvoiceAmount(calculatedInvoiceAmount);
        }
    }

    @Override
    public void updateSubTotalAmount(String subTotalAmount) {
        if(mReceipt != null)
            mReceipt.setSubtotalAmount(subTotalAmount);
    }

    @Override
    public void updateTax(String tax) {
        if(mReceipt != null)
            mReceipt.setTaxAmount1(tax);
    }

    @Override
    public void updateInvoiceAmount(String invoiceAmount) {
        if(mReceipt != null)
            mReceipt.setInvoiceAmount(invoiceAmount);
    }

    @Override
    public void selectDate(String datePickerDialogTag) {
        if(mReceipt == null)
            return;
        Date date = DateUtils.convertStringToDate(mReceipt.getCreationDate(), DateUtils.getSimpleDateFormat("MMM dd, yyyy"));
        Calendar c = DateUtils.toCalendar(date);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. updateInvoiceDate gets it back in the same form from the
        // picker and sets it unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if(mView != null){
            mView.openDatePickerDialog(year, month, day, datePickerDialogTag);
        }
    }

    @Override
    public void updateInvoiceDate(int year, int month, int dayOfMonth, String datePickerDialogTag) {
        Calendar c = TimeUtils.getDefaultCalendar();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.YEAR, year);
        Date date = c.getTime();
        if (mReceipt != null)
            mReceipt.setCreationDate(DateUtils.formatDate(date, DateUtils.getSimpleDateFormat("MMM dd, yyyy")));
        if (mView != null)
            mView.setDate(DateUtils.formatDate(date, DateUtils.getSimpleDateFormat("MMM dd, yyyy")));
    }

    @Override
    public void updateInvoiceDescription(String description) {
        if(mReceipt != null)
            mReceipt.setDescription(description);
    }

    @Override
    public void doEventOnUploadCaptureReceiptClicked() {
        if(mReceiptTabState.equalsIgnoreCase("Capture")){
            if(mReceipt != null){
                String invoiceNumber = mReceipt.getInvoiceNumber();
                // A number of only spaces counts as missing because of trim().
                if(invoiceNumber == null || invoiceNumber.trim().isEmpty() ||
                        mReceipt.getDocumentTypeOraseq() == null){
                    if(mView != null)
                        mView.showMessageAlertDialog("Document Type or Invoice number is missing.");
                }
                else{
                    if(mView != null)
                        mView.showConfirmationDialog(TAG_DIALOG_CONFIRMATION_UPLOAD_RECEIPT);
                }
            }
            else{
                if(mView != null)
                    mView.showMessageAlertDialog("Document Type or Invoice number is missing.");
            }
        }
    }

    @Override
    public void uploadCapturedReceipt(String docSizeType) {
        if(mReceipt != null){
            // Upload and refresh controls are hidden first so the receipt can't be re-uploaded or
            // its document type changed while the chain is running.
            if(mView != null){
                mView.hideCapturedReceiptUploadIcon();
                mView.showCapturedReceiptUploadProgressBar();
                mView.hideRefreshDocumentTypeIcon();
                mView.showPDFConversionProgressDialog();
            }
            new CreatePDFManager(mReceipt.getReceiptUniqueId(),
                    FileUtils.getInstance().getInvoiceAttachmentsImageFiles(mReceipt.getReceiptUniqueId()),
                    docSizeType,
                    ReceiptDetailPresenterImpl.this
                    ).execute();
        }
    }

    @Override
    public void writeReceiptDataToDatabase() {
        if(mReceiptDetailInteractor != null){
            if(mReceipt != null)
                mReceiptDetailInteractor.updateReceiptInDatabase(mReceipt);
        }
    }

    @Override
    public void doEventOnAddAllocationClicked() {
        if(mReceipt == null)
            return;
        if(isFlysheetStructureRefreshing)
            return;
        if(mFlysheetFieldList == null || mFlysheetFieldList.isEmpty()){
            if(!isFlysheetStructureRefreshing)
                fetchFlysheetStructureFromRepository();
            return;
        }
        // In Created the invoice is not yet on the server, so the tap offers to create it, the
        // same as Submit does.
        if(mReceiptTabState.equals("Created")){
            if(mView != null)
                mView.showConfirmationDialog(TAG_DIALOG_CONFIRMATION_CREATE_INVOICE);
        }
        else if(mReceiptTabState.equals("Validate")){
            if(mView != null)
                mView.navigateToAddAllocationActivity("INSERT",
                        mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(),
                        String.valueOf(mLines+1), mReceipt.getInvoiceAmount(), mReceipt.getDescription());
        }
    }

    @Override
    public void doEventOnAllocationDataItemClicked(String lineNumber) {
        if(mView == null)
            return;
        if(mReceiptTabState.equals("Submitted")){
            mView.navigateToAddAllocationActivity("VIEW_ONLY",
                    mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), lineNumber,
                    mReceipt.getInvoiceAmount(), mReceipt.getDescription());
        }
        else{
            mView.navigateToAddAllocationActivity("UPDATE",
                    mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), lineNumber,
                    mReceipt.getInvoiceAmount(), mReceipt.getDescription());
        }
    }

    @Override
    public void createInvoiceOnServer() {
        if(mView != null)
            mView.showProgressbarSnackBar("Creating Invoice");
        if(mCaptureReceiptStateInteractor != null){
                // The receipt unique id is read as a "yyyyMMddHHmmss" timestamp and reformatted as
                // "dd-MMM-yy" to give the invoice date sent to the server.
                String formattedDateForInvoice = DateUtils.convertedFormattedDate(
                        mReceipt.getReceiptUniqueId(),
                        DateUtils.getSimpleDateFormat("yyyyMMddHHmmss"), DateUtils.getSimpleDateFormat
                                ("dd-MMM-yy"));
                mCaptureReceiptStateInteractor.createInvoiceOnServer(
                mReceipt.getReceiptUniqueId(),
                AppSingleton.getInstance().getCachedTenantIdWithUsername(),
                AppSingleton.getInstance().getCachedPassWord(),
                mReceipt.getInvoiceNumber(),
                mReceipt.getInvoiceAmount(),
                mReceipt.getDocumentOraseq(),
                formattedDateForInvoice,
                mReceipt.getVendorId(),
                mReceipt.getDescription(),
                this
            );
        }
    }

    @Override
    public void doEventOnSubmitClicked() {
        if(mReceipt == null)
            return;
        if(mReceiptTabState.equals("Created")){
            if(mView != null)
                mView.showConfirmationDialog(TAG_DIALOG_CONFIRMATION_CREATE_INVOICE);
        }
        else if(mReceiptTabState.equals("Validate")){
            // With no structure loaded in Validate, the tap does nothing and shows no message.
            if(mFlysheetFieldList != null && !mFlysheetFieldList.isEmpty()){
                if(mFlysheetAllocationModelList != null && !mFlysheetAllocationModelList.isEmpty()){
                    /*
                    warn when the allocated total exceeds the invoice amount
                     */
                    float totalInvoiceAmount = getTotalInvoiceAmount(mAllocationTableDataList);
                    // If the invoice amount does not parse, it stays 0. Then any positive
                    // allocation total shows the difference warning.
                    float invoiceAmount = 0;
                    try {
                        invoiceAmount = Float.parseFloat(mReceipt.getInvoiceAmount());
                    } catch (Exception e){
                    }
                    // Example: allocations of 70 and 50 total 120 against an invoice of 100, so
                    // the invoice-difference confirmation is shown. A total of exactly 100 gets
                    // the default one.
                    if(totalInvoiceAmount > invoiceAmount){
                        if(mView != null)
                            mView.showConfirmationDialog(TAG_DIALOG_CONFIRMATION_SUBMIT_ALLOCATION_INVOICE_DIFFERENCE);
                    }
                    else{
                        if(mView != null)
                            mView.showConfirmationDialog(TAG_DIALOG_CONFIRMATION_SUBMIT_ALLOCATION_DEFAULT);
                    }
                }
                else{
                    if(mView != null){
                        mView.showMessageAlertDialog("Please add allocations before submitting the invoice.");
                    }
                }
            }

        }
    }

    @Override
    public void doEventOnAddAttachmentIconClicked() {
        if(mView != null)
            mView.navigateToAddAttachmentActivity(mReceipt.getReceiptUniqueId());
    }

    @Override
    public void submitAllocationToServer() {
        if(mView != null)
            mView.showProgressbarSnackBar("Submitting Invoice");
        if(mReceiptDetailInteractor != null){
            updateFlysheetAllocModelListBeforeInsertion(mReceipt, mFlysheetAllocationModelList);
            mReceiptDetailInteractor.insertFlysheetAllocationDataToServer(
                    mReceipt.getDocumentOraseq(),
                    mReceipt.getFlysheetOraseq(),
                    BusinessUtils.getXMLBodyForFlysheetInsertion(mFlysheetAllocationModelList),
                    this);
            }
    }

    /**
     * Changes the allocation models in place. In each model only the first APRDIST_REGINV_ORASEQ
     * field is set, and models with no field values are skipped.
     */
    private void updateFlysheetAllocModelListBeforeInsertion(Receipt receipt,
                                                        List<FlysheetAllocationModel> flysheetAllocationModelList) {
        if(flysheetAllocationModelList == null || flysheetAllocationModelList.isEmpty())
            return;
        for(FlysheetAllocationModel allocationModel : flysheetAllocationModelList){
            List<FlysheetFieldValue> fieldValueList = allocationModel.getFlysheetFieldValueList();
            if(fieldValueList == null || fieldValueList.isEmpty())
                continue;
            for(FlysheetFieldValue flysheetFieldValue : fieldValueList){
                if(flysheetFieldValue.getFlysheetFieldColumnName().equals("APRDIST_REGINV_ORASEQ")){
                    // The document oraseq comes from the upload response stored in
                    // onDocumentUploadedToServerSuccessfully.
                    flysheetFieldValue.setFlysheetAllocationValue(receipt.getDocumentOraseq());
                    break;
                }
            }
        }
    }

    @Override
    public void deleteAllocation(String lineNumber) {
        if(mAllocationTableDataList != null){
           for(int i=0; i<mAllocationTableDataList.size(); i++){
               AllocationTableData allocationTableData = mAllocationTableDataList.get(i);
               if(allocationTableData.getLineNumber().equals(lineNumber)){
                   mAllocationTableDataList.remove(i);
                   break;
               }
           }
        }
        if(mFlysheetAllocationModelList != null){
            for(int i=0; i< mFlysheetAllocationModelList.size(); i++){
                FlysheetAllocationModel flysheetAllocationModel = mFlysheetAllocationModelList.get(i);
                if(flysheetAllocationModel.getLineNumber().equals(lineNumber)){
                    mFlysheetAllocationModelList.remove(i);
                    break;
                }
            }
        }
        if(mReceiptDetailInteractor != null){
            mReceiptDetailInteractor.deleteFlysheetAllocationModelDataFromDatabase(
                    mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), lineNumber);
        }
        if(mView != null)
            mView.showAllocationTableData(mAllocationTableDataList, mReceiptTabState, getTotalInvoiceAmount(mAllocationTableDataList));
    }

    @Override
    public void refreshAllocationTableData() {
        if(mReceiptDetailInteractor != null){
            mReceiptDetailInteractor.loadFlysheetAllocationModelDataFromDatabase(
                    mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), this);
        }
    }

    @Override
    public void doEventOnAttachmentViewClicked() {
        if(mView != null)
            mView.navigateToAttachmentActivity(mReceipt.getReceiptUniqueId());
    }


    @Override
    public void onReceiptLoadedSuccessFromDatabase(Receipt receipt) {
        mReceipt = receipt;
        // The stored receipt type replaces the one passed to the constructor, so the amount
        // computation follows the saved receipt.
        mReceiptType = mReceipt.getReceiptType();
        if(mView != null){
            mView.setVendor(getVendorDetail());
            mView.setDocumentType(mReceipt.getDocumentTypeDesc());
            mView.setInvoiceNumber(mReceipt.getInvoiceNumber());
            mView.setInvoiceAmount(getInvoiceAmount(mReceiptType, mReceipt));
            mView.setTaxTitle(BusinessUtils.getTaxNameFromTaxCode(mReceipt.getTaxCode1()));
            mView.setSubtotalAmount(mReceipt.getSubtotalAmount());
            mView.setTaxAmount(mReceipt.getTaxAmount1());
            mView.setNavigationDistance(mReceipt.getDistance());
            mView.setNavigationRate(mReceipt.getRate());
            mView.setDate(mReceipt.getCreationDate());
            mView.setDescription(mReceipt.getDescription());
            switch(mReceiptTabState){
                case "Capture":
                    if(mView != null){
                        mView.initFragmentInvoiceAttachmentViewPager(FileUtils.getInstance().getInvoiceAttachmentsPathList(mReceipt.getReceiptUniqueId()));
                    }
                    break;
                case "Created":
                    initDefaultAttachmentView();
                    break;
                case "Validate":
                    fetchFlysheetStructureFromRepository();
                    initDefaultAttachmentView();
                    break;
                case "Submitted":
                    if(mReceiptDetailInteractor != null){
                        mReceiptDetailInteractor.loadFlysheetAllocationModelDataFromDatabase(
                                mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), this);
                    }
                    initDefaultAttachmentView();
                default:
                    break;
            }

        }
    }

    /**
     * Navigation receipts get rate times distance rounded to two decimals. Other types return the
     * stored invoice amount unchanged. A null receipt gives "0.00".
     */
    private String getInvoiceAmount(String receiptType, Receipt receipt) {
        if(receipt == null)
            return "0.00";
        // navigation receipts: amount is rate times distance
        if(receiptType.equalsIgnoreCase("NavigationReceipts") ||
                receiptType.equalsIgnoreCase("ManualNavigationReceipts")){
            double distance = 0.00D;
            double rate = 0.00D;
            try {
                // Only the first space-separated token is parsed, so "12.5 km" gives 12.5. If
                // distance fails to parse, rate is never parsed and stays 0. If rate fails, it
                // stays 0. Either way the product is 0.
                distance = Double.parseDouble(receipt.getDistance().split(" ")[0].trim());
                rate = Double.parseDouble(receipt.getRate());
            } catch (Exception e) {
            }
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros. It uses
            // English symbols, so Double.valueOf can parse the result.
            DecimalFormat limitedDecimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            String limtedDecimalPlacesString = limitedDecimalFormat.format(rate*distance);
            // Turning the result into a Double and back always gives at least one decimal. For
            // example, 12.5 × 0.4 = 5 formats as "5" and is returned as "5.0", and 10 × 0.3456 =
            // 3.456 becomes "3.46".
            return String.valueOf(Double.valueOf(limtedDecimalPlacesString));
        }
        return receipt.getInvoiceAmount();
    }

    /**
     * Shows the first attachment path as the thumbnail, with the total image count. With no
     * attachments the view is left untouched.
     */
    private void initDefaultAttachmentView() {
        if(mView != null){
            List<String> attachments = FileUtils.getInstance().getInvoiceAttachmentsPathList(mReceipt.getReceiptUniqueId());
            if(attachments != null && !attachments.isEmpty()){
                String invoiceThumbnailPath = attachments.get(0);
                mView.setDefaultReceiptAttachmentView(invoiceThumbnailPath);
                mView.setImageCountInAttachmentView(attachments.size());
            }
        }
    }

    /**
     * Online, this shows progress and asks the server. The result is cached and re-read through
     * onFlysheetStructureLoadedSuccess. Offline, it reads the stored structure directly and clears
     * the refreshing flag first, because no server callback will do it.
     */
    private void fetchFlysheetStructureFromRepository() {
        if(AppSingleton.getInstance().isInOnlineMode()){
            if(mView != null){
                mView.showAllocationProgressBar();
                mView.setAllocationText(CONSTANT_DOWNLOADING_ALLOCATION);
            }
            if(mReceiptDetailInteractor != null)
                mReceiptDetailInteractor.loadFlysheetStructureFromServer(AppSingleton.getInstance().getCachedTenantIdWithUsername(),
                        AppSingleton.getInstance().getCachedPassWord(), mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), this);
        }
        else{
            if(mView != null){
                mView.setAllocationText(CONSTANT_FETCHING_ALLOCATION);
            }
            isFlysheetStructureRefreshing = false;
            if(mReceiptDetailInteractor != null)
                mReceiptDetailInteractor.loadFlysheetStructureFromDatabase(mReceipt.getDocumentOraseq(),
                        mReceipt.getFlysheetOraseq(), this);
        }
    }

    @Override
    public void onReceiptLoadedFailure(String message) {
        if(mView != null)
            mView.showAlertMessageSnackbar(message);
    }

    /**
     * Built from the cached employee code and name, trimmed and joined with "-". Example: " V01 "
     * and " Acme" give "V01-Acme". A null code gives "-Acme", and both null give an empty string.
     */
    private String getVendorDetail() {
        String vendorDetail = "";
        String vendorId = AppSingleton.getInstance().getEmpBpCode();
        String vendorName = AppSingleton.getInstance().getEmpBpName();
        if(vendorId != null)
            vendorDetail = vendorId.trim();
        if(vendorName != null)
            vendorDetail = vendorDetail + "-"+ vendorName.trim();
        return vendorDetail;
    }

    @Override
    public void onDocumentTypeLoadedSuccessFromServer(DocumentType documentType) {
        if(mReceiptDetailInteractor != null){
            mReceiptDetailInteractor.deleteAllDocumentTypeFromDatabase();
            mReceiptDetailInteractor.insertDocumentTypeInDatabase(documentType);
        }
        if(mReceipt != null){
            mReceipt.setDocumentTypeOraseq(documentType.getDocumentTypeOraseq());
            mReceipt.setDocumentTypeDesc(documentType.getDescription());
            mReceipt.setFlysheetOraseq(documentType.getFlysheetOraseq());
        }
        if(mView != null){
            mView.setDocumentType(documentType.getDescription());
            mView.hideDocumentTypeProgressBar();
            mView.showRefreshDocumentTypeIcon();
        }
    }

    @Override
    public void onDocumentTypeLoadedFailure(String message) {
        // A failed refresh clears the cached document types too, and the receipt keeps the values
        // it already had.
        if(mReceiptDetailInteractor != null)
            mReceiptDetailInteractor.deleteAllDocumentTypeFromDatabase();
        if(mView != null) {
            mView.hideDocumentTypeProgressBar();
            mView.showRefreshDocumentTypeIcon();
            mView.showAlertMessageSnackbar(message);
        }
    }

    @Override
    public void onDocumentUploadedToServerSuccessfully(String receiptUniqueId, UploadDocumentResponse uploadDocumentResponse) {
        if(mReceiptDetailInteractor != null){
            mReceiptTabState = "Created";
            mReceipt.setReceiptState("Created");
            mReceipt.setDocumentOraseq(uploadDocumentResponse.getDocumentOraseq());
            mReceiptDetailInteractor.updateReceiptInDatabase(mReceipt);
        }
        createInvoiceOnServer();
    }

    @Override
    public void onDocumentUploadToServerFailed(String receiptUniqueId, String message) {
        if(mView != null){
            mView.enableAllClicks();
            mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
            mView.showAlertMessageSnackbar(message);
        }
    }

    @Override
    public void onInvoiceCreateSuccessfully(String receiptUniqueId) {
        if(mReceiptDetailInteractor != null){
            mReceiptTabState = "Validate";
            mReceipt.setReceiptState("Validate");
            mReceiptDetailInteractor.updateReceiptInDatabase(mReceipt);
        }
        if(mView != null){
            mView.enableAllClicks();
            mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
            mView.hideProgressbarSnackBar();
            if(mFlysheetFieldList == null || mFlysheetFieldList.isEmpty()){
                fetchFlysheetStructureFromRepository();
                initDefaultAttachmentView();
            }
        }
    }

    @Override
    public void onInvoiceCreatedFailed(String receiptUniqueId, String message) {
        if(mView != null){
            mView.enableAllClicks();
            mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
            mView.hideProgressbarSnackBar();
            mView.hideCapturedReceiptUploadIcon();
            mView.showErrorLogDialogBox(message);
        }

    }

    @Override
    public void onFlysheetStructureLoadedSuccess(String requestedFlysheetOraseq, FlysheetStructureResponse flysheetStructureResponse) {
        isFlysheetStructureRefreshing = false;
        if(mReceiptDetailInteractor != null){
            String documentOraseq = mReceipt.getDocumentOraseq();
            String flysheetOraseq = mReceipt.getFlysheetOraseq();
            List<FlysheetFields> flysheetFieldList = flysheetStructureResponse.getFlysheetFieldsList();
            if(flysheetFieldList != null && !flysheetFieldList.isEmpty())
                mReceiptDetailInteractor.insertOrReplaceFlysheetStructureInDatabase(mReceipt.getReceiptUniqueId(),
                        documentOraseq, flysheetOraseq, flysheetFieldList);
            mReceiptDetailInteractor.loadFlysheetStructureFromDatabase(documentOraseq, flysheetOraseq, this);
        }
    }

    @Override
    public void onFlysheetStructureLoadedFailure(String message) {
        isFlysheetStructureRefreshing = false;
        if(mView != null){
            mView.hideAllocationProgressBar();
            mView.setAllocationText(CONSTANT_DOWNLOAD_FLYSHEET_STRUCTURE);
        }

    }

    @Override
    public void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFieldList) {
        mFlysheetFieldList = flysheetFieldList;
        if(mReceiptDetailInteractor != null){
            mReceiptDetailInteractor.loadFlysheetAllocationModelDataFromDatabase(
                    mReceipt.getDocumentOraseq(), mReceipt.getFlysheetOraseq(), this);
        }
        if(mView != null){
            mView.hideAllocationProgressBar();
            mView.setAllocationText(CONSTANT_ADD_ALLOCATION);
        }
    }

    @Override
    public void onFlysheetAllocationModelLoadedSuccessFromDatabase(List<FlysheetAllocationModel> flysheetAllocationModelList) {
        mFlysheetAllocationModelList = flysheetAllocationModelList;
        mAllocationTableDataList = getFilteredAllocationTableData(mFlysheetAllocationModelList);
        mLines = getMaxLineNumber(mFlysheetAllocationModelList);
        if(mView != null)
            mView.showAllocationTableData(mAllocationTableDataList, mReceiptTabState, getTotalInvoiceAmount(mAllocationTableDataList));
    }

    /**
     * Sums the row amounts as doubles and skips any that fail to parse. An empty or null list
     * gives 0. Example: "10.5", "abc" and "4" total 14.5.
     */
    private float getTotalInvoiceAmount(List<AllocationTableData> allocationTableDataList) {
        if(allocationTableDataList == null || allocationTableDataList.isEmpty())
            return 0.0f;
        double total = 0;
        for(AllocationTableData allocationTableData : allocationTableDataList){
            String amount = allocationTableData.getAmount();
            try {
                total = total+Double.parseDouble(amount);
            } catch (Exception e){
            }
        }
        return (float) total;
    }

    /**
     * Turns each model into a row of line number, description and amount. The row defaults to
     * "Allocation <line>" and "0.00" when the APRDIST_DESC or APRDIST_DEBIT_AMT column is absent.
     * Models with a null value list are left out.
     */
    private List<AllocationTableData> getFilteredAllocationTableData(List<FlysheetAllocationModel> flysheetAllocationModelList) {
        List<AllocationTableData> allocationTableDataList = new ArrayList<>();
        if(flysheetAllocationModelList != null){
            for(FlysheetAllocationModel flysheetAllocationModel : flysheetAllocationModelList){
                List<FlysheetFieldValue> flysheetFieldValueList = flysheetAllocationModel.getFlysheetFieldValueList();
                if(flysheetFieldValueList != null){
                    String description = "Allocation "+
                            flysheetAllocationModel.getLineNumber();
                    String amount = "0.00";
                    boolean isDescriptionInitialized = false;
                    boolean isAmountIntialized = false;
                    for(FlysheetFieldValue flysheetFieldValue : flysheetFieldValueList){
                        String flysheetFieldColumnName = flysheetFieldValue.getFlysheetFieldColumnName();
                        if(flysheetFieldColumnName.equalsIgnoreCase("APRDIST_DESC")){
                            description = flysheetFieldValue.getFlysheetAllocationValue();
                            isDescriptionInitialized = true;
                        }
                        else if(flysheetFieldColumnName.equalsIgnoreCase("APRDIST_DEBIT_AMT")){
                            amount = flysheetFieldValue.getFlysheetAllocationValue();
                            isAmountIntialized = true;
                        }
                        // Scanning stops once both columns are found. If a column appears twice,
                        // the first occurrence wins only when the other column comes before the
                        // second one.
                        if(isDescriptionInitialized && isAmountIntialized)
                            break;
                    }
                    AllocationTableData allocationTableData = new AllocationTableData(
                            flysheetAllocationModel.getLineNumber(),
                            description,
                            amount
                    );
                    allocationTableDataList.add(allocationTableData);
                }
            }
        }
        return allocationTableDataList;
    }

    /**
     * Largest line number that parses as an integer. Unparsable numbers count as 0. Example: lines
     * "1", "3" and "x" give 3, and an empty list gives 0.
     */
    private int getMaxLineNumber(List<FlysheetAllocationModel> flysheetAllocationModelList) {
        int maxLineNumber = 0;
        if(flysheetAllocationModelList != null){
            for(FlysheetAllocationModel flysheetAllocationModel : flysheetAllocationModelList){
                int currentLineNumber = 0;
                try{
                    currentLineNumber = Integer.parseInt(flysheetAllocationModel.getLineNumber());
                }catch (Exception e){
                }
                maxLineNumber = currentLineNumber > maxLineNumber ? currentLineNumber : maxLineNumber;
            }
        }
        return maxLineNumber;
    }

    @Override
    public void onFlysheetAllocationDataInsertedSuccessfully() {
        if(mReceiptDetailInteractor != null){
            mReceiptTabState = "Submitted";
            mReceipt.setReceiptState("Submitted");
            mReceiptDetailInteractor.updateReceiptInDatabase(mReceipt);
        }
        if(mView != null){
            mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
            if (!isReceiptPersonal(mReceipt.getCCNumber())) {
                mView.updateCardNumber(generateMaskedCardNumber(mReceipt.getCCNumber()));
            }
            initDefaultAttachmentView();
            mView.showAllocationTableData(mAllocationTableDataList, mReceiptTabState,
                    getTotalInvoiceAmount(mAllocationTableDataList));
            mView.hideProgressbarSnackBar();
        }

    }

    @Override
    public void onFlysheetAllocationDataInsertionFailed(String message) {
        if(mView != null){
            mView.hideProgressbarSnackBar();
            mView.showAlertMessageSnackbar(message);
        }
    }

    @Override
    public void onPDFCreated(File pdfFile, int pdfPageCount) {
        if(pdfFile != null){
            byte[] attachment = FileUtils.getInstance().readFileAsByteArray(pdfFile);
            if(attachment != null){
                if(mCaptureReceiptStateInteractor != null){
                    mCaptureReceiptStateInteractor.uploadDocumentToServer(
                            mReceipt.getReceiptUniqueId(),
                            AppSingleton.getInstance().getCachedTenantIdWithUsername(),
                            AppSingleton.getInstance().getCachedPassWord(),
                            mReceipt.getDocumentId(),
                            mReceipt.getDocumentTypeOraseq(),
                            mReceipt.getReceiptFileName(),
                            attachment,
                            this);
                }
            }
            else{
                if(mView != null){
                    mView.enableAllClicks();
                    mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
                    mView.showAlertMessageSnackbar("Failed to Convert File into Byte Error");
                }
            }
        }else{
            if(mView != null){
                mView.enableAllClicks();
                mView.updateUIWithReceiptTabState(mReceiptTabState, mReceiptType);
                mView.showAlertMessageSnackbar("Unable to generate PDF file");
            }
        }
        if(mView != null)
            mView.hidePDFConversionProgressDialog();
    }

    /**
     * A null or blank card number marks the receipt as personal, and then no card number is shown.
     */
    private boolean isReceiptPersonal (String cardNumber) {
        if (cardNumber == null || cardNumber.trim().isEmpty())
            return true;
        return false;
    }

    /**
     * Left-pads the number with "#" to 16 characters. Example: "1234" becomes twelve "#" followed
     * by "1234". A number of 16 or more characters gets no padding, and a blank one gives sixteen
     * "#".
     */
    private String generateMaskedCardNumber(String cardNumber) {
        String defaultMaskedNumber = "################";

        if (cardNumber == null || cardNumber.trim().isEmpty())
            return defaultMaskedNumber;

        int maskLength = defaultMaskedNumber.length() - cardNumber.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maskLength; i++) {
            sb.append("#");
        }
        sb.append(cardNumber);

        return sb.toString();
    }
}
