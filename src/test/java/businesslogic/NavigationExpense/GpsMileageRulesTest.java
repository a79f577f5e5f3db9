/*
 * Tests the distance rules of FragmentNavigationTrackerPresenterImpl through a Proxy view that
 * logs each call as its method name plus first argument. Legs reach the presenter as
 * DistanceMatrixModel objects parsed from minimal JSON, and the presenter keeps a running total in
 * metres. shownDistance reads the newest updateNavigationDistance text. The second test points the
 * Google API base URL at Backend's server, so distance lookups started by gotLocation are answered
 * locally.
 */
package businesslogic.NavigationExpense;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;

import interfaces.contract.NavigationExpense.FragmentNavigationTrackerContract;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import model.AppSingleton;
import model.DistanceMatrixAPI.DistanceMatrixModel;
import model.DistanceUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

/** The rules GPS mileage rests on: summing the legs, showing them in km or mi, skipping a fix at the same place. */
@RunWith(RobolectricTestRunner.class)
public class GpsMileageRulesTest {

    private final List<String> calls = new ArrayList<>();
    private FragmentNavigationTrackerPresenterImpl presenter;

    @Before
    public void setUp() {
        // A fresh view and presenter for each test keep the running total from carrying over.
        FragmentNavigationTrackerContract.View view = (FragmentNavigationTrackerContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FragmentNavigationTrackerContract.View.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        presenter = new FragmentNavigationTrackerPresenterImpl(view);
    }

    /**
     * Scans from the newest call; 25 is the length of "updateNavigationDistance " with its space,
     * leaving only the shown text.
     */
    private String shownDistance() {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith("updateNavigationDistance ")) return calls.get(i).substring(25);
        }
        return null;
    }

    /**
     * One OK row with one OK element whose distance value is the given number of metres.
     */
    private static DistanceMatrixModel leg(int metres) {
        return new Gson().fromJson("{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\",\"distance\":{\"value\":"
                + metres + "}}]}]}", DistanceMatrixModel.class);
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void legsAreSummedInMetresAndShownInTheChosenUnit() {
        // 1500 m is shown as 1.5 km.
        presenter.onDistanceMatrixInfoLoadedSuccessFromServer(leg(1500));
        assertEquals("1.5 km", shownDistance());
        // The total is now 2000 m, so 2.0 km.
        presenter.onDistanceMatrixInfoLoadedSuccessFromServer(leg(500));
        assertEquals("2.0 km", shownDistance());
        // Changing the unit re-renders the same 2000 m total: 2000 / 1609.34 = 1.2427, shown as
        // 1.24.
        presenter.updateDistanceUnitSelected(new DistanceUnit(1, "Miles", "mi"));
        assertEquals("1.24 mi", shownDistance());                      // 2 km / 1.60934
        // 2000 + 14093 = 16093 m, and 16093 / 1609.34 = 9.9998, shown as 10.0.
        presenter.onDistanceMatrixInfoLoadedSuccessFromServer(leg(14093));
        assertEquals("10.0 mi", shownDistance());                      // 16093 m
        // Back in km the same 16093 m shows as 16.09.
        presenter.updateDistanceUnitSelected(new DistanceUnit(0, "Kilometer", "km"));
        assertEquals("16.09 km", shownDistance());
    }

    @Test
    public void fixAtTheSamePlaceIsSkippedAndAMoveAlongOneCoordinateCounts() throws Exception {
        Backend backend = new Backend();
        try {
            // The lookup URL is built from this base.
            AppSingleton.getInstance().setGoogleApiBaseUrl("http://127.0.0.1:" + backend.server.port() + "/maps/api/");
            presenter.gotLocation(fix(0, 0));
            presenter.gotLocation(fix(0, 0));                             // same place: no leg
            // No updateDestinationValue call means the repeated location started no leg.
            assertEquals(0, calls.stream().filter(c -> c.startsWith("updateDestinationValue")).count());
            presenter.gotLocation(fix(0, 0.01));                          // east only: 1112 m
            // The lookup answers asynchronously, so the test waits for the shown text to change.
            Backend.waitFor(() -> "1.11 km".equals(shownDistance()));
            presenter.gotLocation(fix(0.01, 0.01));                       // north only: 1112 m more
            Backend.waitFor(() -> "2.22 km".equals(shownDistance()));
            // Exactly two legs were added, one for each real move.
            assertEquals(2, calls.stream().filter(c -> c.startsWith("updateDestinationValue")).count());
        } finally {
            backend.stop();
        }
    }
}
