package activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import businesslogic.Login.LoginPresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmic.expense.R;
import com.google.android.material.snackbar.Snackbar;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;
import custom.UIComponent.Dialogs.AlertDialogMessageFragment;
import custom.UIComponent.Dialogs.CircularProgressDialog;

import interfaces.contract.Login.LoginPresenter;
import interfaces.contract.Login.LoginView;

import model.AppSingleton;

/**
 * Class which handles User Authentication
 */

public class LoginActivity extends AppCompatActivity implements LoginView, DialogInterface.OnCancelListener{

	/**
	 * Request code for the home screen; onActivityResult matches on it to clear the password when
	 * the user returns from there.
	 */
	private static final int INTENT_HOME_ACTIVITY = 0;

	@BindView(R.id.btn_login) Button btn_login;
	@BindView(R.id.btn_offlineAccess) Button btn_offlineAccess;
	@BindView(R.id.iv_logo) ImageView iv_logo;
	@BindView(R.id.et_username) EditText et_username;
	@BindView(R.id.et_password) EditText et_password;
	@BindView(R.id.et_tenantId) EditText et_tenantId;

	private BroadcastReceiver mBroadcastReceiver;

	private CircularProgressDialog mCircularProgressDialog;

	// Presenter
	private LoginPresenter loginPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Require View to be set before injecting dependencies (programmatically)
		setContentView(R.layout.activity_login);

