/*
 * Declares data access for the receipt detail screen, covering a receipt, document types, flysheet
 * structures and flysheet allocation data. Receipts and allocation data are read from and written
 * to the database. Flysheet structures can come from either the database or the server and are
 * stored with insert-or-replace, and allocation data is sent to the server as XML. Loads and the
 * server insert report through nested listeners, while local writes and deletes return nothing.
 * Flysheet records are keyed by a document oraseq and flysheet oraseq pair.
 */
package interfaces.Interactor;

import java.util.List;

import model.DocumentType;
import model.FlysheetAllocationModel;
import model.FlysheetFields;
import model.ModelResponseXML.FlysheetStructureResponse;
import model.Receipt;

public interface ReceiptDetailInteractor {
    /**
     * The result comes back only through the listener, as one receipt or a failure message.
     */
    void loadReceiptFromDatabase(String receiptId,
                                 OnReceiptLoadFinishedListener onReceiptLoadFinishedListener);

    void updateReceiptInDatabase(Receipt receipt);

    /**
     * Takes the username and password to send, and whether to use the V10x service path.
     */
    void loadDocumentTypeFromServer(String username,
                                    String password,
                                    boolean isInV10xMode,
                                    OnDocumentTypeLoadFinishedListener onDocumentTypeLoadFinishedListener);

    /**
     * Together with insertDocumentTypeInDatabase, this lets stored types be cleared and then
     * refilled one type at a time.
     */
    void deleteAllDocumentTypeFromDatabase();

    void insertDocumentTypeInDatabase(DocumentType documentType);

    void loadFlysheetStructureFromDatabase(String documentOraseq,
                                           String flysheetOraseq,
                                           OnFlysheetStructureLoadFinishedListener
                                                   onFlysheetStructureLoadFinishedListener);

    /**
     * Needs credentials because it goes to the server, and it reports through
     * onFlysheetStructureLoadedSuccess rather than the database success callback.
     */
    void loadFlysheetStructureFromServer(String username,
                                         String password,
                                         String documentOraseq,
                                         String flysheetOraseq,
                                         OnFlysheetStructureLoadFinishedListener
                                                 onFlysheetStructureLoadFinishedListener);

    /**
     * Unlike the allocation-detail variant, this takes no line number and yields a list of models.
     */
    void loadFlysheetAllocationModelDataFromDatabase(String documentOraseq,
                                                     String flysheetOraseq,
                                                     OnFlysheetAllocationModelLoadFinishedListener
                                                             onFlysheetAllocationModelLoadFinishedListener);

    /**
     * Removes a single allocation line, identified by its line number within the document and
     * flysheet pair.
     */
    void deleteFlysheetAllocationModelDataFromDatabase(String documentOraseq,
                                                       String flysheetOraseq,
                                                       String lineNumber);

    /**
     * Insert-or-replace, so storing the structure for the same document and flysheet again is
     * meant to overwrite it.
     */
    void insertOrReplaceFlysheetStructureInDatabase(String receiptUniqueId,
                                                    String documentOraseq,
                                                    String flysheetOraseq,
                                                    List<FlysheetFields> flysheetFields);

    /**
     * Sends a receipt's allocation data to the server; the XML data is passed along unchanged.
     */
    void insertFlysheetAllocationDataToServer(String documentOraseq,
                                              String flysheetOraseq,
                                              String flysheetXmlData,
                                              OnFlysheetAllocationDataInsertionFinishedListener onFlysheetAllocationDataInsertionFinishedListener);

    /**
     * Only a server success callback is declared, unlike the home interactor's listener, which
     * also has a database success callback.
     */
    interface OnDocumentTypeLoadFinishedListener {
        void onDocumentTypeLoadedSuccessFromServer(DocumentType documentType);

        void onDocumentTypeLoadedFailure(String message);
    }

    /**
     * Success carries one receipt, not a list.
     */
    interface OnReceiptLoadFinishedListener {
        void onReceiptLoadedSuccessFromDatabase(Receipt receipt);

        void onReceiptLoadedFailure(String message);
    }

    /**
     * Server success carries the raw structure response with its flysheet oraseq; database success
     * carries parsed fields.
     */
    interface OnFlysheetStructureLoadFinishedListener {
        void onFlysheetStructureLoadedSuccess(String flysheetOraseq, FlysheetStructureResponse flysheetStructureResponse);

        void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFields);

        void onFlysheetStructureLoadedFailure(String message);
    }

    /**
     * Only a success callback is declared, and it carries the list of models for the document and
     * flysheet pair.
     */
    interface OnFlysheetAllocationModelLoadFinishedListener {
        void onFlysheetAllocationModelLoadedSuccessFromDatabase(List<FlysheetAllocationModel> flysheetAllocationModels);
    }

    /**
     * Success carries no data; failure carries a message.
     */
    interface OnFlysheetAllocationDataInsertionFinishedListener {
        void onFlysheetAllocationDataInsertedSuccessfully();

        void onFlysheetAllocationDataInsertionFailed(String message);
    }

}
