package interfaces.Interactor;

import java.util.List;

import model.DocumentType;
import model.FlysheetAllocationModel;
import model.FlysheetFields;
import model.ModelResponseXML.FlysheetStructureResponse;
import model.Receipt;

/**
 * Receipt detail work across database and server: receipts, document types, flysheet structures
 * and allocation data.
 */
public interface ReceiptDetailInteractor {
    void loadReceiptFromDatabase(String type,
                                 OnReceiptLoadFinishedListener onReceiptLoadFinishedListener);

    void updateReceiptInDatabase(Receipt receipt);

    /**
     * Unlike the home variant, this takes a server URL and a scan service key as its first
     * arguments.
     */
    void loadDocumentTypeFromServer(String serverUrl,
                                    String scanServiceKey,
                                    boolean isForceUpdate,
                                    OnDocumentTypeLoadFinishedListener onDocumentTypeLoadFinishedListener);

    /**
     * Clearing and inserting stored document types are separate calls, so the caller decides their
     * sequence.
     */
    void deleteAllDocumentTypeFromDatabase();

    void insertDocumentTypeInDatabase(DocumentType documentType);

    /**
     * The database load and the server load report to the same structure listener.
     */
    void loadFlysheetStructureFromDatabase(String type,
                                           String flysheetKey,
                                           OnFlysheetStructureLoadFinishedListener
                                                   onFlysheetStructureLoadFinishedListener);

    void loadFlysheetStructureFromServer(String type,
                                         String flysheetKey,
                                         String flysheetDocument,
                                         String receiptId,
                                         OnFlysheetStructureLoadFinishedListener
                                                 onFlysheetStructureLoadFinishedListener);

    /**
     * Unlike the allocation-detail variant, this takes no receipt id and yields a list of models.
     */
    void loadFlysheetAllocationModelDataFromDatabase(String type,
                                                     String flysheetId,
                                                     OnFlysheetAllocationModelLoadFinishedListener
                                                             onFlysheetAllocationModelLoadFinishedListener);

    void deleteFlysheetAllocationModelDataFromDatabase(String type,
                                                       String receiptId,
                                                       String projectId);

    /**
     * Insert-or-replace, so storing the structure for the same receipt and flysheet type again is
     * meant to overwrite it.
     */
    void insertOrReplaceFlysheetStructureInDatabase(String type,
                                                    String receiptId,
                                                    String flysheetType,
                                                    List<FlysheetFields> flysheetFields);

    /**
     * Sends a receipt's allocation data to the server; the key is passed along unchanged.
     */
    void insertFlysheetAllocationDataToServer(String type,
                                              String key,
                                              String receiptId,
                                              OnFlysheetAllocationDataInsertionFinishedListener onFlysheetAllocationDataInsertionFinishedListener);

    interface OnDocumentTypeLoadFinishedListener {
        void onDocumentTypeLoadedSuccessFromServer(DocumentType documentType);

        void onDocumentTypeLoadedFailure(String message);
    }

    interface OnReceiptLoadFinishedListener {
        void onReceiptLoadedSuccessFromDatabase(Receipt receipt);

        void onReceiptLoadedFailure(String message);
    }

    /**
     * Server success carries the raw structure response with its type; database success carries
     * parsed fields.
     */
    interface OnFlysheetStructureLoadFinishedListener {
        void onFlysheetStructureLoadedSuccess(String type, FlysheetStructureResponse flysheetStructureResponse);

        void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFields);

        void onFlysheetStructureLoadedFailure(String message);
    }

    /**
     * Success is the only callback, so a failed load cannot be reported through this listener.
     */
    interface OnFlysheetAllocationModelLoadFinishedListener {
        void onFlysheetAllocationModelLoadedSuccessFromDatabase(List<FlysheetAllocationModel> flysheetFields);
    }

    /**
     * Insertion success has no payload; failure carries a message.
     */
    interface OnFlysheetAllocationDataInsertionFinishedListener {
        void onFlysheetAllocationDataInsertedSuccessfully();

        void onFlysheetAllocationDataInsertionFailed(String message);
    }

}
