package interfaces.Interactor;

import model.UploadDocumentResponse;

/**
 * Server calls for capturing a receipt: uploading the document and creating an invoice.
 */
public interface CaptureReceiptStateInteractor {
    /**
     * Takes a data string and the raw document bytes; mime and extension describe that document.
     */
    void uploadDocumentToServer(String type,
                                String staffId,
                                String token,
                                String mime,
                                String extension,
                                String data,
                                byte[] documentBytes,
                                OnDocumentUploadFinishedListener onDocumentUploadFinishedListener);

    /**
     * The date and all amounts are passed as strings, so formatting them is up to the caller.
     */
    void createInvoiceOnServer(String documentName,
                               String invoiceDate,
                               String invoiceAmount,
                               String invoiceTotalAmount,
                               String invoiceTotalAmountCurrency,
                               String staffId,
                               String type,
                               String invoiceSummary,
                               String invoiceSource,
                               OnCreateInvoiceFinishedListener onCreateInvoiceFinishedListener);

    interface OnDocumentUploadFinishedListener {
        void onDocumentUploadedToServerSuccessfully(String status, UploadDocumentResponse response);

        void onDocumentUploadToServerFailed(String status, String message);
    }

    /**
     * Success carries only the new invoice id; failure carries a status and a message.
     */
    interface OnCreateInvoiceFinishedListener {
        void onInvoiceCreateSuccessfully(String invoiceId);

        void onInvoiceCreatedFailed(String status, String message);
    }

}
