/*
 * Drives the login screen through first start, online and tenant login, error dialogs, switching
 * to another user, offline access and sign-out, and checks the AppSingleton state and the local
 * login store after each step. Backend.resetApp runs before and after every test, and a test that
 * needs a server starts a Backend that tearDown stops. The static helpers run in a fixed order:
 * launch builds the screen, login types the credentials, records the dialog already showing and
 * clicks a button, and awaitOutcome then waits until either Home has been started or a new message
 * dialog has appeared. dialogMessage therefore reads the dialog that this click produced.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.cmic.expense.R;


import database.LoginLocalDataSource;
import model.AppSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;
import util.ApplicationUtils;
import util.FileUtils;

/** Jobs 1-5: start, online login, switch user, offline access, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Only tests that need a server set this. A test that stops the server part-way also sets it
     * back to null, so tearDown does not stop it a second time.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Resetting here as well as in tearDown means a test never depends on the order in which
        // tests run.
        Backend.resetApp();
    }

    @After
    public void tearDown() throws Exception {
        // The field is null in tests that start no server and in tests that already stopped
        // theirs.
        if (backend != null) backend.stop();
        Backend.resetApp();
    }

    static LoginActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * This is shared between login and awaitOutcome. It holds the dialog that was latest before
     * the click, so awaitOutcome only counts a dialog as the result if it is a different one.
     */
    private static Dialog before;

    static void login(Activity a, String user, String password, int button) {
        type(a, R.id.et_username, user);
        type(a, R.id.et_password, password);
        // This must be read before the click, because the click may show a new dialog at once.
        before = ShadowDialog.getLatestDialog();
        a.findViewById(button).performClick();
        // Idling the main looper runs the work the click posted. Checks for empty fields show
        // their dialog within this call, so tests read dialogMessage for them without calling
        // awaitOutcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until the login either opens Home or shows a dialog; returns the started intent or null. */
    static Intent awaitOutcome(Activity a) {
        // The tv_message check requires a dialog that carries a message, and the identity check
        // against before ignores the dialog left over from an earlier attempt.
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null));
        // getNextStartedActivity consumes the intent, so a later call returns null. The result is
        // null when the wait ended on a dialog.
        return shadowOf(a).getNextStartedActivity();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * The intent must target HomeActivity by class name. A null intent fails with the message
     * "Home not started".
     */
    static void assertHome(Intent next) {
        assertNotNull("Home not started", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The local login store is queried with encrypted values, so the tests encrypt the username
     * and password the same way before looking them up.
     */
    private static String enc(String s) {
        return ApplicationUtils.getEncryptedString(s);
    }

    @Test
    public void firstStartWritesDefaultsAndSnackbarOpensSettings() {
        LoginActivity a = launch();
        // Idling lets the snackbar that the first start posts appear before its action is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppSingleton s = AppSingleton.getInstance();
        assertEquals(a.getString(R.string.default_server_as_string), s.getServerName());
        assertEquals(a.getString(R.string.default_currency_as_string), s.getCurrency());
        // On first start, tenant mode, V10x mode and the proxy are all off. That is why the tenant
        // field below is GONE.
        assertFalse(s.isInTenantMode() || s.isInV10xMode() || s.isProxyEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.et_tenantId).getVisibility());
        View action = a.findViewById(R.id.snackbar_action);
        assertNotNull("no Settings snackbar", action);
        // Clicking the snackbar action must start SettingsActivity.
        action.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second start offers no snackbar
        assertNull(launch().findViewById(R.id.snackbar_action));
    }

    @Test
    public void onlineLoginStoresUserAndCredentials() throws Exception {
        backend = new Backend();
        LoginActivity a = launch();
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(a));
        AppSingleton s = AppSingleton.getInstance();
        assertEquals("jdoe", s.getCachedUsername());
        assertEquals("secret1", s.getCachedPassWord());
        assertEquals("EMP100", s.getEmpBpCode());
        assertEquals("John Doe", s.getEmpBpName());
        assertTrue(s.isInOnlineMode());
        // A successful online login leaves exactly one row in the login store. That row matches
        // the encrypted username and password.
        assertEquals(1, LoginLocalDataSource.getInstance().getLoginDatabaseRecordCount());
        assertTrue(LoginLocalDataSource.getInstance().isLoginSuccessful(enc("jdoe"), enc("secret1")));
    }

    @Test
    public void publicCloudLoginSendsTenant() throws Exception {
        backend = new Backend();
        // Tenant mode is switched on before launch, because the tenant field's visibility is
        // checked right after launch.
        AppSingleton.getInstance().setTenantMode(true);
        LoginActivity a = launch();
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_tenantId).getVisibility());
        type(a, R.id.et_tenantId, "ACME");
        // A tenant ID with an empty username still gives the enter-username message. The check
        // runs before any request, so no wait is needed.
        login(a, "", "secret2", R.id.btn_login);
        assertEquals(a.getString(R.string.alert_message_enter_username), dialogMessage());
        login(a, "asmith", "secret2", R.id.btn_login);
        assertHome(awaitOutcome(a));
        assertEquals("ACME", AppSingleton.getInstance().getCachedTenantId());
        assertEquals("EMP200", AppSingleton.getInstance().getEmpBpCode());
        // In tenant mode the stored login key is the tenant and the username joined by "||",
        // encrypted as one string, here "ACME||asmith".
        assertTrue(LoginLocalDataSource.getInstance().isLoginSuccessful(enc("ACME||asmith"), enc("secret2")));
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        backend = new Backend();
        LoginActivity a = launch();
        // The server rejects the wrong password. No activity starts, and the dialog shows the
        // server's text.
        login(a, "jdoe", "wrong", R.id.btn_login);
        assertNull(awaitOutcome(a));
        assertEquals("Invalid Username and Password", dialogMessage());
        // The next three attempts never reach the server. Empty username, empty password and both
        // empty each give their own message.
        login(a, "", "secret1", R.id.btn_login);
        assertEquals(a.getString(R.string.alert_message_enter_username), dialogMessage());
        login(a, "jdoe", "", R.id.btn_login);
        assertEquals(a.getString(R.string.alert_message_enter_password), dialogMessage());
        login(a, "", "", R.id.btn_login);
        assertEquals(a.getString(R.string.alert_message_empty_credentials), dialogMessage());

        // No connected network: the ConnectivityInterceptor stops the call before it leaves
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back once the no-network case is done.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // A null active network is what the test uses to model having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertNull(awaitOutcome(a));
        assertEquals("No internet connection", dialogMessage());
        // Putting the network back lets the next attempts reach the server again.
        shadowOf(cm).setActiveNetworkInfo(active);

        // Any HTTP error but 401 shows its code and the settings hint
        String standIn = AppSingleton.getInstance().getServerName();
        // Appending a path the server does not serve makes it answer 404. The dialog then shows
        // the code and reason, followed by the settings hint.
        AppSingleton.getInstance().setServerName(standIn + "/nowhere");
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertNull(awaitOutcome(a));
        assertEquals("404-Not Found \nUnable to connect to server.\nCheck Settings.", dialogMessage());

        // With the server name restored but the server stopped, the request cannot connect. The
        // message is the settings hint alone, without a status code.
        AppSingleton.getInstance().setServerName(standIn);
        backend.stop();
        backend = null;
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertNull(awaitOutcome(a));
        assertEquals("Unable to connect to server.\nCheck Settings.", dialogMessage());
        // None of these failed attempts stored a login row.
        assertEquals(0, LoginLocalDataSource.getInstance().getLoginDatabaseRecordCount());
    }

    @Test
    public void loginAsAnotherUserAsksAndWipesOnOk() throws Exception {
        backend = new Backend();
        LoginActivity a = launch();
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(a));
        // This bitmap is saved under the first user so the test can later check that switching
        // users deletes saved invoice images.
        FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "r1");

        AppSingleton.getInstance().setTenantMode(true);
        // A new login screen is launched in tenant mode so a different user can log in while the
        // first user's login is still stored.
        LoginActivity b = launch();
        type(b, R.id.et_tenantId, "ACME");
        login(b, "asmith", "secret2", R.id.btn_login);
        // No activity starts. The login stops at a dialog asking whether to replace the stored
        // user.
        assertNull(awaitOutcome(b));
        assertEquals(b.getString(R.string.alert_new_user), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button nothing starts, and the first user's credentials stay stored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(LoginLocalDataSource.getInstance().isLoginSuccessful(enc("jdoe"), enc("secret1")));

        // The same login asks again, and this time the positive button is pressed.
        login(b, "asmith", "secret2", R.id.btn_login);
        assertNull(awaitOutcome(b));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts Home. The login store then holds one row for the new tenant user, the
        // saved bitmaps are gone and the new user's employee code is set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertHome(shadowOf(b).getNextStartedActivity());
        assertEquals(1, LoginLocalDataSource.getInstance().getLoginDatabaseRecordCount());
        assertTrue(LoginLocalDataSource.getInstance().isLoginSuccessful(enc("ACME||asmith"), enc("secret2")));
        assertTrue(FileUtils.getInstance().getInvoiceBitmapPathList().isEmpty());
        assertEquals("EMP200", AppSingleton.getInstance().getEmpBpCode());
    }

    @Test
    public void offlineAccessWithStoredCredentials() throws Exception {
        backend = new Backend();
        LoginActivity a = launch();
        // The online login comes first so that credentials are stored locally. Stopping the server
        // afterwards leaves only that local copy to check against.
        login(a, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(a));
        backend.stop();
        backend = null;
        // Offline access with a wrong password shows the same message that the server gives for
        // bad credentials.
        login(a, "jdoe", "wrong", R.id.btn_offlineAccess);
        assertNull(awaitOutcome(a));
        assertEquals("Invalid Username and Password", dialogMessage());
        login(a, "jdoe", "secret1", R.id.btn_offlineAccess);
        assertHome(awaitOutcome(a));
        // Offline access opens Home with online mode off.
        assertFalse(AppSingleton.getInstance().isInOnlineMode());
    }

    @Test
    public void signOutFromHomeReturnsToLoginWithPasswordCleared() throws Exception {
        backend = new Backend();
        LoginActivity a = launch();
        login(a, "jdoe", "secret1", R.id.btn_login);
        Intent toHome = awaitOutcome(a);
        assertHome(toHome);
        // Home is built from the intent the login started, so the sign-out follows a real login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        home.findViewById(R.id.rl_sign_out).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Sign-out first asks for confirmation. Pressing the positive button finishes Home and
        // clears the cached password.
        assertEquals(a.getString(R.string.alert_message_logout), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertEquals("", AppSingleton.getInstance().getCachedPassWord());
        // Returning RESULT_CANCELED to the login screen models going back from Home. The login
        // then clears the password field but keeps the username.
        shadowOf(a).receiveResult(toHome, Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) a.findViewById(R.id.et_password)).getText().toString());
        assertEquals("jdoe", ((EditText) a.findViewById(R.id.et_username)).getText().toString());
    }
}
