/*
 * Performs the two server calls used when submitting a captured receipt: uploading a document file
 * and creating an invoice. Each call builds a Retrofit service from the default client and picks
 * an endpoint path based on AppSingleton's isInV10xMode() flag. It then enqueues the request and
 * reports the outcome to the supplied listener, tagged with the receipt's unique id. A success
 * callback fires only when the HTTP response is successful, has a body, and the matching XML
 * parser reports success. Every other case, including network failure, goes to the failure
 * callback.
 */
package businesslogic;

import android.util.Base64;

import api.ApiClient;
import api.ApiInterface;

import interfaces.Interactor.CaptureReceiptStateInteractor;

import model.AppSingleton;
import model.UploadDocumentResponse;

import parser.CreateInvoiceResponseXMLParser;
import parser.UploadDocumentResponseXMLParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ApplicationUtils;
import util.FileUtils;

public class CaptureReceiptStateInteractorImpl implements CaptureReceiptStateInteractor {

    @Override
    public void uploadDocumentToServer(final String uniqueReceiptId,
                                       final String username,
                                       final String password,
                                       final String documentId,
                                       final String documentTypeId,
                                       final String fileName,
                                       final byte[] fileBytes,
                                       final OnDocumentUploadFinishedListener onDocumentUploadFinishedListener) {

        // The request is enqueued, so this method returns at once and the listener is called later
        // from Retrofit's callback.
        final ApiInterface apiInterface = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class);

        // Only these two upload fields are encrypted.
        final String encryptedUsername = ApplicationUtils.getEncryptedString(username);
        final String encryptedPassword = ApplicationUtils.getEncryptedString(password);

        // The file content is sent as a Base64 string inside the request, not as raw bytes.
        final String fileBytesBase64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);

        // The two modes share the endpoint name and differ only in the path segment before
        // MSPluginWS.
        final String url = AppSingleton.getInstance().isInV10xMode() ? "MSPluginWebService/MSPlugin/MSPluginWS/uploadDocument" : "MSPluginWebService/resources/MSPluginWS/uploadDocument";

        final Call<String> uploadCall = apiInterface.uploadDocumentToServer(url, encryptedUsername, encryptedPassword, documentId, documentTypeId, fileName, fileBytesBase64);

        uploadCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> call, final Response<String> response) {
                if(response.isSuccessful()) {
                    final String responseString = response.body();

                    if (responseString != null) {
                        final UploadDocumentResponse uploadDocumentResponse = UploadDocumentResponseXMLParser.parseUploadDocumentXMLData(responseString);

                        // A null result from the parser counts as failure, the same as an
                        // unsuccessful status or an empty body.
                        if (uploadDocumentResponse != null) {
                            onDocumentUploadFinishedListener.onDocumentUploadedToServerSuccessfully(uniqueReceiptId, uploadDocumentResponse);
                        } else {
                            onDocumentUploadFinishedListener.onDocumentUploadToServerFailed(uniqueReceiptId, "Upload Document Failed - ");
                        }
                    } else {
                        onDocumentUploadFinishedListener.onDocumentUploadToServerFailed(uniqueReceiptId, "Upload Document Failed - ");
                    }
                } else {
                    onDocumentUploadFinishedListener.onDocumentUploadToServerFailed(uniqueReceiptId, "Upload Document Failed - ");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                onDocumentUploadFinishedListener.onDocumentUploadToServerFailed(uniqueReceiptId, "Upload Document Failed - ");
            }
        });
    }

    @Override
    public void createInvoiceOnServer(final String uniqueReceiptId,
                                      final String username,
                                      final String password,
                                      final String invoiceNumber,
                                      final String invoiceAmount,
                                      final String documentOraseq,
                                      final String invoiceDate,
                                      final String vendorBpCode,
                                      final String invoiceDescription,
                                      final OnCreateInvoiceFinishedListener onCreateInvoiceFinishedListener) {

        // Description is passed before the vendor code here, which is the reverse of this
        // method's parameter order.
        final String createInvoiceParamStringToBeEncrypted = ApplicationUtils.getCreateInvoiceParamStringToBeEncrypted(username, password, invoiceNumber, invoiceAmount, documentOraseq, invoiceDate, invoiceDescription, vendorBpCode);
        // Unlike the upload, all invoice fields, username and password included, travel as one
        // encrypted parameter string.
        final String createInvoiceParamStringEncrypted = ApplicationUtils.getEncryptedString(createInvoiceParamStringToBeEncrypted);

        final ApiInterface apiInterface = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class);

        final String url = AppSingleton.getInstance().isInV10xMode() ? "MSPluginWebService/MSPlugin/MSPluginWS/CreateInvoice" : "MSPluginWebService/resources/MSPluginWS/CreateInvoice";

        // Logged before the request, one field per line. The username and password are not
        // included.
        FileUtils.appendLog(uniqueReceiptId + "\n" + invoiceNumber + "\n" + invoiceAmount + "\n" + documentOraseq + "\n" + invoiceDate + "\n" + vendorBpCode + "\n" + invoiceDescription + "\n");

        final Call<String> createInvoiceCall = apiInterface.createInvoice(url, createInvoiceParamStringEncrypted);

        createInvoiceCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> call, final Response<String> response) {

                // This is built before the status check, so every logged response and every
                // failure message carries three parts under numbered headings: the body, the
                // response's string form and the error body. A missing body appears as the text
                // null through string concatenation.
                final String responseString = "1\n" + response.body() + "\n\n" + "2\n" + response.toString() + "\n\n" + "3\n" + response.errorBody();

                FileUtils.appendLog(responseString);

                if (response.isSuccessful()) {
                    final String responseStringSuccess = response.body();

                    if (responseStringSuccess != null) {
                        // A successful HTTP status alone is not enough; the parser must also
                        // report that the invoice was created.
                        final boolean isInvoiceCreatedSuccessfully = CreateInvoiceResponseXMLParser.parseCreateInvoiceXMLData(responseStringSuccess);

                        if (isInvoiceCreatedSuccessfully) {
                            onCreateInvoiceFinishedListener.onInvoiceCreateSuccessfully(uniqueReceiptId);
                        } else {
                            onCreateInvoiceFinishedListener.onInvoiceCreatedFailed(uniqueReceiptId, "Create Invoice Failed - \n" + responseString);
                        }
                    } else {
                        onCreateInvoiceFinishedListener.onInvoiceCreatedFailed(uniqueReceiptId, "Create Invoice Failed - \n" + responseString);
                    }
                } else {
                    onCreateInvoiceFinishedListener.onInvoiceCreatedFailed(uniqueReceiptId, "Create Invoice Failed - \n" + responseString);
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                FileUtils.appendLog("on Failure\n\n");

                // Network-level failures pass the exception message twice, plain and localized, to
                // both the log and the listener.
                final String responseString = t.getMessage() + "\n\n" + t.getLocalizedMessage();
                FileUtils.appendLog(responseString);
                t.printStackTrace();
                onCreateInvoiceFinishedListener.onInvoiceCreatedFailed(uniqueReceiptId, "On Failure" + "Create Invoice Failed - \n" + responseString);
            }

        });
    }
}
