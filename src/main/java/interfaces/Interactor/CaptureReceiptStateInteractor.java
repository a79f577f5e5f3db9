package interfaces.Interactor;

import model.UploadDocumentResponse;

/**
 * Declares the server calls made for a captured receipt: uploading its document bytes and creating
 * an invoice from its details. Each call takes the receipt's unique id plus a username and
 * password. Each listener callback hands that id back, so one listener can tell which receipt a
 * result belongs to.
 */
public interface CaptureReceiptStateInteractor {
    /**
     * Takes the credentials, the document's id, type id and file name, and the raw document bytes.
     */
    void uploadDocumentToServer(String receiptUniqueId,
                                String username,
                                String password,
                                String documentId,
                                String documentTypeId,
                                String fileName,
                                byte[] documentBytes,
                                OnDocumentUploadFinishedListener onDocumentUploadFinishedListener);

    /**
     * All invoice values, amount and date included, are passed as strings, so any formatting is
     * left to the caller and implementation.
     */
    void createInvoiceOnServer(String receiptUniqueId,
                               String username,
                               String password,
                               String invoiceNumber,
                               String invoiceAmount,
                               String documentOraseq,
                               String invoiceDate,
                               String vendorBpCode,
                               String invoiceDescription,
                               OnCreateInvoiceFinishedListener onCreateInvoiceFinishedListener);

    /**
     * On success the server's upload response is handed back; on failure only a message is given.
     */
    interface OnDocumentUploadFinishedListener {
        void onDocumentUploadedToServerSuccessfully(String receiptUniqueId, UploadDocumentResponse response);

        void onDocumentUploadToServerFailed(String receiptUniqueId, String message);
    }

    /**
     * Success carries only the receipt's unique id; failure carries that id and a message.
     */
    interface OnCreateInvoiceFinishedListener {
        void onInvoiceCreateSuccessfully(String receiptUniqueId);

        void onInvoiceCreatedFailed(String receiptUniqueId, String message);
    }

}
