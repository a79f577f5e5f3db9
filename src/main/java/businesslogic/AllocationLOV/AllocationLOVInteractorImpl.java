/*
 * Loads allocation list-of-values entries either from the local LOV store or from the plugin web
 * service, and saves server results back into the local store. Both paths report to the same
 * OnAllocationLOVLoadFinishedListener. There are separate success callbacks for database and
 * server data and one failure callback that carries a message. The server call is asynchronous
 * through Retrofit's enqueue, so the listener is called later from the callback, not before
 * loadAllocationLOVDataFromServer returns.
 */
package businesslogic.AllocationLOV;

import Exceptions.NoConnectivityException;

import api.ApiClient;
import api.ApiInterface;

import database.LOVLocalDataSource;

import interfaces.Interactor.AllocationLOVInteractor;

import java.util.List;

import model.AppSingleton;
import model.LOV;
import model.ModelResponseXML.LOVResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AllocationLOVInteractorImpl implements AllocationLOVInteractor {

    @Override
    public void loadAllocationLOVDataFromDatabase(String lovOraseq, String paramString, OnAllocationLOVLoadFinishedListener listener) {

        // Rows are looked up by the LOV sequence and the parameter string together. When the store
        // returns null, nothing is reported, so the caller gets neither a success nor a failure
        // callback.
        List<LOV> lovList = LOVLocalDataSource.getInstance().getLOVData(lovOraseq, paramString);

        if (lovList != null) {
            listener.onAllocationLovDataLoadedSuccessFromDatabase(lovList);
        }
    }

    @Override
    public void loadAllocationLOVDataFromServer(String bodyXml, String lovOraseq, final OnAllocationLOVLoadFinishedListener listener) {

        // A Retrofit client is built for each request, keyed to the given lovOraseq.
        Retrofit retrofit = ApiClient.getRetrofitClientForFlysheetLOV(ApiClient.HTTP_TYPE_SAFE, lovOraseq);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        String url;
        // The endpoint path depends on the app-wide V10x mode flag. Both paths end in getLovStmt
        // and differ only in the MSPlugin versus resources segment.
        if (AppSingleton.getInstance().isInV10xMode()) {
            url = "MSPluginWebService/MSPlugin/MSPluginWS/getLovStmt";
        } else {
            url = "MSPluginWebService/resources/MSPluginWS/getLovStmt";
        }

        // bodyXml is sent unchanged as the request body, typed as application/xml.
        Call<LOVResponse> call = apiInterface.getAllocationLOV(url, RequestBody.create(bodyXml, MediaType.parse("application/xml")));

        call.enqueue(new Callback<LOVResponse>() {
            @Override
            public void onResponse(Call<LOVResponse> call, Response<LOVResponse> response) {

                int statusCode = response.code();

                // A successful status with a missing body, or a body without a LOV list, is
                // reported as "Data Not Available". A non-success status reports the HTTP status
                // message instead.
                if (response.isSuccessful()) {

                    if (response.body()!=null) {

                        LOVResponse LOVResponseObj = response.body();

                        List<LOV> lovList = LOVResponseObj.getLOVList();

                        if (lovList!=null) {

                            listener.onAllocationLovDataLoadedSuccessFromServer(lovList);

                        }else{
                            listener.onAllocationLovDataFailure("Data Not Available");
                        }
                    } else {
                        listener.onAllocationLovDataFailure("Data Not Available");
                    }

                } else {
                    listener.onAllocationLovDataFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<LOVResponse> call, Throwable t) {

                if (listener != null) {

                    // Connectivity failures and all other throwables are both reported with the
                    // throwable's own message.
                    if (t instanceof NoConnectivityException) {
                        listener.onAllocationLovDataFailure(t.getMessage());
                    } else {
                        listener.onAllocationLovDataFailure(t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void saveAllocationLOVDataIntoDatabase(String lovOraseq, String paramString, List<LOV> lovList) {

        // Saves under the same sequence and parameter-string pair that
        // loadAllocationLOVDataFromDatabase reads with.
        LOVLocalDataSource.getInstance().saveLOVData(lovOraseq,paramString, lovList);
    }
}
