/*
 * Sends the two remote requests a trip expense needs: the road distance between two points and a
 * static map image of the whole route. Each method creates a Retrofit service from the shared
 * default client, writes locations as "latitude,longitude" text, queues the call asynchronously
 * and reports back only through the listener it was given. HTTP errors, empty bodies, non-OK
 * statuses and transport errors all go to the listener's failure method rather than being thrown,
 * so callers react only through those callbacks.
 */
package businesslogic.NavigationExpense;

import android.location.Location;

import api.ApiClient;
import api.ApiInterface;

import interfaces.Interactor.FragmentNavigationTrackerInteractor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import model.AppSingleton;
import model.DistanceMatrixAPI.DistanceMatrixModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.Constants.ResponseCode;
import util.Constants.URLConstants;

public class FragmentNavigationTrackerInteractorImpl implements FragmentNavigationTrackerInteractor {

    @Override
    public void getNavigationDistanceMatrixInfo(Location startLocation, Location stopLocation, OnDistanceMatrixInfoLoadFinishedListener listener) {

        ApiInterface mApiInterface = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class);

        // Doubles are joined with a comma, so a latitude of 12.5 and a longitude of 77.25 become
        // "12.5,77.25", the form the distance matrix query expects for origin and destination.
        String origin = startLocation.getLatitude()+","+startLocation.getLongitude();
        String destination = stopLocation.getLatitude()+","+stopLocation.getLongitude();

        // The full endpoint is the base URL held by AppSingleton plus the distance matrix path, so
        // changing either one changes where every distance request goes.
        mApiInterface.getNavigationDistanceMatrixInfo(AppSingleton.getInstance().getGoogleApiBaseUrl() + URLConstants.BASE_URL_DISTANCE_MATRIX_API,origin,destination,"YOUR_GOOGLE_MAPS_API_KEY").enqueue(new Callback<DistanceMatrixModel>() {
            @Override
            public void onResponse(Call<DistanceMatrixModel> call, Response<DistanceMatrixModel> response) {

                int statusCode = response.code();
                if (response.isSuccessful()){
                    DistanceMatrixModel responseModel = response.body();
                    if (responseModel != null){

                        String status = responseModel.getStatus();
                        // The status check ignores case, and any other status text is passed
                        // unchanged to the listener as the error message.
                        if (status.equalsIgnoreCase("OK")){

                            listener.onDistanceMatrixInfoLoadedSuccessFromServer(responseModel);
                        }else {
                            listener.onDistanceMatrixInfoLoadedFailure(status);
                        }
                    }else {
                        // A successful HTTP code with no parsed body is still treated as a
                        // failure.
                        listener.onDistanceMatrixInfoLoadedFailure("Failed to fetch Distance Travelled");

                    }

                }else {
                    listener.onDistanceMatrixInfoLoadedFailure("Failed to fetch Distance Travelled");
                }

            }

            @Override
            public void onFailure(Call<DistanceMatrixModel> call, Throwable t) {
                t.printStackTrace();
                // Network errors and cancelled calls end here with the same message as an HTTP
                // error.
                listener.onDistanceMatrixInfoLoadedFailure("Failed to fetch Distance Travelled");

            }
        });

    }


    @Override
    public void getNavigationRouteImageData(LinkedHashMap<Integer,Location> locationLinkedMap, OnNavigationRouteImageLoadFinishedListener listener) {


        ApiInterface mApiInterface = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class);


        // This relies on keys being consecutive integers from 0 in arrival order, so five stored
        // points use keys 0 to 4 and the ends are keys 0 and 4. An empty map gives null for both
        // lookups.
        Location startLocation = locationLinkedMap.get(0);
        Location stopLocation = locationLinkedMap.get(locationLinkedMap.size()-1);

        // If either end point is missing, no request is made and neither listener method is
        // called.
        if (startLocation != null && stopLocation != null){

            // Each marker value joins style, label and position with pipes, for example
            // "color:blue|label:O|12.5,77.25".
            String markerOrigin = "color:blue|label:O|"+startLocation.getLatitude()+","+startLocation.getLongitude();
            String markerDestination = "color:green|label:D|"+stopLocation.getLatitude()+","+stopLocation.getLongitude();


            StringBuilder pathParamStrBuilder = new StringBuilder();

            // The path value starts with its style, and each point is then added as "|lat,lng".
            // Two points give "color:0xff0000ff|weight:5|a,b|c,d".
            pathParamStrBuilder.append("color:0xff0000ff|weight:5");

            // loop locationLinkedMap here for all the locations travelled
            for (Map.Entry<Integer,Location> locationEntry : locationLinkedMap.entrySet()) {
                Location location = locationEntry.getValue();
                pathParamStrBuilder.append("|").append(location.getLatitude()).append(",").append(location.getLongitude());
            }


            // Zoom level 10, a 600x300 image and the roadmap type are fixed here and do not depend
            // on the route.
            Call<ResponseBody> imageCall = mApiInterface.getNavigationPathImageData(AppSingleton.getInstance().getGoogleApiBaseUrl() + URLConstants.BASE_URL_STATIC_GOOGLE_MAP_API,"10","600x300","roadmap", markerOrigin, markerDestination,pathParamStrBuilder.toString(),"YOUR_GOOGLE_MAPS_API_KEY");
            imageCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    int statusCode = response.code();
                    if (response.isSuccessful()){
                        if ( response.body() != null ){

                            byte[] imageByte  = null;

                            try {
                                // bytes() reads the whole body into memory. If it throws
                                // IOException, imageByte stays null and the failure branch below
                                // runs.
                                imageByte = response.body().bytes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (imageByte != null){
                                listener.onNavigationRouteImageLoadedSuccessFromServer(imageByte);
                            }else {
                                listener.onNavigationRouteImageLoadedFailure();
                            }

                        }else {

                            listener.onNavigationRouteImageLoadedFailure();
                        }

                    }else {

                        // Both branches report the same failure, so every non-2xx status,
                        // including the unauthorized code, ends the same way.
                        if (statusCode == ResponseCode.UNAUTHORIZED) {
                            listener.onNavigationRouteImageLoadedFailure();
                        }else {
                            listener.onNavigationRouteImageLoadedFailure();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    // A transport error or cancelled call is also reported through the failure
                    // callback, with no detail.
                    listener.onNavigationRouteImageLoadedFailure();

                }
            });


        }

    }

}
