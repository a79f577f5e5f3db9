/*
 * Thin wrapper over a SharedPreferences instance. Most accessors take a string resource ID and
 * resolve it through Resources to the actual key, so callers share keys defined as resources.
 * Writes go through apply, which updates memory at once and saves to disk in the background
 * without reporting failure.
 */
package custom.Preferences;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Map;

public class SharedPreferenceHelper {

    private SharedPreferences mPref;
    private Resources mRes;

    public SharedPreferenceHelper(Resources res, SharedPreferences pref) {
        this.mRes = res;
        this.mPref = pref;
    }

    public Map<String, ?> getAll(){
        return mPref.getAll();
    }

    public String getString(int keyId, String defaultValue){
        String key = mRes.getString(keyId);
        return mPref.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue){
        return mPref.getString(key, defaultValue);
    }

    public String getString(int keyId){
        // Returns null when the key is absent.
        return getString(keyId, null);
    }

    public void applyString(int keyId, String value){
        mPref.edit().putString(mRes.getString(keyId), value).apply();
    }

    public void applyString(String key, String value){
        mPref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(int keyId, boolean defaultValue){
        String key = mRes.getString(keyId);
        return mPref.getBoolean(key, defaultValue);
    }

    public void applyBoolean(int keyId, boolean value){
        mPref.edit().putBoolean(mRes.getString(keyId), value).apply();
    }


    public int getInt(int keyId, int defaultValue){
        String key = mRes.getString(keyId);
        return mPref.getInt(key, defaultValue);
    }

    public int getInt(int keyId){
        // Integer.MIN_VALUE is the result when the key is absent, so callers must treat it as "not
        // set" and not store it as a real value.
        return getInt(keyId, Integer.MIN_VALUE);
    }
}
