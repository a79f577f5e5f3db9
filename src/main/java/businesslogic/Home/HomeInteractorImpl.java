/*
 * Holds the home screen's data operations. These are fetching document types from the plugin web
 * service and caching them locally, reading and deleting receipts, and wiping local tables and
 * stored invoice files. Server results arrive asynchronously through Retrofit's enqueue and go to
 * OnDocumentTypeLoadFinishedListener. Database reads call their listeners before returning.
 * clearDataFromDatabase covers the LOV, flysheet allocation, flysheet field and receipt tables;
 * the document type table is removed separately through deleteAllDocumentTypeFromDatabase.
 */
package businesslogic.Home;

import api.ApiClient;
import api.ApiInterface;

import database.DocumentTypeLocalDataSource;
import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVLocalDataSource;
import database.ReceiptLocalDataSource;

import interfaces.Interactor.HomeInteractor;

import java.util.List;

import model.DocumentType;
import model.Receipt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import util.ApplicationUtils;
import util.FileUtils;

public class HomeInteractorImpl implements HomeInteractor {

    private final String TAG = "HomeInteractorImpl";

    public HomeInteractorImpl() {
    }

    @Override
    public void loadDocumentTypeFromServer(String username, String password, boolean v10xMode, final OnDocumentTypeLoadFinishedListener listener) {

        // The username and password are built into one parameter string, which is encrypted before
        // it goes into the request.
        String paramString = ApplicationUtils.getDocumentTypeParamStringToBeEncrypted(username, password);

        // Only this encrypted string goes to the API call, not the username and password as
        // separate values.
        String encryptedParam = ApplicationUtils.getEncryptedString(paramString);

        Retrofit retrofit = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        String url;

        // Unlike the LOV loader, the mode here comes from the v10xMode argument rather than the
        // app-wide flag. The two paths differ only in the MSPlugin versus resources segment.
        if (v10xMode) {
            url = "MSPluginWebService/MSPlugin/MSPluginWS/getExpImgDocType";
        } else {
            url = "MSPluginWebService/resources/MSPluginWS/getExpImgDocType";
        }

        Call<DocumentType> call = apiInterface.getDocumentTypes(url, encryptedParam);

        call.enqueue(new Callback<DocumentType>() {
            @Override
            public void onResponse(Call<DocumentType> call, Response<DocumentType> response) {

                int statusCode = response.code();

                // A success with no body and a non-success status give different messages, so the
                // caller can tell an empty reply from an HTTP error. Transport failures reuse the
                // HTTP-error message.
                if (response.isSuccessful()) {

                    DocumentType documentTypeObj = response.body();

                    if (documentTypeObj!=null) {

                        listener.onDocumentTypeLoadedSuccessFromServer(documentTypeObj);

                    }else{
                        listener.onDocumentTypeLoadedFailure("Error while fetching Document Type - Document Type Null");
                    }
                } else {
                    listener.onDocumentTypeLoadedFailure("Error while fetching Document Type");
                }
            }

            @Override
            public void onFailure(Call<DocumentType> call, Throwable t) {
                // The throwable is printed before the generic failure message goes to the
                // listener, so its detail is not passed on.
                t.printStackTrace();
                listener.onDocumentTypeLoadedFailure("Error while fetching Document Type");
            }
        });
    }

    @Override
    public void loadDocumentTypeFromDatabase(OnDocumentTypeLoadFinishedListener listener) {
        DocumentType documentType = DocumentTypeLocalDataSource.getInstance().getDocumentType();
        // A missing cached document type is reported as a failure whose message tells the user to
        // switch to login mode.
        if(documentType == null){
            listener.onDocumentTypeLoadedFailure("No Document Type Available. Switch to Login Mode");
        }
        else{
            listener.onDocumentTypeLoadedSuccessFromDatabase(documentType);
        }
    }

    @Override
    public void deleteAllDocumentTypeFromDatabase() {
        DocumentTypeLocalDataSource.getInstance().deleteDocumentType();
    }

    @Override
    public void insertDocumentTypeInDatabase(DocumentType documentType) {
        // Pairs with loadDocumentTypeFromDatabase, which reads the cached document type back.
        DocumentTypeLocalDataSource.getInstance().saveDocumentType(documentType);
    }

    @Override
    public void insertReceiptsIntoDatabase(Receipt receipt) {
        ReceiptLocalDataSource.getInstance().saveReceipt(receipt);
    }

    @Override
    public void loadReceiptsFromDatabase(OnReceiptLoadFinishedListener listener) {

        List<Receipt> receiptList = ReceiptLocalDataSource.getInstance().getReceipts();

        // A null list is reported as a failure, but an empty list counts as success.
        if (receiptList != null) {
            listener.onReceiptLoadedSuccessFromDatabase(receiptList);
        } else {
            listener.onReceiptLoadedFailure("Error while fetching receipt");
        }
    }

    @Override
    public void deleteReceiptsFromDatabase(List<String> receiptUniqueIds) {
        // Deletes by the given unique ids. clearDataFromDatabase uses the no-argument
        // deleteReceipts instead.
        ReceiptLocalDataSource.getInstance().deleteReceipts(receiptUniqueIds);
    }

    @Override
    public void clearDataFromDatabase() {

        LOVLocalDataSource.getInstance().deleteLOVData();

        FlysheetAllocationLocalDataSource.getInstance().deleteFlysheetAllocationData();

        FlysheetFieldsLocalDataSource.getInstance().deleteFlysheetFields();

        ReceiptLocalDataSource.getInstance().deleteReceipts();
    }

    @Override
    public void clearDataFromInternalStorage() {

        // Deletes stored invoice bitmaps and then invoice PDFs. Database rows are cleared
        // separately by clearDataFromDatabase.
        FileUtils.getInstance().deleteAllInvoiceBitmapFromInternalStorage();

        FileUtils.getInstance().deleteAllInvoicePdfFromInternalStorage();
    }
}
