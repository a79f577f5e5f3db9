/*
 * Runs the home screen: it keeps the full receipt list in memory and shows only the receipts that
 * belong to the selected tab. start fills the header from values cached in AppSingleton. It then
 * asks HomeInteractorImpl for the document type, from the server when online and from the database
 * otherwise, and for the receipts from the database. The interactor answers through the listener
 * methods in this class. A document type from the server is stored and read back, so the header's
 * document type is only set in the database callback. Adding or deleting a receipt changes both
 * mReceiptList and the database.
 */
package businesslogic.Home;

import interfaces.Interactor.HomeInteractor;
import interfaces.contract.Home.HomeContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.AppSingleton;
import model.DocumentType;
import model.Receipt;

import util.DateUtils;
import util.FileUtils;
import util.StringUtils;

public class HomePresenterImpl implements HomeContract.Presenter, HomeInteractor.OnDocumentTypeLoadFinishedListener,
        HomeInteractor.OnReceiptLoadFinishedListener {

    /**
     * May be null; every view call in this class checks for null first, so callbacks that arrive
     * without a view only update state.
     */
    private HomeContract.View mView;
    private HomeInteractor mHomeInteractor;
    /**
     * Null until a document type loads from the database; until then, addReceiptToStack gives new
     * receipts null document-type fields.
     */
    private DocumentType mDocumentType;
    /**
     * Tab name compared directly with each receipt's state, e.g. "Capture" or "Validate".
     */
    private String mReceiptTabState;
    /**
     * Unfiltered list behind every tab; a database load replaces it as a whole rather than
     * merging.
     */
    private List<Receipt> mReceiptList = new ArrayList<>();

    public HomePresenterImpl(HomeContract.View view, String receiptTabState) {
        mView = view;
        mReceiptTabState = receiptTabState;
        // The interactor is created here and never replaced, so the null checks before its calls
        // always pass after construction.
        mHomeInteractor = new HomeInteractorImpl();
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        if (mView != null) {
            String cachedUsername = AppSingleton.getInstance().getCachedUsername();
            // Upper-cases only the first character, using the default locale; e.g. "jdoe" shows
            // the initial "J" and the name "Jdoe".
            String userInitial = String.valueOf(cachedUsername.charAt(0)).toUpperCase(Locale.getDefault());
            mView.setHVUserInitialsValue(userInitial);
            mView.setHVUserName(userInitial + cachedUsername.substring(1));

            String empBpCode = AppSingleton.getInstance().getEmpBpCode();
            String empBpName = AppSingleton.getInstance().getEmpBpName();

            // Joins the code and name with "-", each trimmed: code " 100 " and name "Main" give
            // "100-Main". A null code gives "-Main", and a null name gives "100".
            String empBpDetails = "";
            if (empBpCode != null)
            {
                empBpDetails = empBpCode.trim();
            }

            if (empBpName != null)
            {
                empBpDetails = empBpDetails + "-" + empBpName.trim();
            }

            mView.setHVEmpBpDetails(empBpDetails);

            // Either document-type callback hides this snackbar again, whether the load succeeds
            // or fails.
            mView.showProgressbarSnackBar("Fetching Document Type");
            if (AppSingleton.getInstance().isInOnlineMode()) {
                if (mHomeInteractor != null) {
                    // The receipt load starts right after the server request, without waiting for
                    // the document-type callback.
                    mHomeInteractor.loadDocumentTypeFromServer(AppSingleton.getInstance().getCachedTenantIdWithUsername(), AppSingleton.getInstance().getCachedPassWord(), AppSingleton.getInstance().isInV10xMode(), this);
                    mHomeInteractor.loadReceiptsFromDatabase(this);
                }
            } else {
                if (mHomeInteractor != null) {
                    mHomeInteractor.loadDocumentTypeFromDatabase(this);
                    mHomeInteractor.loadReceiptsFromDatabase(this);
                }
            }
        }
    }

    @Override
    public void clearAllData() {
        if (mHomeInteractor != null) {
            mHomeInteractor.clearDataFromDatabase();
            mHomeInteractor.clearDataFromInternalStorage();

            // Resets to an empty "Capture" tab, so the view gets an empty list and the no-receipt
            // label.
            mReceiptList.clear();
            mReceiptTabState = "Capture";
            if ( mView != null ) {
                showReceiptList(mReceiptList);
            }
        }
    }

    @Override
    public void logoutCurrentSession() {
        // Only the cached password is cleared; the username and employee details stay cached.
        AppSingleton.getInstance().setCachedPassword("");
        if (mView != null) {
            mView.popUpActivityFromStack();
        }
    }

    @Override
    public void updateReceiptTabState(String selectedTabReceiptState) {
        mReceiptTabState = selectedTabReceiptState;
        if (mView != null) {
            // Re-filters the full in-memory list each time, so no per-tab list has to be kept in
            // sync.
            showReceiptList(getFilteredReceiptList());
        }
    }

    /**
     * Shows the tab's receipts, with the "no receipt" label when there are none.
     */
    private void showReceiptList(List<Receipt> receiptList) {
        mView.showReceiptList(receiptList, mReceiptTabState);
        if (receiptList.isEmpty()) {
            mView.showNoReceiptTextView(mReceiptTabState);
        } else {
            mView.hideNoReceiptTextView();
        }
    }

    private List<Receipt> getFilteredReceiptList() {
        List<Receipt> filteredReceiptList = new ArrayList<>();
        // The "Validate" tab also lists receipts still in the "Created" state
        final boolean isInEvaluationMode = mReceiptTabState.equals("Validate");
        // Keeps the order of mReceiptList. With states [Created, Validate, Capture], tab
        // "Validate" gets the first two receipts and tab "Capture" gets only the third.
        for (Receipt receiptObj : mReceiptList) {
            if (receiptObj.getReceiptState().equals(mReceiptTabState)) {
                filteredReceiptList.add(receiptObj);
            } else if (isInEvaluationMode && receiptObj.getReceiptState().equals("Created")) {
                filteredReceiptList.add(receiptObj);
            }
        }
        return filteredReceiptList;
    }

    @Override
    public void addReceiptToStack(final String receiptUniqueId, final String receiptState, final String receiptType, final String invoiceAmount, final String taxCode, final String taxAmount, final String subtotalAmount, final String distance, final String rate, final String description, final Date creationDate) {
        final SimpleDateFormat mInputDateFormat = DateUtils.getSimpleDateFormat("yyyyMMddHHmmss");
        final SimpleDateFormat mOutputDateFormat = DateUtils.getSimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
        // receiptUniqueId is read as a yyyyMMddHHmmss timestamp and rewritten as MM-dd-yyyy-HH-mm-ss.
        final String invoiceNumber = DateUtils.convertedFormattedDate(receiptUniqueId, mInputDateFormat, mOutputDateFormat);

        // These fields come from the loaded document type and stay null when none has loaded yet.
        final String flysheetOraseq = mDocumentType != null ? mDocumentType.getFlysheetOraseq() : null;
        final String documentTypeOraseq = mDocumentType != null ? mDocumentType.getDocumentTypeOraseq() : null;
        // A new receipt starts with no document sequence, an empty document URL, document id "0"
        // and an empty card number.
        final String documentOraseq = null;
        final String documentUrl = "";
        final String documentId = String.valueOf(0);
        final String documentTypeDescription = mDocumentType != null ? mDocumentType.getDescription() : null;
        // Uses the current date when none is given; the date is stored as text in the "MMM dd,
        // yyyy" pattern.
        Date currentDate = creationDate;
        if (currentDate == null) {
            currentDate = DateUtils.getCurrentDate();
        }
        final String formattedCreationDate = DateUtils.formatDate(currentDate, DateUtils.getSimpleDateFormat("MMM dd, yyyy"));
        // The PDF name is derived from the unique id, so the receipt and its files share one key.
        final String invoicePdfFileName = FileUtils.getInstance().getPDFName(receiptUniqueId);
        final String ccNumber = "";
        final Receipt receipt = new Receipt(receiptUniqueId, invoiceNumber, invoiceAmount, AppSingleton.getInstance().getEmpBpCode(), AppSingleton.getInstance().getEmpBpName(),
                flysheetOraseq, documentTypeOraseq, documentOraseq, documentUrl, documentId, documentTypeDescription,
                description, formattedCreationDate, receiptState, invoicePdfFileName, taxCode, taxAmount, subtotalAmount,
                ccNumber, distance, rate, receiptType);
        if (mHomeInteractor != null) {
            // Saved to the database before it goes into the in-memory list.
            mHomeInteractor.insertReceiptsIntoDatabase(receipt);
        }
        if (mReceiptList == null) {
            mReceiptList = new ArrayList<>();
        }
        // Added at index 0, so the newest receipt comes first without sorting again; the view is
        // not refreshed here.
        mReceiptList.add(0, receipt);
    }

    @Override
    public void doEventOnReceiptDeleteFabButtonClicked(final Set<String> selectedReceiptUniqueIds) {
        // A null or empty selection does nothing at all, not even a view refresh.
        if (selectedReceiptUniqueIds != null && !selectedReceiptUniqueIds.isEmpty()) {
            if (mReceiptList != null) {
                // Removing through the iterator avoids a ConcurrentModificationException. Bitmaps
                // are deleted only for selected ids that were found in the list.
                Iterator<Receipt> iterator = mReceiptList.iterator();
                while (iterator.hasNext()) {
                    String receiptId = iterator.next().getReceiptUniqueId();
                    if (selectedReceiptUniqueIds.contains(receiptId)) {
                        iterator.remove();
                        FileUtils.getInstance().deleteInvoiceBitmapFromInternalStorage(receiptId);
                    }
                }
            }
            if (mView != null) {
                showReceiptList(getFilteredReceiptList());
            }
            if (mHomeInteractor != null) {
                // Copies the set into an ArrayList through an instance initializer; every selected
                // id goes to the database delete, even ids missing from the list.
                mHomeInteractor.deleteReceiptsFromDatabase(new ArrayList<String>() {{
                    addAll(selectedReceiptUniqueIds);
                }});
            }
        }
    }

    @Override
    public void refreshReceiptList(final String receiptTabState) {
        // Reloads the document type and receipts from the database only, even in online mode.
        // The given tab is selected after the reload; without one the current tab stays.
        if (receiptTabState != null) {
            mReceiptTabState = receiptTabState;
        }
        if (mHomeInteractor != null) {
            mHomeInteractor.loadDocumentTypeFromDatabase(this);
            mHomeInteractor.loadReceiptsFromDatabase(this);
        }
    }

    @Override
    public void onDocumentTypeLoadedSuccessFromDatabase(DocumentType documentType) {
        // Kept for later addReceiptToStack calls, which read its sequence numbers and description.
        mDocumentType = documentType;
        if (mView != null) {
            String hVDocumentType = mDocumentType.getDescription();
            mView.setHVDocumentType(StringUtils.removeNullStrings(hVDocumentType));
            mView.hideProgressbarSnackBar();
        }
    }

    @Override
    public void onDocumentTypeLoadedSuccessFromServer(DocumentType documentType) {
        if (mHomeInteractor != null) {
            // Replaces the stored document type with the server's, then reads it back so the
            // database callback updates the header and hides the snackbar.
            mHomeInteractor.deleteAllDocumentTypeFromDatabase();
            mHomeInteractor.insertDocumentTypeInDatabase(documentType);
            mHomeInteractor.loadDocumentTypeFromDatabase(this);
        }
    }

    @Override
    public void onDocumentTypeLoadedFailure(String errorMessage) {
        if (mHomeInteractor != null) {
            // A failed load also clears the stored document type.
            mHomeInteractor.deleteAllDocumentTypeFromDatabase();
        }
        if (mView != null) {
            mView.hideProgressbarSnackBar();
            mView.showAlertMessageSnackbar(errorMessage);
        }
    }

    @Override
    public void onReceiptLoadedSuccessFromDatabase(List<Receipt> receiptList) {
        mReceiptList = receiptList;
        // Sorted in place by Receipt.ReceiptOrderComparator, so this orders the list the
        // interactor passed in.
        Collections.sort(mReceiptList, Receipt.ReceiptOrderComparator);
        // Runs after mReceiptList is replaced, so leftover bitmaps are checked against the freshly
        // loaded ids.
        deleteLeftOverFilesFromStorage();
        if (mView != null) {
            // The list itself is not sent here; the view is only asked to select the stored tab.
            mView.selectTab(mReceiptTabState);
        }
    }

    @Override
    public void onReceiptLoadedFailure(String errorMessage) {
        if (mView != null) {
            mView.showAlertMessageSnackbar(errorMessage);
        }
    }

    // Removes stored invoice bitmaps that no longer belong to any receipt
    private void deleteLeftOverFilesFromStorage() {
        // Bitmap file names are compared with receipt unique ids, so each bitmap is expected to be
        // named after its receipt.
        List<String> bitmapList = FileUtils.getInstance().getInvoiceBitmapPathList();
        if (!bitmapList.isEmpty()) {
            if (mReceiptList == null || mReceiptList.isEmpty()) {
                FileUtils.getInstance().deleteAllInvoiceBitmapFromInternalStorage();
            }
            // A set makes each bitmap-name lookup constant time instead of a scan of the receipt
            // list.
            Set<String> fileNameSet = new HashSet<>();
            for (Receipt receipt : mReceiptList) {
                fileNameSet.add(receipt.getReceiptUniqueId());
            }
            Iterator<String> iterator = bitmapList.iterator();
            while (iterator.hasNext()) {
                String fileName = iterator.next();
                if (!fileNameSet.contains(fileName)) {
                    FileUtils.getInstance().deleteInvoiceBitmapFromInternalStorage(fileName);
                }
            }
        }
    }
}
