/*
 * Robolectric tests that drive the Settings screen opened from the Login screen's gear view and
 * check what AppSingleton reports and what later logins send. Values go in through the real
 * preference dialogs, and the login then reaches a local relay. The relay records each request
 * path, with any Proxy-Authorization header, into seen. It then either answers 407 as a proxy or
 * replays the request to Backend's server. The backend, relay and seen list are per test, and
 * tearDown stops them and clears the proxy system properties. Managed configuration is fed through
 * the RestrictionsManager shadow, on launch and by broadcast.
 */
package activities;

import static activities.LoginJobsTest.assertHome;
import static activities.LoginJobsTest.awaitOutcome;
import static activities.LoginJobsTest.dialogMessage;
import static activities.LoginJobsTest.launch;
import static activities.LoginJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.cmic.expense.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.AppSingleton;

import okhttp3.Credentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import support.Backend;

/** Job 6: Settings (gear on Login); job 7: managed configuration. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Created fresh for each test; its server port is where forward replays relayed requests.
     */
    private Backend backend;
    /**
     * Stays null unless a test calls startRelay, which is why tearDown checks it.
     */
    private HttpServer relay;
    /** Request lines and Proxy-Authorization headers the relay saw. */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    /**
     * Runs before each test, so each test talks to its own Backend.
     */
    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    /**
     * Undoes every shared effect a test may leave: the backend, app state, the relay and the
     * JVM-wide proxy properties.
     */
    @After
    public void tearDown() throws Exception {
        backend.stop();
        Backend.resetApp();
        if (relay != null) relay.stop(0);
        // The proxy test sets these for the whole JVM; left in place they would route later tests
        // through a stopped relay.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Records each request, asks for proxy credentials (proxyuser/proxypass) when it stands as a proxy, then hands it to the stand-in. */
    private String startRelay(boolean asProxy) throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default; the real port
        // is read back for the returned URL.
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Proxy-Authorization");
            // An entry is the path alone, or the path, a space and the header value, which is the
            // form the proxy test compares against.
            seen.add(ex.getRequestURI().getPath() + (auth == null ? "" : " " + auth));
            // Anything other than the exact Basic value for proxyuser/proxypass, a missing header
            // included, gets the challenge instead of being forwarded.
            if (asProxy && !Credentials.basic("proxyuser", "proxypass").equals(auth)) {
                ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"p\"");
                // A length of -1 sends the 407 with no body.
                ex.sendResponseHeaders(407, -1);
            } else {
                forward(ex);
            }
            // Closing here ends the exchange whichever branch answered it.
            ex.close();
        });
        relay.start();
        // The proxy test strips the scheme and host from this to get the bare port.
        return "http://127.0.0.1:" + relay.getAddress().getPort();
    }

    /**
     * Replays only the path and raw query as a plain request to the backend and copies back the
     * status, content type and body. Proxy.NO_PROXY keeps this call from following http.proxyHost
     * back into the relay itself.
     */
    private void forward(HttpExchange ex) throws java.io.IOException {
        String q = ex.getRequestURI().getRawQuery();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port()
                + ex.getRequestURI().getRawPath() + (q == null ? "" : "?" + q)).openConnection(Proxy.NO_PROXY);
        int code = c.getResponseCode();
        // getInputStream throws for 4xx/5xx codes, so those read the error stream; a null stream
        // becomes an empty body.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] body = in == null ? new byte[0] : in.readAllBytes();
        ex.getResponseHeaders().add("Content-Type", c.getContentType());
        // An empty body is sent as -1 (no body), and otherwise with its exact length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * Robolectric records the started intent instead of launching it, so the intent is checked to
     * target SettingsActivity and then built by hand. The looper is idled so the preference
     * fragment is attached before pref looks it up.
     */
    private SettingsActivity openSettings(LoginActivity login) {
        login.findViewById(R.id.tv_settings_icon).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), i.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    private static Preference pref(SettingsActivity s, int key) {
        // The settings fragment sits in android.R.id.content; preferences are found by the string
        // value of the key resource.
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) s.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return f.findPreference(s.getString(key));
    }

    private static void click(SettingsActivity s, int key) {
        pref(s, key).performClick();
        // Idling lets the click's dialog or listener run before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the text preference's dialog, types the value and presses OK, as the user does. */
    private static void enter(SettingsActivity s, int key, String value) {
        click(s, key);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangesAreStoredAndReadByTheNextRequest() throws Exception {
        // The server is pointed at the relay so the later logins leave their request paths in
        // seen.
        LoginActivity login = launch();
        String relayUrl = startRelay(false);
        SettingsActivity s = openSettings(login);
        enter(s, R.string.pref_key_server, relayUrl);
        click(s, R.string.pref_key_v10x_environment);
        click(s, R.string.pref_key_currency);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Leaving the screen first shows the values are already stored, not held by the open
        // screen.
        s.onBackPressed();
        assertEquals(relayUrl, AppSingleton.getInstance().getServerName());
        assertEquals(relayUrl, AppSingleton.getInstance().getLastSavedServerName());
        assertEquals("EUR", AppSingleton.getInstance().getCurrency());
        assertEquals("EUR", ((androidx.preference.ListPreference) pref(s, R.string.pref_key_currency)).getValue());
        assertTrue(AppSingleton.getInstance().isInV10xMode());

        login(login, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(login));
        // With v10x on, the flags call uses the MSPlugin path; after it is switched off it uses
        // the resources path.
        assertEquals("/MSPluginWebService/MSPlugin/MSPluginWS/getWebServiceFlagsv2", seen.get(seen.size() - 1));

        // The activity s is still usable after onBackPressed, so a second click turns v10x back
        // off.
        click(s, R.string.pref_key_v10x_environment);
        login(login, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(login));
        assertEquals("/MSPluginWebService/resources/MSPluginWS/getWebServiceFlagsv2", seen.get(seen.size() - 1));
    }

    @Test
    public void publicCloudForcesThePublicServerAndOffRestoresTheLastSaved() {
        LoginActivity login = launch();
        // Whatever server the app starts with is saved explicitly, so it becomes the last saved
        // server that turning public cloud off must bring back.
        String standIn = AppSingleton.getInstance().getServerName();
        SettingsActivity s = openSettings(login);
        enter(s, R.string.pref_key_server, standIn);
        click(s, R.string.pref_key_public_cloud);
        // Public cloud on sets tenant mode and replaces both the stored server and the preference
        // summary with this resource string.
        String publicServer = s.getString(R.string.default_public_server_as_string);
        assertTrue(AppSingleton.getInstance().isInTenantMode());
        assertEquals(publicServer, AppSingleton.getInstance().getServerName());
        assertEquals(publicServer, pref(s, R.string.pref_key_server).getSummary().toString());
        click(s, R.string.pref_key_public_cloud);
        assertFalse(AppSingleton.getInstance().isInTenantMode());
        assertEquals(standIn, AppSingleton.getInstance().getServerName());
    }

    @Test
    public void proxyCredentialsAnswerTheProxyChallenge() throws Exception {
        LoginActivity login = launch();
        // The proxy properties point at the relay before settings are opened, so the app's
        // requests go through it as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", startRelay(true).substring("http://127.0.0.1:".length()));
        SettingsActivity s = openSettings(login);
        // The login succeeds with this host only because the relay forwards everything to the
        // backend whatever host was asked for.
        enter(s, R.string.pref_key_server, "http://server.example");
        // The credential fields stay disabled until the proxy switch is turned on.
        assertFalse(pref(s, R.string.pref_key_proxy_username).isEnabled());
        click(s, R.string.pref_key_enable_proxy);
        assertTrue(pref(s, R.string.pref_key_proxy_username).isEnabled());
        enter(s, R.string.pref_key_proxy_username, "proxyuser");
        enter(s, R.string.pref_key_proxy_password, "proxypass");
        // The password summary is masked rather than showing the typed value.
        assertEquals("*********", pref(s, R.string.pref_key_proxy_password).getSummary().toString());
        s.onBackPressed();

        login(login, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(login));
        assertEquals("/MSPluginWebService/resources/MSPluginWS/getWebServiceFlagsv2 "
                + Credentials.basic("proxyuser", "proxypass"), seen.get(seen.size() - 1));
        // Refused credentials are not sent again: the proxy's answer is shown.
        enter(s, R.string.pref_key_proxy_password, "wrong");
        seen.clear();
        login(login, "jdoe", "secret1", R.id.btn_login);
        assertNull(awaitOutcome(login));
        assertTrue(dialogMessage(), dialogMessage().startsWith("407-"));
        // seen was cleared just before, so this login put exactly two requests through the relay
        // before the 407 reached the dialog.
        assertEquals(2, seen.size());

        // With the proxy switched off no credentials are sent, yet the properties still point at
        // the relay, so the login again ends in a 407.
        click(s, R.string.pref_key_enable_proxy);
        assertFalse(pref(s, R.string.pref_key_proxy_password).isEnabled());
        login(login, "jdoe", "secret1", R.id.btn_login);
        assertNull(awaitOutcome(login));
        assertTrue(dialogMessage(), dialogMessage().startsWith("407-"));
    }

    @Test
    public void managedConfigurationAppliesOnResumeAndOnBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        // The restrictions are set before launch, so LoginActivity must apply them when it first
        // resumes.
        RestrictionsManager rm = (RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE);
        String standIn = AppSingleton.getInstance().getServerName();
        Bundle b = new Bundle();
        b.putBoolean("publicCloud", true);
        b.putBoolean("v10xEnvironment", true);
        // The trailing slash is kept exactly as given in the stored server name.
        b.putString("environmentUrl", standIn + "/");
        shadowOf(rm).setApplicationRestrictions(b);
        LoginActivity login = launch();
        assertTrue(AppSingleton.getInstance().isInTenantMode());
        assertTrue(AppSingleton.getInstance().isInV10xMode());
        assertEquals(standIn + "/", AppSingleton.getInstance().getServerName());
        // Tenant mode shows the tenant id field on the Login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_tenantId).getVisibility());

        Bundle changed = new Bundle();
        changed.putBoolean("publicCloud", false);
        changed.putString("environmentUrl", standIn);
        shadowOf(rm).setApplicationRestrictions(changed);
        // The shadow changes nothing by itself; the broadcast plus an idle looper is what makes
        // the app read the new bundle.
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSingleton.getInstance().isInTenantMode());
        assertFalse("absent key takes the manifest default", AppSingleton.getInstance().isInV10xMode());
        assertEquals(standIn, AppSingleton.getInstance().getServerName());
        // The login reaches home through the server now taken from the changed bundle.
        login(login, "jdoe", "secret1", R.id.btn_login);
        assertHome(awaitOutcome(login));
    }

    @Test
    public void settingsComeBackAfterTheProcessWasKilled() {
        // Saves the state of a set-up SettingsActivity and rebuilds a second one from it. The
        // proxy username summary must fall back to its resource text even though the static
        // summary map was dropped.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        SettingsActivity.sSettingsDefaultSummaryHashMap = null;   // a new process starts without it
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup(state).get();
        assertEquals(s.getString(R.string.pref_summary_username), pref(s, R.string.pref_key_proxy_username).getSummary().toString());
    }
}
