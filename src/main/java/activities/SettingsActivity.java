package activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import api.ApiClient;
import api.ApiListener;

import com.cmic.expense.R;

import java.util.HashMap;
import java.util.Map;

import model.AppSingleton;

/**
 * Hosts the preference fragment under a custom toolbar. Back and up navigation both go through
 * navigateBack(), so the API listener is told about changes.
 */
public class SettingsActivity extends AppCompatActivity {
    // Default summaries for the EditTextPreference views (server, username and password)
    public static Map<String, String> sSettingsDefaultSummaryHashMap;

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = (preference, value) -> {
        // The value is a String for list and text preferences and a Boolean for switches.
        // toString() covers both, and the Boolean branches cast value directly.
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            Context preferenceContext = preference.getContext();
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when the stored value is not one of the entry values.
            // The summary is then cleared to null.
            int selectedIndex = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new selection

            preference.setSummary(selectedIndex >= 0 ? listPreference.getEntries()[selectedIndex] : null);
            if (preference.getKey().equals(preferenceContext.getString(R.string.pref_key_currency))) {
                String[] currencyArray = preferenceContext.getResources()
                        .getStringArray(R.array.array_currency_values);
                // The currency array is read by the same index as the list entries, so both arrays
                // must keep the same order. The bounds check skips the update when the index is -1
                // or past the end.
                if (selectedIndex >= 0 && selectedIndex < currencyArray.length) {
                    AppSingleton.getInstance().setCurrency(currencyArray[selectedIndex]);
                }
            }
        } else if (preference instanceof SwitchPreference) {
            Context context = preference.getContext();
            if (preference.getKey().equals(context
                    .getString(R.string.pref_key_public_cloud))) {
                EditTextPreference serverEditTextPreference = (EditTextPreference) preference
                        .getPreferenceManager().findPreference(context.getString(R.string.pref_key_server));

                // Returning false rejects the change, so the switch state is not persisted.
                if (serverEditTextPreference == null) {
                    return false;
                }

                // On: the server field is forced to the built-in public server. Off: the field
                // goes back to the last server the user typed, or "" if none was saved.
                if ((Boolean) value) {
                    // Use the default public server from the string resources
                    String serverNameCloud = context.getString(R.string.default_public_server_as_string);

                    serverEditTextPreference.setSummary(serverNameCloud);
                    serverEditTextPreference.setDefaultValue(serverNameCloud);
                    serverEditTextPreference.setText(serverNameCloud);
                    AppSingleton.getInstance().setServerName(serverNameCloud);
                } else {
                    SharedPreferences sharedPreferences = preference.getSharedPreferences();
                    String lastSavedServerName =
                            sharedPreferences.getString(context.getString(R.string.pref_key_last_saved_server), "");

                    serverEditTextPreference.setSummary(lastSavedServerName);
                    serverEditTextPreference.setText(lastSavedServerName);
                    serverEditTextPreference.setDefaultValue(lastSavedServerName);
                    AppSingleton.getInstance().setServerName(lastSavedServerName);
                }
            } else if (preference.getKey().equals(context.getString(R.string.pref_key_v10x_environment))) {
                boolean enabledDisableV10xEnvironment = (Boolean) value;
                AppSingleton.getInstance().setV10xMode(enabledDisableV10xEnvironment);
            } else if (preference.getKey().equals(context.getString(R.string.pref_key_enable_proxy))) {
                Preference usernamePreference = preference.getPreferenceManager().findPreference(context.getString(R.string.pref_key_proxy_username));
                Preference passwordPreference = preference.getPreferenceManager().findPreference(context.getString(R.string.pref_key_proxy_password));

                // If either proxy field is absent from the screen, the change is rejected instead
                // of leaving only one of them toggled.
                if (passwordPreference == null || usernamePreference == null) {
                    return false;
                }

                if ((Boolean) value) {
                    usernamePreference.setEnabled(true);
                    passwordPreference.setEnabled(true);
                } else {
                    usernamePreference.setEnabled(false);
                    passwordPreference.setEnabled(false);
                }
            }
        } else if (preference instanceof EditTextPreference) {
            Context context = preference.getContext();
            EditTextPreference editTextPreference = (EditTextPreference) preference;
            // Registered on every change; the password branch below replaces it with one that also
            // masks input.
            editTextPreference.setOnBindEditTextListener(editText -> editText.setSingleLine(true));
            // In tenant mode the typed server is not copied into AppSingleton.
            if (!AppSingleton.getInstance().isInTenantMode()) {
                if (preference.getKey().equals(context.getString(R.string.pref_key_server))) {
                    AppSingleton.getInstance().setLastSavedServerName(stringValue.trim());
                    //since the user is in app mode, the server name is the same
                    AppSingleton.getInstance().setServerName(stringValue.trim());
                }
            }

            if (preference.getKey().equals(context.getString(R.string.pref_key_proxy_password))) {
                // The summary shows only the length of the password, for example "abc" becomes
                // "***".
                preference.setSummary(toStars(stringValue.trim()));
                editTextPreference.setOnBindEditTextListener(editText -> {
                    editText.setSingleLine(true);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                });
            } else {
                preference.setSummary(stringValue.trim());
            }

            // Runs after the summary set above and overrides it. A key missing from the map yields
            // a null summary.
            if (stringValue.trim().isEmpty()) {
                //if the text is empty, then display some text as value summary
                // to prevent the summary text from offsetting the title text
                preference.setSummary(sSettingsDefaultSummaryHashMap.get(preference.getKey()));
            }
        } else {
            // Other preference types with a blank value reject the change.
            if (stringValue.trim().isEmpty()) {
                return false;
            }
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue.trim());
        }
        // Accepting the change lets the framework store the new value.
        return true;
    };
    private ApiListener mApiListener;

    private static String toStars(String string) {
        // Given a string, return a string of the same length made of '*' characters
        StringBuilder asterisks = new StringBuilder();
        // One '*' per char; an empty string gives an empty result.
        for (int i = 0; i < string.length(); i++) {
            asterisks.append('*');
        }
        return asterisks.toString();
    }

    /**
     * Returns whether the device screen size is extra large.
     */
    private static boolean isXLargeTablet(Context context) {
        // Takes only the size bits of screenLayout, so other layout flags do not affect the check.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Binds a preference's summary to its value. More specifically,
     * when the preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {

        if (preference == null) {
            return;
        }
        // set up a listener that watches for changes to the preference
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                preference.getSharedPreferences().getString(preference.getKey(), ""));
    }

    private static void bindSwitchPreferenceToValue(Preference preference) {
        if (preference == null) {
            return;
        }

        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        // Switches are always enabled here; the proxy switch's listener then enables or disables
        // the proxy fields.
        preference.setEnabled(true);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                preference.getSharedPreferences().getBoolean(preference.getKey(), false));
    }

    private static void bindListPreferenceToValue(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entries = listPreference.getEntryValues();
        CharSequence[] labels = listPreference.getEntries();

        // A list without entries or values is shown disabled, but it is still bound and primed
        // below.
        if (entries != null && labels != null) {
            preference.setEnabled(true);
        } else {
            preference.setEnabled(false);
        }

        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                preference.getSharedPreferences().getString(preference.getKey(), ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rebuilt on each onCreate and filled before super.onCreate, which restores the fragment
        // after process death, because priming in the fragment reads it for empty text values.
        sSettingsDefaultSummaryHashMap = new HashMap<>();
        sSettingsDefaultSummaryHashMap.put(getString(R.string.pref_key_server), getString(R.string.pref_summary_server));
        sSettingsDefaultSummaryHashMap.put(getString(R.string.pref_key_proxy_username), getString(R.string.pref_summary_username));
        sSettingsDefaultSummaryHashMap.put(getString(R.string.pref_key_proxy_password), getString(R.string.pref_summary_password));
        super.onCreate(savedInstanceState);
        mApiListener = new ApiClient();
        setupToolbar();
        setUpWindowsStatusBar();

        // Replaces the whole content area; the toolbar lives in action_bar_root, which sits
        // outside it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    private void setupToolbar() {
        //We have to set the content view of our activity which in this case is
        // the settings layout
        ViewGroup viewGroup = findViewById(R.id.action_bar_root); //id from appcompat lib
        // Inflated without attaching, then inserted at index 0 so the toolbar comes before the
        // content frame.
        viewGroup.addView(getLayoutInflater().inflate(R.layout.activity_settings, viewGroup, false), 0);
        Toolbar toolbar = findViewById(R.id.toolbar_settings);
        //This activity does not extend PreferenceActivity, so we must set its action bar
        //using the setSupportActionBar() method which accepts the toolbar
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Add the back arrow button to the action bar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Set the custom title textview to the settings title
        TextView tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(getString(R.string.title_activity_settings));
    }

    //This is invoked when a menu item, including the back arrow button on the action bar
    //is clicked. Navigate to the parent activity when that happens
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
        }
        // The super call still runs after navigateBack() for the home item.
        return super.onOptionsItemSelected(item);
    }

    private void setUpWindowsStatusBar() {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so every back press goes through navigateBack()
        // instead of just finishing.
        navigateBack();
    }

    private void navigateBack() {
        // Whenever the user navigates back, either through onOptionsItemSelected()
        // or onBackPressed(), notify the API listener that the settings may have changed
        mApiListener.onSettingsChanged();

        // Goes to the parent activity of this one rather than popping the back stack.
        NavUtils.navigateUpFromSameTask(this);
    }

    public static class MyPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Must be set before the XML is loaded, so that every preference reads and writes the
            // file named "<package>.<suffix>".
            getPreferenceManager().setSharedPreferencesName(getActivity().getPackageName()
                    + "." + getString(R.string.pref_file_suffix));

            addPreferencesFromResource(R.xml.preferences);

            // Bind the summaries and states of the preferences to their values.
            // When their values change, their summaries are updated to reflect
            // the new value.
            bindListPreferenceToValue(findPreference(getString(R.string.pref_key_currency)));
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_key_server)));
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_key_proxy_username)));
            bindPreferenceSummaryToValue(findPreference(getString(R.string.pref_key_proxy_password)));
            // Bound after the server field, so the public cloud switch's priming overwrites the
            // server summary and text according to the switch state.
            bindSwitchPreferenceToValue(findPreference(getString(R.string.pref_key_public_cloud)));
            bindSwitchPreferenceToValue((findPreference(getString(R.string.pref_key_v10x_environment))));
            bindSwitchPreferenceToValue((findPreference(getString(R.string.pref_key_enable_proxy))));
        }
    }
}