		// Close this duplicate instance when the launcher re-opens an already running task
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			// Both the launcher category and the MAIN action must match; any other intent that
			// reaches a non-root instance still builds the full screen.
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return; // finish() is async so return now to save processing
			}
		}

		// Generates all the views from Butterknife
		ButterKnife.bind(this);

		// Setup Windows status bar
		setUpWindowsStatusBar();

		// Assign Deafult value to prefernces, if current preferences are empty ( For first time run)
		if(AppSingleton.getInstance().isSharedPreferenceFileEmpty()){
			// Defaults are written before the tenant-mode check below, so on a first run that
			// check reads false and the tenant field is hidden.
			setDefaultPreferences();
		}

		// Until "Tenant Mode" is turned on, do not show tenant id view
		if(!isInTenantMode()){
			hideTenantIdField();
		}

		// Load login credentials (cached values)
		setCachedValues();

		// Detect if the user has opened app for 1st and prompt the user to enter the corresponding values for fields in settings
		if(AppSingleton.getInstance().isAppOpenedFirstTime()){
			String settingSnackBarText = this.getString(R.string.pref_check_settings);
			final Snackbar preferenceSnackBar = Snackbar.make(findViewById(android.R.id.content), settingSnackBarText, Snackbar.LENGTH_LONG);
			View sbView = preferenceSnackBar.getView();
			TextView textView = sbView.findViewById(R.id.snackbar_text);
			// The snackbar text view may not be found, and its colour is only changed when it is.
			if (textView != null) {
				textView.setTextColor(ContextCompat.getColor(preferenceSnackBar.getContext(),android.R.color.white));
			}
			preferenceSnackBar.setAction(getString(R.string.pref_action_open), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// navigate to setting activity
					intentSettingActivity();
				}
			}).setActionTextColor(Color.WHITE).show();
		}

		// Build presenter
		loginPresenter = new LoginPresenterImpl(this);
	}

	@Override
	protected void onDestroy() {

		// The presenter is still null when onCreate returned early for a duplicate launcher
		// instance, so it is released only if it was built.
		if (loginPresenter != null) {
			loginPresenter.onDestroy();
		}

		super.onDestroy();
	}


	// Using Butterknife to implicitly set the activity to listen for user event.
	@OnClick(R.id.btn_login)
	public void onLoginButtonPressed() {
		// Raw field text, untrimmed and possibly empty, is read here; reacting to empty values is
		// left to the presenter through the LoginView callbacks.
		String tenantId = et_tenantId.getText().toString();
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();

		// Caching runs before validation, so even a rejected attempt overwrites the stored
		// username and password.
		cacheLoginCredentials(tenantId,username,password); // cache the credential

		if(loginPresenter != null) {
			// true selects online validation; the offline button passes false.
			loginPresenter.validateCredentials(tenantId, username, password, true); // online status
		}
	}

	@OnClick(R.id.btn_offlineAccess)
	public void onOfflineButtonPressed() {
		String tenantId = et_tenantId.getText().toString();
		String username = et_username.getText().toString();
		String password = et_password.getText().toString();

		cacheLoginCredentials(tenantId, username, password); // cache the credential
		loginPresenter.validateCredentials(tenantId, username, password, false); // offline status
	}

	@OnClick(R.id.tv_settings_icon)
	public void onSettingGearIconClicked() {
		intentSettingActivity();
	}

	// -- LoginView methods
	// Display a progress bar
	@Override
	public void showProgressDialog() {
		String progressBarMessage = "Authenticating...";
		// The activity itself is passed as the cancel listener, so cancelling the dialog reaches
		// onCancel, which dismisses it.
		mCircularProgressDialog = new CircularProgressDialog(this, progressBarMessage,true,false,this);
		Drawable customAnimationSpinner = ContextCompat.getDrawable(this,R.drawable.progress);
		mCircularProgressDialog.setProgressBarIndeterminateDrawable(customAnimationSpinner);
		mCircularProgressDialog.setLinearLayoutBackgroundDrawable(null);
		mCircularProgressDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		// Hide can be called before any show, so the dialog may still be null.
		if(mCircularProgressDialog != null){
			mCircularProgressDialog.dismiss();
		}
	}

	@Override
	public void showNewUserConfirmationDialog(){
		showNewUserConfirmAlertDialog(getString(R.string.app_name), getString(R.string.alert_new_user),
				getString(R.string.Ok),getString(R.string.Cancel), mNewUserDialogClickListener);
	}

	@Override
	public void setEmptyUsername() {
		showMessageAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_enter_username),getString(R.string.Ok));
	}

	@Override
	public void setEmptyPassword() {
		showMessageAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_enter_password),getString(R.string.Ok));
	}

	@Override
	public void setEmptyCredentialsError(){
		showMessageAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_empty_credentials),getString(R.string.Ok));
	}

	@Override
	public void setLoginFailureError(String errorMessage) {
		showMessageAlertDialog(getString(R.string.app_name), errorMessage,getString(R.string.Ok));
	}

	@Override
	public void navigateToHomeActivity() {
		intentHomeActivity();
	}

	// -- Set up Processes
	@Override
	public void onCancel(DialogInterface dialog) {
		if(mCircularProgressDialog != null){
			mCircularProgressDialog.dismiss();
		}
	}


	// -- Helper Methods
	private void setUpWindowsStatusBar(){
		// Changing the color of the Status bar (available API 21+) to match the theme of the app
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this,android.R.color.black));
		}
	}

	/**
	 * Runs only when the preference file is empty: every mode flag starts off, and the currency
	 * and server come from string resources.
	 */
	private void setDefaultPreferences() {
		AppSingleton.getInstance().setAutoLoginMode(false);
		AppSingleton.getInstance().setTenantMode(false);
		AppSingleton.getInstance().setProxyMode(false);
		AppSingleton.getInstance().setV10xMode(false);
		AppSingleton.getInstance().setCurrency(getString(R.string.default_currency_as_string));
		AppSingleton.getInstance().setServerName(getString(R.string.default_server_as_string));
	}

	// -- Cache Credentials
	private void cacheLoginCredentials(String tenantId, String username, String password) {
		// The tenant id is stored only in tenant mode, so input from a hidden field never replaces
		// a previously cached tenant id.
		if(isInTenantMode()){
			AppSingleton.getInstance().setCachedTenantId(tenantId);
		}
		AppSingleton.getInstance().setCachedUsername(username);
		// The cached password is never put back into the field, because setCachedValues always
		// clears it.
		AppSingleton.getInstance().setCachedPassword(password);
	}

	// -- Restore from Cached Credentials
	// Set the cached values, upon opening the app, if we have saved the previous inputs
	private void setCachedValues() {
		// Tenant Id
		if(isInTenantMode()){
			// The tenant id is restored only in tenant mode, matching when it is cached.
			et_tenantId.setText(AppSingleton.getInstance().getCachedTenantId());
		}
		// Username
		et_username.setText(AppSingleton.getInstance().getCachedUsername());

		// Password
		et_password.setText("");
	}

	// Allow login for multi-tenanted cloud server (by showing Tenant id text field )
	private boolean isInTenantMode(){
		return AppSingleton.getInstance().isInTenantMode();
	}

	// Keep the Tenant id view hidden (if server tenant mode is turned off)
	private void hideTenantIdField(){
		// GONE removes the field from the layout; updateLoginUI shows it again in tenant mode.
		et_tenantId.setVisibility(View.GONE);
	}

	// -- Show Dialogs/ Alerts
    private void showNewUserConfirmAlertDialog(String alertTitle,String alertMessage ,String posBtnTitle, String negBtnTitle,
											   AlertDialogConfirmationFragment.OnDialogFragmentClickListener listener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AlertDialogConfirmationFragment alertDialogFragment = AlertDialogConfirmationFragment.newInstance("",alertTitle,alertMessage,R.style.AppAlertDialogTheme,posBtnTitle,negBtnTitle);
        alertDialogFragment.setDialogFragmentClickListener(listener);
        // Shares the "fragment_alert" tag with the message dialog below.
        alertDialogFragment.show(fragmentManager, "fragment_alert");
    }

	private void showMessageAlertDialog(String alertTitle,String alertMessage,String btnText){
		FragmentManager fm = getSupportFragmentManager();
		AlertDialogMessageFragment alertDialogFragment = AlertDialogMessageFragment.newInstance(alertTitle,alertMessage,R.style.AppAlertDialogTheme,btnText);
		alertDialogFragment.show(fm, "fragment_alert");
	}

	private AlertDialogConfirmationFragment.OnDialogFragmentClickListener mNewUserDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {
		@Override
		public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
			if(loginPresenter != null){
				loginPresenter.doEventOnNewUserSession();
			}
		}

		@Override
		public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
			// Cancel goes through the dialog's cancel path, so no new-user session is started.
			dialog.cancel();
		}
	};

	// -- Intents
	private void intentHomeActivity() {
		Intent intentHome = new Intent(this, HomeActivity.class);
		// Started for a result so that coming back triggers onActivityResult, which clears the
		// password.
		startActivityForResult(intentHome, INTENT_HOME_ACTIVITY);
	}

	private void intentSettingActivity() {
		Intent intentSetting = new Intent(this, SettingsActivity.class);
		startActivity(intentSetting);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the home request code is handled; any other result is ignored.
		switch (requestCode) {
			case INTENT_HOME_ACTIVITY: {
				et_password.setText(""); // clear password text when the user come back to login screen (Note : However if there is an auto login triggered by the preference, then, we need to reAssign the cache value to password field)
				if(loginPresenter != null){
					loginPresenter.clearPassword();
				}
				break;
			}
		}
	}



	/* -- Listens to changes within the Managed App Configuration (ENTERPRISE)
	Managed App Configuration - This is useful when the app is being managed by an external MDM (Mobile Device Management).
	The values for the restrictions are being set from OUTSIDE (by an external MDM) that has admin privileges. This data is accessible by the app via the usage of Restriction Manager.
	*/

	/* Procedure:
	- Set up the app's restriction requirement (externally - which is done by an EMM)
	- Managed Configuration values take precedence over the locally stored settings
	*/

	@Override
	public void onResume() {
		// Restrictions are resolved before updateLoginUI, so the tenant field and the cached
		// values reflect the managed settings.
		super.onResume();
		// Apply the managed restrictions each time the login screen comes to the foreground
		resolveRestrictions();
		updateLoginUI();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Register for system broadcasts about restriction changes, while the app is active in foreground
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Use the restriction manager to query for new restriction values
				resolveRestrictions();
			}
		};
		registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregister the receiver
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			// Cleared so a later onStop does not unregister the same receiver twice.
			mBroadcastReceiver = null;
		}
	}

	// Checks for restrictions / predefined values set by the admin via managed configuration (MDM) using Android Restriction Manager
	private void resolveRestrictions(){
		// Get the application restrictions Manager
		RestrictionsManager restrictionsManager =
				(RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
		// A null or empty bundle means the app is not managed, so the locally stored settings are
		// left as they are.
		Bundle restrictions = restrictionsManager.getApplicationRestrictions();

		// Only apply values when restrictions have been set OUTSIDE via the EMM
		// The entries are iterated from the restrictions declared in the Manifest
		if( (restrictions != null) && !restrictions.isEmpty()) {
			// The application restrictions are honoured - If the app is run in managed mode

			for (RestrictionEntry restrictionEntry : restrictionsManager.getManifestRestrictions(getApplicationContext().getPackageName())) {
				final String key = restrictionEntry.getKey();
				if (key.equals("publicCloud")) {  // update shared pref's "public cloud" (tenant Mode) variable
					boolean tenantModeVal = false;
					if(restrictions != null && restrictions.containsKey("publicCloud")){
						tenantModeVal = restrictions.getBoolean("publicCloud");
					} else {
						// If the admin set other keys but not this one, the manifest's default
						// value is written and overrides the local setting.
						tenantModeVal = restrictionEntry.getSelectedState();
					}
					AppSingleton.getInstance().setTenantMode(tenantModeVal);
				}else if(key.equals("v10xEnvironment")){
					boolean v10xModeVal = false;
					if(restrictions != null && restrictions.containsKey("v10xEnvironment")){
						v10xModeVal = restrictions.getBoolean("v10xEnvironment");
					} else {
						v10xModeVal = restrictionEntry.getSelectedState();
					}
					AppSingleton.getInstance().setV10xMode(v10xModeVal);
				}else if(key.equals("environmentUrl")) {  // update shared pref's host name
					String hostname = "";
					if(restrictions != null && restrictions.containsKey("environmentUrl")){
						hostname = restrictions.getString("environmentUrl");
					} else {
						// The same fallback applies here: the manifest default replaces the stored
						// server name when the key is absent.
						hostname = restrictionEntry.getSelectedString();
					}
					AppSingleton.getInstance().setServerName(hostname);
				}
			}
		}
	}



	private void updateLoginUI(){
		if(!isInTenantMode()){
			hideTenantIdField();
		} else {
			et_tenantId.setVisibility(View.VISIBLE);
		}
		setCachedValues();
	}

}
