/*
 * Declares local storage and server access for the home screen. It loads, inserts and deletes
 * receipts, replaces stored document types, fetches document types from the server, and clears
 * both the database and internal storage. Loads report through nested listeners, while writes and
 * deletes return nothing.
 */
package interfaces.Interactor;

import java.util.List;

import model.DocumentType;
import model.Receipt;

public interface HomeInteractor {
    void loadReceiptsFromDatabase(OnReceiptLoadFinishedListener onReceiptLoadFinishedListener);

    void insertReceiptsIntoDatabase(Receipt model);

    void deleteAllDocumentTypeFromDatabase();

    void insertDocumentTypeInDatabase(DocumentType model);

    void loadDocumentTypeFromDatabase(OnDocumentTypeLoadFinishedListener onDocumentTypeLoadFinishedListener);

    void deleteReceiptsFromDatabase(List<String> receiptIds);

    /**
     * Server results arrive on the same listener as database loads; isInV10xMode picks the service
     * path.
     */
    void loadDocumentTypeFromServer(String username, String password, boolean isInV10xMode, OnDocumentTypeLoadFinishedListener onDocumentTypeLoadFinishedListener);

    void clearDataFromDatabase();

    void clearDataFromInternalStorage();

    /**
     * Document types arrive one per callback rather than as a list, from either the database path
     * or the server path.
     */
    interface OnDocumentTypeLoadFinishedListener {
        void onDocumentTypeLoadedSuccessFromDatabase(DocumentType documentType);

        void onDocumentTypeLoadedSuccessFromServer(DocumentType documentType);

        void onDocumentTypeLoadedFailure(String message);
    }

    interface OnReceiptLoadFinishedListener {
        void onReceiptLoadedSuccessFromDatabase(List<Receipt> receiptList);

        void onReceiptLoadedFailure(String message);
    }
}
