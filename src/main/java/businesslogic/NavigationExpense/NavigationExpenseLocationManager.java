/*
 * Wraps the platform LocationManager to deliver fixes from the GPS and network providers to a
 * single LocationResult callback. getLocation registers one reused listener for each enabled
 * provider and then reports the newer of the providers' last known fixes, or null. The listeners
 * pass every fix to whichever callback was set last, and each unregisters itself after one fix
 * unless requireUpdate was set on the latest call. The Application is injected in the constructor
 * and used for the system service and for reverse geocoding.
 */
package businesslogic.NavigationExpense;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import model.MyApp;

public class NavigationExpenseLocationManager {

    @Inject
    Application mApplication;


    private LocationManager mLocationManager;
    private MyGPSLocationListener mMyGPSLocationListener;
    private MyNetworkLocationListener mMyNetworkLocationListener;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    /**
     * Replaced on every getLocation call and shared by both listeners, so fixes always go to the
     * most recent callback.
     */
    LocationResult locationResult;


    /**
     * Callback that receives each fix found by the manager, including null when no last known fix
     * exists.
     */
    public static abstract class LocationResult{

        // receives each location found by the manager
        public abstract void gotLocation(Location location);
    }

    public NavigationExpenseLocationManager() {

        // Injection must run before mApplication is read. checkNotNull throws NullPointerException
        // at once if the component did not set the field.
        MyApp.mDataModuleComponent.inject(this);
        Preconditions.checkNotNull(mApplication);

        mLocationManager = (LocationManager) mApplication.getSystemService(Context.LOCATION_SERVICE);
    }

    public  boolean getLocation(LocationResult result, boolean requireUpdate) {

        // callback that receives the location values
        locationResult = result;

        // If a check throws, the exception is swallowed and the field keeps its value from the
        // previous call.
        try{isGPSEnabled = isGPSEnabled();}catch(Exception ex){}
        try{isNetworkEnabled = isNetworkEnabled();}catch(Exception ex){}

        // Returning here leaves any listeners registered by earlier calls in place.
        if(!isGPSEnabled && !isNetworkEnabled)
            return false;

        if(isGPSEnabled){

            if (mMyGPSLocationListener == null){
                mMyGPSLocationListener = new MyGPSLocationListener();
            }
            // Listener instances are reused, so this flag also changes the behavior of a listener
            // that is already registered.
            mMyGPSLocationListener.requireUpdate = requireUpdate;
            // Arguments are a minimum of 1 ms between updates and a minimum of 300 m of movement,
            // so fixes closer than 300 m apart are not delivered. Registering the same listener
            // again replaces its earlier request.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 300, mMyGPSLocationListener);
        }


        if(isNetworkEnabled){

            if (mMyNetworkLocationListener == null){
                mMyNetworkLocationListener = new MyNetworkLocationListener();
            }
            mMyNetworkLocationListener.requireUpdate = requireUpdate;
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 300, mMyNetworkLocationListener);
        }

        Location gpsLastLocation = null;
        if (isGPSEnabled){
            gpsLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }


        Location networkLastLocation = null;
        if (isNetworkEnabled){
            networkLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }



        if (gpsLastLocation != null && networkLastLocation != null){

            // The newer fix by timestamp wins. On a tie the network fix is used.
            if(gpsLastLocation.getTime() > networkLastLocation.getTime()){
                locationResult.gotLocation(gpsLastLocation);
            }else{
                locationResult.gotLocation(networkLastLocation);
            }
            return true;
        }


        if (gpsLastLocation != null){
            locationResult.gotLocation(gpsLastLocation);
            return true;

        }

        if (networkLastLocation != null){
            locationResult.gotLocation(networkLastLocation);
            return true;
        }


        // The callback must accept null. The caller treats false here like a disabled provider.
        locationResult.gotLocation(null);
        return false;
    }


    /**
     * Listeners that were never created are skipped. Each existing listener is removed whether or
     * not it is still registered.
     */
    public void removeAllUpdates(){
        if (mLocationManager != null){
            if (mMyNetworkLocationListener != null){
                mLocationManager.removeUpdates(mMyNetworkLocationListener);
            }

            if (mMyGPSLocationListener != null){
                mLocationManager.removeUpdates(mMyGPSLocationListener);
            }

        }
    }


    public String getCurrentLocationAddress(Location location){

        // getFromLocation blocks on I/O and runs on whichever thread calls this method. It asks
        // for at most one result.
        Geocoder geocoder = new Geocoder(mApplication, Locale.getDefault());
        String address = "";
        if (location != null){

            try {

                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // An empty string is returned when the location is null, no address matches or the
                // lookup throws IOException.
                if (addresses != null && addresses.size() > 0){
                    address = addresses.get(0).getAddressLine(0); // my complete Address
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return address;
    }

    private boolean isGPSEnabled(){
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkEnabled(){
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Passes each network fix to the outer manager's current callback and stays registered only
     * while requireUpdate is true.
     */
    private class MyNetworkLocationListener implements LocationListener{

        private boolean requireUpdate = false;

        @Override
        public void onLocationChanged(Location location) {
            // The callback is read at delivery time, not at registration, so a newer getLocation
            // call redirects fixes that are still pending.
            NavigationExpenseLocationManager.this.locationResult.gotLocation(location);
            if (!requireUpdate){
                mLocationManager.removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Same behavior as the network listener, for the GPS provider.
     */
    private class MyGPSLocationListener implements LocationListener{

        private boolean requireUpdate = false;

        @Override
        public void onLocationChanged(Location location) {
            NavigationExpenseLocationManager.this.locationResult.gotLocation(location);
            if (!requireUpdate){
                mLocationManager.removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
