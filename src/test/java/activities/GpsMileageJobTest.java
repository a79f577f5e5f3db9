/*
 * Drives GPS mileage tracking end to end: Home's add and location buttons start the tracker
 * screen, fed location fixes add distance leg by leg, a unit change converts the total to miles,
 * and saving returns a result from which Home stores a receipt and opens its detail. setUp clears
 * a process-wide tracker fragment singleton, points the app's Google API base URL at the local
 * Backend server, signs in, grants fine location and enables only the GPS provider with a last
 * known fix at 0,0. openTracker keeps the launch intent in started and the controller in tracker;
 * Home needs started to receive the result, and tearDown destroys the tracker if a test still
 * holds it. The second test checks that cancel resets the trip and that Back, once confirmed,
 * leaves without a receipt.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cmic.expense.R;

import database.ReceiptLocalDataSource;

import fragments.FragmentNavigationTracker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import model.AppSingleton;
import model.Receipt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import support.Backend;
import util.FileUtils;

/**
 * GPS mileage from Home's location FAB: fixes are fed through the location manager, distances come from the
 * stand-in's Distance Matrix and the map image from its Static Maps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GpsMileageJobTest.AddressGeocoder.class)
public class GpsMileageJobTest {

    /** Stands in for the device's geocoding service: one address for every place. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Equator Rd " + lat + "," + lng);
            return Collections.singletonList(address);
        }
    }

    /**
     * The local HTTP server that maps requests go to; it is created in setUp and stopped in
     * tearDown.
     */
    private Backend backend;
    private ShadowLocationManager gps;
    /**
     * The intent Home launched the tracker with; receiveResult needs this same intent to hand the
     * tracker's result back to Home.
     */
    private Intent started;
    /**
     * Held so tearDown can run the tracker through pause, stop and destroy; the cancel test
     * destroys it itself and sets this to null so the controller is not driven twice.
     */
    private ActivityController<NavigationExpenseActivity> tracker;

    @Before
    public void setUp() throws Exception {
        // Robolectric's spinner fires onItemSelected inside setSelection; a device fires it once, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Cleared so newInstance builds a fresh fragment instead of returning one left over from
        // an earlier test; the cancel test reads the same singleton to check that a destroyed
        // tracker lets its fragment go.
        Field fragment = FragmentNavigationTracker.class.getDeclaredField("mInstance");   // one per process
        fragment.setAccessible(true);
        fragment.set(null, null);
        backend = new Backend();
        AppSingleton app = AppSingleton.getInstance();
        // Every maps request the app makes, distance and map image alike, now goes to the Backend
        // server's port under /maps/api/.
        app.setGoogleApiBaseUrl("http://127.0.0.1:" + backend.server.port() + "/maps/api/");
        Backend.loggedIn();
        Application application = RuntimeEnvironment.getApplication();
        // Without this grant the tracker's location requests would fail for lack of permission.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        // With only GPS enabled, simulated fixes reach the app through a single provider; the fix
        // at 0,0 is what pressing start takes as the origin.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(0, 0));
    }

    @After
    public void tearDown() {
        if (tracker != null) {
            tracker.pause().stop().destroy();                        // as the system does once it has finished
        }
        backend.stop();
    }

    /**
     * Each call first advances the main looper's clock by one minute, so consecutive fixes are a
     * minute apart and each is newer than the last; both timestamps are read after that advance.
     * Tasks that fall due during the minute also run.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // A fix a minute after the one before, stamped as a device stamps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets the handler's posted work finish before the test asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's FAB location → the tracker screen, as Home starts it. */
    private NavigationExpenseActivity openTracker(HomeActivity home) {
        // The location button is reached by first tapping the add button.
        click(home, R.id.fab_home_add);
        click(home, R.id.fab_home_location);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationExpenseActivity.class.getName(), started.getComponent().getClassName());
        // The tracker is built from the intent Home actually started, so whatever extras Home put
        // on it reach the tracker.
        tracker = Robolectric.buildActivity(NavigationExpenseActivity.class, started).setup();
        return tracker.get();
    }

    @Test
    public void trackedTripIsSavedAsNavigationReceipt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationExpenseActivity nav = openTracker(home);

        click(nav, R.id.tv_toggle_navigation);                      // start: the last known fix is the origin
        assertEquals("Equator Rd 0.0,0.0", text(nav, R.id.et_origin_value));
        gps.simulateLocation(fix(0, 0.01));                        // 1112 m east
        // Polled because the distance comes back from the server asynchronously; 1112 m shows as
        // 1.11 km.
        Backend.waitFor(() -> text(nav, R.id.tv_distance_value).equals("1.11 km"));
        gps.simulateLocation(fix(0.01, 0.01));                     // 1112 m north
        // The second 1112 m leg is added to the first: 2224 m shows as 2.22 km, so distance
        // accumulates rather than being measured from the origin.
        Backend.waitFor(() -> text(nav, R.id.tv_distance_value).equals("2.22 km"));

        click(nav, R.id.rl_unit_drop_down);                        // the unit row opens the spinner's list
        AppCompatSpinner spinner = nav.findViewById(R.id.spinner_units);
        // The spinner keeps its dropdown in the private field mPopup, so it is read by reflection
        // to reach the shown ListView.
        Field popupField = AppCompatSpinner.class.getDeclaredField("mPopup");
        popupField.setAccessible(true);
        ListView list = ((ListPopupWindow) popupField.get(spinner)).getListView();
        assertNotNull("unit list not shown", list);
        SpinnerAdapter units = spinner.getAdapter();                // a divided row recycled for the last unit
        View last = units.getDropDownView(1, units.getDropDownView(0, null, list), list);
        // A null background shows that the divider row 0 drew is not carried into the view
        // recycled for row 1.
        assertNull(last.findViewById(R.id.tv_title_distance_unit).getBackground());
        // Position 1 is the miles entry; clicking the list row goes through the spinner's own
        // item-click path.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // 2.224 km divided by 1.609 km per mile is about 1.382, shown as 1.38 mi.
        assertEquals("1.38 mi", text(nav, R.id.tv_distance_value));

        click(nav, R.id.tv_toggle_navigation);                      // stop
        // After stop, the save and cancel row appears.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.rl_navigation_save_cancel).getVisibility());
        click(nav, R.id.tv_navigation_save);
        // Saving may wait on the map image request, so the test polls until the activity finishes.
        Backend.waitFor(nav::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());

        // Home receives the result against the original intent; it then stores the receipt and
        // starts the detail screen, which is why the next wait polls for a started activity.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(nav).getResultIntent());
        Backend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the new receipt's id, which is used to look the receipt up in
        // local storage.
        String id = detail.getStringExtra(home.getString(R.string.intent_current_receipt_unique_id));

        Receipt receipt = ReceiptLocalDataSource.getInstance().getReceipt(id);
        assertEquals("NavigationReceipts", receipt.getReceiptType());
        assertEquals("1.38 mi", receipt.getDistance());
        // The mileage rate is 0.65 per mile, and the description embeds both distance and rate.
        assertEquals("0.65", receipt.getRate());
        assertEquals("Distance = 1.38 mi, Rate = 0.65/mi", receipt.getDescription());
        List<String> images = FileUtils.getInstance().getInvoiceAttachmentsPathList(id);
        assertEquals(1, images.size());
        // The one attachment is the map image the server returned, decoded to confirm its 600 by
        // 300 size.
        Bitmap map = BitmapFactory.decodeFile(images.get(0));
        assertEquals(600, map.getWidth());
        assertEquals(300, map.getHeight());

        ReceiptDetailActivity detailActivity = Robolectric.buildActivity(ReceiptDetailActivity.class, detail).setup().get();
        // The detail screen fills its amount after setup, hence the poll; 0.65 × 1.38 is 0.897,
        // which appears as 0.9.
        Backend.waitFor(() -> text(detailActivity, R.id.et_rcp_value_invoice_amount).equals("0.9")); // 0.65 × 1.38
    }

    @Test
    public void cancelResetsTripAndBackLeavesWithoutReceipt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationExpenseActivity nav = openTracker(home);
        // Start, a single 1112 m leg, then stop, which exposes cancel.
        click(nav, R.id.tv_toggle_navigation);
        gps.simulateLocation(fix(0, 0.01));
        Backend.waitFor(() -> text(nav, R.id.tv_distance_value).equals("1.11 km"));
        click(nav, R.id.tv_toggle_navigation);
        click(nav, R.id.tv_navigation_cancel);
        // Cancel returns the distance to 0.0 km, empties the origin and hides the save and cancel
        // row.
        assertEquals("0.0 km", text(nav, R.id.tv_distance_value));
        assertEquals("", text(nav, R.id.et_origin_value));
        assertEquals(View.GONE, nav.findViewById(R.id.rl_navigation_save_cancel).getVisibility());

        nav.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back only raises a confirmation dialog fragment tagged "fragment_alert"; its positive
        // button is what finishes the screen.
        assertFalse(nav.isFinishing());                                // Back asks first
        AlertDialog dialog = (AlertDialog) ((DialogFragment) nav.getSupportFragmentManager()
                .findFragmentByTag("fragment_alert")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(nav).getResultCode());
        // A canceled result carries an intent with no extras, so Home has nothing to store.
        assertNull(shadowOf(nav).getResultIntent().getExtras());
        int before = ReceiptLocalDataSource.getInstance().getReceipts().size();
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(nav).getResultIntent());
        // The receipt count is compared before and after Home handles the canceled result, and no
        // detail screen is started.
        assertEquals(before, ReceiptLocalDataSource.getInstance().getReceipts().size());
        assertNull(shadowOf(home).getNextStartedActivity());

        Fragment shown = nav.getSupportFragmentManager().findFragmentById(R.id.fl_navigation_expense);
        // Destroying the tracker must release the singleton fragment, so newInstance then returns
        // a different object.
        tracker.pause().stop().destroy();                               // the left screen lets its fragment go
        tracker = null;
        assertNotSame(shown, FragmentNavigationTracker.newInstance());
    }
}
