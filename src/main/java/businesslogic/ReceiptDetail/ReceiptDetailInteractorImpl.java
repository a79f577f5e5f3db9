/*
 * Carries out the receipt-detail interactor contract: local reads and writes for receipts,
 * document types, flysheet fields, LOV parameters and flysheet allocation rows, plus web-service
 * calls through Retrofit. Each server call builds either an encrypted parameter string or an XML
 * body and picks one of two path prefixes by mode. It then enqueues the request and reports
 * through a listener, so results arrive asynchronously. Database methods run synchronously on the
 * caller's thread and, where they report at all, call their listener before returning. Success
 * needs a 2xx status and a non-null body; every other outcome is turned into a failure callback
 * with a message string.
 */
package businesslogic.ReceiptDetail;

import Exceptions.NoConnectivityException;

import api.ApiClient;
import api.ApiInterface;

import database.DocumentTypeLocalDataSource;
import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVParamLocalDataSource;
import database.ReceiptLocalDataSource;

import interfaces.Interactor.ReceiptDetailInteractor;

import java.util.List;

import model.AppSingleton;
import model.DocumentType;
import model.FlysheetAllocationModel;
import model.FlysheetFields;
import model.ModelResponseXML.FlysheetStructureResponse;
import model.Receipt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import util.ApplicationUtils;

public class ReceiptDetailInteractorImpl implements ReceiptDetailInteractor {
    private final String TAG = ReceiptDetailInteractorImpl.class.getSimpleName();

    /**
     * Looks the receipt up synchronously by id. A missing receipt is reported through the failure
     * callback rather than as a null success.
     */
    @Override
    public void loadReceiptFromDatabase(String receiptId, OnReceiptLoadFinishedListener onReceiptLoadFinishedListener) {
        Receipt receipt = ReceiptLocalDataSource.getInstance().getReceipt(receiptId);
        if (receipt == null) {
            onReceiptLoadFinishedListener.onReceiptLoadedFailure("Receipt Not Found");
        } else {
            onReceiptLoadFinishedListener.onReceiptLoadedSuccessFromDatabase(receipt);
        }
    }

