/*
 * Declares server lookups for a navigation tracker: distance-matrix information between a start
 * and a stop Location, and route image bytes for a set of tracked locations. Each lookup reports
 * through its own listener, which has separate success and failure callbacks.
 */
package interfaces.Interactor;

import android.location.Location;

import java.util.LinkedHashMap;

import model.DistanceMatrixAPI.DistanceMatrixModel;

@SuppressWarnings("deprecation")
public interface FragmentNavigationTrackerInteractor {
    void getNavigationDistanceMatrixInfo(final Location startLocation,
                                         final Location stopLocation,
                                         OnDistanceMatrixInfoLoadFinishedListener onDistanceMatrixInfoLoadFinishedListener);

    /**
     * LinkedHashMap keeps insertion order, so implementations can read the points in the order
     * they were added.
     */
    void getNavigationRouteImageData(LinkedHashMap<Integer, Location> allLocation,
                                     OnNavigationRouteImageLoadFinishedListener onNavigationRouteImageLoadFinishedListener);

    interface OnDistanceMatrixInfoLoadFinishedListener {
        void onDistanceMatrixInfoLoadedFailure(String message);

        void onDistanceMatrixInfoLoadedSuccessFromServer(DistanceMatrixModel distanceMatrixModel);
    }

    interface OnNavigationRouteImageLoadFinishedListener {
        /**
         * Failure carries no message, unlike the distance-matrix listener.
         */
        void onNavigationRouteImageLoadedFailure();

        void onNavigationRouteImageLoadedSuccessFromServer(byte[] bytes);
    }

}
