/*
 * An OkHttp interceptor that asks the application's ConnectivityManager for the active network
 * before each request and passes the request down the chain only when that network is connected.
 */
package api.Interceptors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import Exceptions.NoConnectivityException;

import java.io.IOException;

import model.MyApp;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once with {@link NoConnectivityException} when the device has no connected network.
 */
public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null network info means there is no active network. In both cases the request fails
        // without proceeding down the chain.
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