    /**
     * Here the mode comes from the caller, whereas the flysheet methods read it from AppSingleton.
     */
    @Override
    public void loadDocumentTypeFromServer(String username, String password, boolean isInV10xMode, OnDocumentTypeLoadFinishedListener onDocumentTypeLoadFinishedListener) {

        // The username and password are packed into one string and encrypted before being
        // sent as a single value.
        String documentTypeParamsForDataSubmission = ApplicationUtils.getDocumentTypeParamStringToBeEncrypted(username,password);
        String encryptedString = ApplicationUtils.getEncryptedString(documentTypeParamsForDataSubmission);

        // The same endpoint lives under two path prefixes, and the mode decides which one is
        // requested.
        String apiUrl = isInV10xMode?"MSPluginWebService/MSPlugin/MSPluginWS/getExpImgDocType":"MSPluginWebService/resources/MSPluginWS/getExpImgDocType";

        Call<DocumentType> call = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class).getDocumentTypes(apiUrl,encryptedString);

        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread.
        call.enqueue(new Callback<DocumentType>() {
            @Override
            public void onResponse(Call<DocumentType> call, Response<DocumentType> response) {
                int statusCode = response.code();
                // isSuccessful covers only 2xx codes. A 2xx response with no parsable body still
                // counts as a failure, with its own message.
                if (response.isSuccessful()) {
                    DocumentType documentType = response.body();
                    if (documentType != null) {
                        onDocumentTypeLoadFinishedListener.onDocumentTypeLoadedSuccessFromServer(documentType);
                    } else {
                        onDocumentTypeLoadFinishedListener.onDocumentTypeLoadedFailure("Error while fetching Document Type - Document Type Null");
                    }
                } else {
                    onDocumentTypeLoadFinishedListener.onDocumentTypeLoadedFailure("Error while fetching Document Type");
                }
            }

            // Covers network errors and body conversion errors, which never produce a Response.
            @Override
            public void onFailure(Call<DocumentType> call, Throwable t) {
                t.printStackTrace();
                onDocumentTypeLoadFinishedListener.onDocumentTypeLoadedFailure("Error while fetching Document Type");
            }
        });
    }

    /**
     * Clears the stored document types through the local data source; callers decide when to
     * reload them.
     */
    @Override
    public void deleteAllDocumentTypeFromDatabase() {
        DocumentTypeLocalDataSource.getInstance().deleteDocumentType();
    }

    @Override
    public void insertDocumentTypeInDatabase(DocumentType documentType) {
        DocumentTypeLocalDataSource.getInstance().saveDocumentType(documentType);
    }

    /**
     * flysheetOraseq is final because the anonymous callback captures it to echo back on success.
     * The request itself is built from both oraseq values and the credentials.
     */
    @Override
    public void loadFlysheetStructureFromServer(String username, String password, String documentOraseq,
                                                final String flysheetOraseq, final OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener) {

        String flysheetStructureDataParamStringForSubmission = ApplicationUtils.getFlysheetStructureParamStringToBeEncrypted(username,
                password, documentOraseq, flysheetOraseq);

        String encryptedString = ApplicationUtils.getEncryptedString(flysheetStructureDataParamStringForSubmission);

        // Unlike loadDocumentTypeFromServer, the mode is read from the global AppSingleton at call
        // time.
        String apiUrl = AppSingleton.getInstance().isInV10xMode()?"MSPluginWebService/MSPlugin/MSPluginWS/getDistStructAsXml":"MSPluginWebService/resources/MSPluginWS/getDistStructAsXml";

        Call<FlysheetStructureResponse> call = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class).getFlysheetStructure(apiUrl, encryptedString);

        call.enqueue(new Callback<FlysheetStructureResponse>() {
            @Override
            public void onResponse(Call<FlysheetStructureResponse> call, Response<FlysheetStructureResponse> response) {
                int statusCode = response.code();
                if (response.isSuccessful()) {
                    FlysheetStructureResponse flysheetStructureResponse = response.body();
                    if (flysheetStructureResponse != null) {
                        // Echoes the requested flysheetOraseq so the listener can tell
                        // which flysheet this response belongs to.
                        onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedSuccess(flysheetOraseq, flysheetStructureResponse);
                    } else {
                        // Both a null body and a non-2xx status give the same message, so the
                        // listener cannot tell them apart.
                        onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedFailure("Error while fetching Flysheet Structure");
                    }
                } else {
                    onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedFailure("Error while fetching Flysheet Structure");
                }
            }

            @Override
            public void onFailure(Call<FlysheetStructureResponse> call, Throwable t) {
                t.printStackTrace();
                onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedFailure("Error while fetching Flysheet Structure");
            }
        });
    }

    @Override
    public void insertOrReplaceFlysheetStructureInDatabase(String receiptUniqueId, String documentOraseq, String flysheetOraseq,
                                                           List<FlysheetFields> flysheetFields) {
        // Fields and their LOV parameters are saved for the same document and flysheet. Keep both
        // writes together so the two stores match.
        FlysheetFieldsLocalDataSource.getInstance().saveFlysheetFields(receiptUniqueId, documentOraseq, flysheetOraseq, flysheetFields);
        LOVParamLocalDataSource.getInstance().saveLOVParamDataForFlysheet(documentOraseq, flysheetOraseq, flysheetFields);
    }

    /**
     * Always calls back on success, passing the list exactly as returned, which may be empty or
     * null, provided a listener was given.
     */
    @Override
    public void loadFlysheetStructureFromDatabase(String documentOraseq, String flysheetOraseq, OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener) {
        List<FlysheetFields> flysheetFields = FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(documentOraseq, flysheetOraseq);
        if (onFlysheetStructureLoadFinishedListener != null) {
            onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedSuccessFromDatabase(flysheetFields);
        }
    }

    @Override
    public void loadFlysheetAllocationModelDataFromDatabase(String documentOraseq, String flysheetOraseq,
                                                            OnFlysheetAllocationModelLoadFinishedListener onFlysheetAllocationModelLoadFinishedListener) {
        List<FlysheetAllocationModel> flysheetAllocationModels = FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(documentOraseq, flysheetOraseq);
        // When the data source returns null, no callback fires at all, so the listener is never
        // notified.
        if (flysheetAllocationModels != null) {
            onFlysheetAllocationModelLoadFinishedListener.onFlysheetAllocationModelLoadedSuccessFromDatabase(flysheetAllocationModels);
        }
    }

    @Override
    public void deleteFlysheetAllocationModelDataFromDatabase(String documentOraseq, String flysheetOraseq, String lineNumber) {
        // The data source takes lineNumber first, unlike this method's parameter order.
        FlysheetAllocationLocalDataSource.getInstance().deleteFlysheetAllocationData(lineNumber, documentOraseq, flysheetOraseq);
    }

    @Override
    public void insertFlysheetAllocationDataToServer(final String documentOraseq, final String flysheetOraseq, final String flysheetXmlData, final OnFlysheetAllocationDataInsertionFinishedListener onFlysheetAllocationDataInsertionFinishedListener) {

        // A separate Retrofit client is built for each call from the document and flysheet oraseq,
        // unlike the shared default client used above.
        Retrofit retrofit = ApiClient.getRetrofitClientForFlysheetFieldOperation(ApiClient.HTTP_TYPE_SAFE, documentOraseq, flysheetOraseq);

        // Requests use this per-call client, so its configuration applies only to this insertion.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // The mode chooses the path prefix here too, in the same way as the other server calls.
        String apiUrl;
        if(AppSingleton.getInstance().isInV10xMode()){
            apiUrl = "MSPluginWebService/MSPlugin/MSPluginWS/insertFlysheetDetail";
        }else{
            apiUrl = "MSPluginWebService/resources/MSPluginWS/insertFlysheetDetail";
        }

        // The XML string is sent as the raw body with an application/xml content type; no
        // encryption is applied here.
        RequestBody requestBody = RequestBody.create(flysheetXmlData, MediaType.parse("application/xml"));
        final Call<String> call = apiInterface.insertFlysheetData(apiUrl, requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String responseText = response.body();
                        // Only the text "OK", in any letter case, counts as success; any other
                        // body text is passed on as the failure reason.
                        if (responseText.equalsIgnoreCase("OK")) {
                            onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertedSuccessfully();
                        } else {
                            onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertionFailed(responseText);
                        }
                    } else {
                        onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertionFailed("Null Response");
                    }
                } else {
                    // For a non-2xx status the HTTP reason phrase becomes the failure message,
                    // which may be empty.
                    onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertionFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Both branches pass the throwable's message, so a NoConnectivityException and any
                // other failure reach the listener the same way.
                if (onFlysheetAllocationDataInsertionFinishedListener != null) {
                    if (t instanceof NoConnectivityException) {
                        onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertionFailed(t.getMessage());
                    } else {
                        onFlysheetAllocationDataInsertionFinishedListener.onFlysheetAllocationDataInsertionFailed(t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Persists the given receipt through the same saveReceipt call, so changes made to it are
     * written back to the local store.
     */
    @Override
    public void updateReceiptInDatabase(Receipt receipt) {
        ReceiptLocalDataSource.getInstance().saveReceipt(receipt);
    }
}
