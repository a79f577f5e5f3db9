package model;

import android.app.Application;
import android.content.SharedPreferences;

import com.cmic.expense.R;

import custom.Preferences.SharedPreferenceHelper;

import javax.inject.Inject;

import util.ApplicationUtils;

/**
 * AppSingleton class is a A class contains various necessary application level
 * variables.
 */
public class AppSingleton {

    private static final String TAG = "AppSingleton";

    private static AppSingleton mInstance = null;
    @Inject
    Application mApplication;
    @Inject
    SharedPreferences mSharedPreference;
    // Shared Preference object to get from and save values in shared preference
    private SharedPreferenceHelper mSharedPreferenceHelper;

    // Server Name
    private String mServerValue;
    // Last Saved Server Name
    private String mLastServerValue;
    // Proxy user name
    private String mProxyUsername;
    // Proxy user Password
    private String mProxyPassword;
    // Cached tenant id
    private String mCachedTenantId;
    // Cached username
    private String mCachedUsername;
    // Cached password
    private String mCachedPassword;
    // Employee's Business Partner Code
    private String mEmpBpCode;
    // Employee Business Partner Name
    private String mEmpBpName;

    private String mCurrency;

    private AppSingleton() {
        MyApp.mDataModuleComponent.inject(AppSingleton.this);
        mSharedPreferenceHelper = new SharedPreferenceHelper(mApplication.getResources(), mSharedPreference);
    }

    public static synchronized AppSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new AppSingleton();
        }
        return mInstance;
    }

    /**
     * Get the currency.
     *
     * @return returns the currency.
     */
    public String getCurrency() {
        if (mCurrency == null || mCurrency.isEmpty()) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_currency, "$");
        }
        return mCurrency;
    }

    /**
     * Sets the currency.
     *
     * @param currency currency
     */
    public void setCurrency(String currency) {
        mCurrency = currency;
        mSharedPreferenceHelper.applyString(R.string.pref_key_currency, currency);
    }

    /**
     * Sets the server name.
     *
     * @param server server name
     */
    public void setServerName(String server) {

        mServerValue = server;
        mSharedPreferenceHelper.applyString(R.string.pref_key_server, server);

    }

    /**
     * Get server name.
     *
     * @return returns the server name.
     */
    public String getServerName() {
        if (mServerValue == null || mServerValue.isEmpty()) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_server,
                    "https://server.example/prod");
        }
        return mServerValue;

    }

    /**
     * Sets the last saved server name.
     *
     * @param server last saved server name
     */
    public void setLastSavedServerName(String server) {

        mLastServerValue = server;
        mSharedPreferenceHelper.applyString(R.string.pref_key_last_saved_server, server);
    }

    /**
     * Get the last saved server name.
     *
     * @return returns the last saved server name.
     */
    public String getLastSavedServerName() {
        if (mLastServerValue == null || mLastServerValue.isEmpty()) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_last_saved_server,
                    "https://server.example/prod");
        }
        return mLastServerValue;
    }

    /**
     * Sets the base address of the Google web APIs.
     *
     * @param googleApiBaseUrl base address, ending with a slash
     */
    public void setGoogleApiBaseUrl(String googleApiBaseUrl) {
        mSharedPreferenceHelper.applyString(R.string.pref_key_google_api_base_url, googleApiBaseUrl);
    }

    /**
     * Get the base address of the Google web APIs.
     *
     * @return returns the base address, ending with a slash.
     */
    public String getGoogleApiBaseUrl() {
        return mSharedPreferenceHelper.getString(R.string.pref_key_google_api_base_url,
                "https://maps.googleapis.com/maps/api/");
    }

    /**
     * Sets the proxy user name
     *
     * @param proxyUsername proxy user name
     */
    public void setProxyUsername(String proxyUsername) {
        mProxyUsername = proxyUsername;
        mSharedPreferenceHelper.applyString(R.string.pref_key_proxy_username, proxyUsername);
    }

    /**
     * Get the proxy user name.
     *
     * @return returns the proxy user name.
     */
    public String getProxyUsername() {
        if (mProxyUsername == null || mProxyUsername.isEmpty()) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_proxy_username, "");
        }
        return mProxyUsername;
    }

    /**
     * Sets the proxy user password
     *
     * @param proxyPassword proxy user password
     */
    public void setProxyPassword(String proxyPassword) {
        mProxyPassword = proxyPassword;
        mSharedPreferenceHelper.applyString(R.string.pref_key_proxy_password, proxyPassword);
    }

    /**
     * Get the proxy user password.
     *
     * @return returns the proxy user password.
     */
    public String getProxyPassword() {
        if (mProxyPassword == null || mProxyPassword.isEmpty()) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_proxy_password, "");
        }
        return mProxyPassword;
    }

    /**
     * Sets the cached tenant id
     *
     * @param cachedTenantId cached tenant id
     */
    public void setCachedTenantId(String cachedTenantId) {
        mCachedTenantId = cachedTenantId;
        mSharedPreferenceHelper.applyString(R.string.pref_key_cache_tenant_id, cachedTenantId);
    }

    /**
     * Get cached tenant id.
     *
     * @return returns the cached tenant id.
     */
    public String getCachedTenantId() {
        if (mCachedTenantId == null) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_cache_tenant_id, "");
        }
        return mCachedTenantId;
    }

    /**
     * Sets the cached user name.
     *
     * @param cachedUsername cached username
     */
    public void setCachedUsername(String cachedUsername) {
        mCachedUsername = cachedUsername;
        mSharedPreferenceHelper.applyString(R.string.pref_key_cache_username, cachedUsername);
    }

    /**
     * Get the cached user name.
     *
     * @return returns the cached user name.
     */
    public String getCachedUsername() {
        if (mCachedUsername == null) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_cache_username, "");
        }
        return mCachedUsername;
    }

    /**
     * Get the cached tenant name and the user name
     *
     * @return returns the cached tenant name and the user name.
     */
    public String getCachedTenantIdWithUsername() {

        if (isInTenantMode()) {
            return getCachedTenantId() + "||" + getCachedUsername();
        } else {
            return getCachedUsername();
        }

    }

    /**
     * Sets the cached user password.
     *
     * @param cachedPassword cached user password
     */
    public void setCachedPassword(String cachedPassword) {
        mCachedPassword = cachedPassword;
        mSharedPreferenceHelper.applyString(R.string.pref_key_cache_password, cachedPassword);
    }

    /**
     * Get the cached user password.
     *
     * @return returns the cached user password.
     */
    public String getCachedPassWord() {
        if (mCachedPassword == null) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_cache_password, "");
        }
        return mCachedPassword;
    }

    /**
     * Sets the employee's business partner code.
     *
     * @param empBpCode employee's business partner code
     */
    public void setEmpBpCode(String empBpCode) {
        mEmpBpCode = empBpCode;
        mSharedPreferenceHelper.applyString(R.string.pref_key_emp_bp_code, empBpCode);
    }

    /**
     * Get employee's business partner code
     *
     * @return returns the employee's business partner code.
     */
    public String getEmpBpCode() {
        if (mEmpBpCode == null) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_emp_bp_code);
        }
        return mEmpBpCode;
    }

    /**
     * Sets the employee's business partner name.
     *
     * @param empBpName employee's business partner name
     */
    public void setEmpBpName(String empBpName) {
        mEmpBpName = empBpName;
        mSharedPreferenceHelper.applyString(R.string.pref_key_emp_bp_name, empBpName);
    }

    /**
     * Get employee's business partner name
     *
     * @return returns the employee's business partner name.
     */
    public String getEmpBpName() {
        if (mEmpBpName == null) {
            return mSharedPreferenceHelper.getString(R.string.pref_key_emp_bp_name);
        }
        return mEmpBpName;
    }

    /**
     * Sets the tenant mode flag.
     *
     * @param flag tenant mode
     */
    public void setTenantMode(boolean flag) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_public_cloud, flag);
        }
    }

    /**
     * Get the tenant mode.
     *
     * @return returns the tenant mode.
     */
    public boolean isInTenantMode() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_public_cloud, false);
        }
        return false;
    }

    /**
     * Sets the online mode flag.
     *
     * @param flag online mode
     */
    public void setLoginMode(boolean flag) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_mode_login, flag);
        }
    }

    /**
     * Get the online mode.
     *
     * @return returns the online mode.
     */
    public boolean isInOnlineMode() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_mode_login, true);
        }
        return false;
    }

    /**
     * Sets the proxy enabled mode flag.
     *
     * @param flag proxy enabled mode
     */
    public void setProxyMode(boolean flag) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_enable_proxy, flag);
        }
    }

    /**
     * Get the proxy enabled mode
     *
     * @return returns the proxy enabled mode
     */
    public boolean isProxyEnabled() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_enable_proxy, false);
        }
        return false;
    }

    /**
     * Checks if shared preference file is empty.
     *
     * @return returns true if shared preference file is empty else returns false.
     */
    public boolean isSharedPreferenceFileEmpty() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getAll().isEmpty();
        }
        return false;
    }

    /**
     * Checks if this is the first time the app is being opened.
     *
     * @return true if this is the first time the app is opened.
     */
    public boolean isAppOpenedFirstTime() {

        if (mSharedPreferenceHelper != null) {
            boolean isFirstTime = mSharedPreferenceHelper.getBoolean(R.string.pref_key_check_settings, true);

            // Clear the flag so that later calls return false.
            if (isFirstTime) {
                mSharedPreferenceHelper.applyBoolean(R.string.pref_key_check_settings, false);
            }

            return isFirstTime;
        }
        return false;
    }

    /**
     * Sets the automatic login mode.
     *
     * @param flag Automatic login mode
     */
    public void setAutoLoginMode(boolean flag) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_auto_login, flag);
        }
    }

    /**
     * Get the Automatic login mode
     *
     * @return returns the Automatic login mode flag
     */
    public boolean isInAutoLoginMode() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_auto_login, false);
        }
        return false;
    }

    /**
     * Sets the V10.x environment  flag
     *
     * @param flag V10.x environment mode
     */
    public void setV10xMode(boolean flag) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_v10x_environment, flag);
        }
    }

    /**
     * Get the V10.x environment mode
     *
     * @return returns the V10.x environment mode flag
     */
    public boolean isInV10xMode() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_v10x_environment, false);
        }
        return false;
    }

    /**
     * Get the Approve Comment flag value
     *
     * @return returns the Approve Comment flag value
     */
    public boolean isApproveCommentFlag() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_approve_comment, false);
        }
        return false;
    }

    /**
     * Set the Approve comment flag
     *
     * @param approveCommentFlag the Approve comment flag value to be set
     */

    public void setApproveCommentFlag(String approveCommentFlag) {
        boolean isApproveCommentEnabled = ApplicationUtils.getBooleanValueForBooleanString(approveCommentFlag);
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_approve_comment, isApproveCommentEnabled);
        }
    }

    /**
     * Get the Reject Comment flag value
     *
     * @return returns the Reject Comment flag value
     */
    public boolean isRejectCommentFlag() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_reject_comment, false);
        }
        return false;
    }

    /**
     * Set the Reject comment flag value
     *
     * @param rejectCommentFlag the Reject comment flag value to be set
     */

    public void setRejectCommentFlag(String rejectCommentFlag) {
        boolean isRejectCommentEnabled = ApplicationUtils.getBooleanValueForBooleanString(rejectCommentFlag);
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_reject_comment, isRejectCommentEnabled);
        }
    }

    /**
     * Get the ReadBody config flag value
     *
     * @return returns the ReadBody flag value
     */
    public boolean isReadBodyFlag() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_read_body, false);
        }
        return false;
    }

    /**
     * Set the ReadBody flag
     *
     * @param readBodyFlag the ReadBody config flag value to be set
     */

    public void setReadBodyFlag(String readBodyFlag) {
        boolean isReadBodyEnabled = ApplicationUtils.getBooleanValueForBooleanString(readBodyFlag);
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_read_body, isReadBodyEnabled);
        }
    }

    /**
     * Get Reassign Button Enabled/Disabled based on the privilege flag value
     *
     * @return returns the privilege flag value
     */
    public boolean getReassignButtonPrivilegeFlag() {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getBoolean(R.string.pref_key_reassign_button_privilege_flag, false);
        }
        return false;
    }

    public void setReassignButtonPrivilegeFlag(String reassignButtonPrivilegeFlag) {
        boolean isReassignButtonEnabled = ApplicationUtils.getBooleanValueForBooleanString(reassignButtonPrivilegeFlag);
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyBoolean(R.string.pref_key_reassign_button_privilege_flag, isReassignButtonEnabled);
        }
    }

    /**
     * Save the recent values JSON string in shared preferences.
     *
     * @param approvalCode key to save the value under
     * @param recentList   JSON string to save
     */
    public void saveRecentValueJsonStringInSharedPreferences(String approvalCode, String recentList) {
        if (mSharedPreferenceHelper != null) {
            mSharedPreferenceHelper.applyString(approvalCode, recentList);
        }
    }

    /**
     * Get recent value json string from shared preference
     *
     * @param approvalCode key the value is saved under
     * @return the saved JSON string, or null if there is none
     */
    public String getRecentValueJsonStringFromSharedPreference(String approvalCode) {
        if (mSharedPreferenceHelper != null) {
            return mSharedPreferenceHelper.getString(approvalCode, null);
        }
        return null;
    }

}
