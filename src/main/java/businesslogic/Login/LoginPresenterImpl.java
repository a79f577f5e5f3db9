/*
 * Drives the login screen. It stores the entered credentials, builds a tenant-qualified username
 * when AppSingleton is in tenant mode, and passes the check to LoginInteractorImpl with itself as
 * listener. Each listener callback hides the progress dialog, then either shows an error or
 * decides how the local user record is kept before going home. A matching record is updated; when
 * exactly one other record exists, the user is asked to confirm, and doEventOnNewUserSession then
 * wipes data and saves the new user; otherwise the user is added. The success paths copy
 * credentials and employee details into AppSingleton.
 */
package businesslogic.Login;

import interfaces.Interactor.LoginInteractor;
import interfaces.contract.Login.LoginPresenter;
import interfaces.contract.Login.LoginView;

import model.AppSingleton;

import util.ApplicationUtils;

public class LoginPresenterImpl implements LoginPresenter, LoginInteractor.OnLoginFinishedListener {

    private LoginView loginView;
    private LoginInteractor loginInteractor;
    /**
     * Kept from validateCredentials for use in the asynchronous callbacks. The employee fields are
     * only set in onLoginSuccess.
     */
    private String mUsername;
    private String mPassword;
    private String mTenantId;
    private String mEmpBpName;
    private String mEmpBpCode;
    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        this.loginInteractor = new LoginInteractorImpl();
    }

    @Override
    public void validateCredentials(final String tenantId, final String username, final String password, final boolean isInOnlineMode) {
        mUsername = username;
        mPassword = password;
        mTenantId = tenantId;
        // The login mode is saved before the check, so it stays set even if the login fails.
        saveLoginModePreferences(isInOnlineMode);
        if (loginView != null) {
            // Each listener callback below hides this dialog when a view is still attached.
            loginView.showProgressDialog();
        }
        String usernameToBeAuthenticated = "";
        // In tenant mode the user is authenticated as "tenant||username", e.g. "t1||jdoe".
        // getEncryptedUsername builds the same form. An empty username stays empty, so the
        // interactor's empty check sees it.
        if (isInTenantMode()) {
            // With tenant "t1" and user "jdoe", the interactor receives "t1||jdoe"; an empty
            // username stays empty so the interactor's empty checks still fire.
            usernameToBeAuthenticated = username.isEmpty() ? username : tenantId + "||" + username;
        } else {
            usernameToBeAuthenticated = username;
        }
        loginInteractor.login(usernameToBeAuthenticated, password, isInOnlineMode, AppSingleton.getInstance().isInV10xMode(), this);
    }

    @Override
    public void doEventOnNewUserSession() {
        // Data is wiped before the new user is saved, so the save is not undone by the wipe. The
        // employee details come from the onLoginSuccess call that led to the confirmation dialog.
        loginInteractor.deleteAllUserData();
        loginInteractor.saveLoggedInUser(getEncryptedUsername(), getEncryptedPassword());
        saveCachedLoginDetails();
        saveEmployeeLoginDetails();
        if (loginView != null) {
            loginView.navigateToHomeActivity();
        }
    }

    @Override
    public void clearPassword() {
        mPassword = "";
        AppSingleton.getInstance().setCachedPassword("");
    }

    @Override
    public void onDestroy() {
        // Dropping the view makes later asynchronous callbacks skip all UI work.
        loginView = null;
    }

    @Override
    public void onEmptyUsername() {
        if (loginView != null) {
            loginView.setEmptyUsername();
            loginView.hideProgressDialog();
        }
    }

    @Override
    public void onEmptyPassword() {
        if (loginView != null) {
            loginView.setEmptyPassword();
            loginView.hideProgressDialog();
        }
    }

    @Override
    public void onEmptyUsernameAndPassword() {
        if (loginView != null) {
            loginView.setEmptyCredentialsError();
            loginView.hideProgressDialog();
        }
    }

    @Override
    public void onLoginSuccess(String empBpName, String empBpCode) {
        // With no view attached, the whole success handling is skipped, so nothing is saved or
        // cached.
        if (loginView != null) {
            mEmpBpName = empBpName;
            mEmpBpCode = empBpCode;
            // Matches the encrypted, tenant-qualified username and the password against the stored
            // record.
            if (loginInteractor.isLoginSuccessful(getEncryptedUsername(), getEncryptedPassword())) {
                loginInteractor.updateLoggedInUser(getEncryptedUsername(), getEncryptedPassword());
                saveCachedLoginDetails();
                saveEmployeeLoginDetails();
                loginView.hideProgressDialog();
                loginView.navigateToHomeActivity();
            } else if (loginInteractor.getLoggedInRecordCount() == 1) {
                if (loginView != null) {
                    loginView.hideProgressDialog();
                    loginView.showNewUserConfirmationDialog();
                }
            } else {
                // With no stored record, or with more than one, the new user is added without a
                // prompt.
                loginInteractor.saveLoggedInUser(getEncryptedUsername(), getEncryptedPassword());
                saveCachedLoginDetails();
                saveEmployeeLoginDetails();
                if (loginView != null) {
                    loginView.hideProgressDialog();
                    loginView.navigateToHomeActivity();
                }
            }
        }
    }

    @Override
    public void onLoginSuccessFromDatabase() {
        // An offline login refreshes only the cached credentials; the employee details already in
        // AppSingleton stay as they were.
        saveCachedLoginDetails();
        if (loginView != null) {
            loginView.hideProgressDialog();
            loginView.navigateToHomeActivity();
        }
    }

    @Override
    public void onLoginFailure(String errorMessage) {
        if (loginView != null) {
            loginView.hideProgressDialog();
            loginView.setLoginFailureError(errorMessage);
        }
    }

    private void saveCachedLoginDetails() {
        // The tenant id is cached only in tenant mode; the username is cached without the tenant
        // prefix.
        if (isInTenantMode()) {
            saveCachedTenantId(mTenantId);
        }
        saveCachedUsername(mUsername);
        saveCachedPassword(mPassword);
    }

    private void saveEmployeeLoginDetails() {
        saveCachedEmpBpName(mEmpBpName);
        saveCachedEmpBpCode(mEmpBpCode);
    }

    private boolean isInTenantMode() {
        return AppSingleton.getInstance().isInTenantMode();
    }

    private void saveLoginModePreferences(boolean isInOnlineMode) {
        AppSingleton.getInstance().setLoginMode(isInOnlineMode);
    }

    private void saveCachedTenantId(String tenantId) {
        AppSingleton.getInstance().setCachedTenantId(tenantId);
    }

    private void saveCachedUsername(String username) {
        AppSingleton.getInstance().setCachedUsername(username);
    }

    private void saveCachedPassword(String password) {
        AppSingleton.getInstance().setCachedPassword(password);
    }

    private void saveCachedEmpBpName(String EmpBpName) {
        AppSingleton.getInstance().setEmpBpName(EmpBpName);
    }

    private void saveCachedEmpBpCode(String EmpBpCode) {
        AppSingleton.getInstance().setEmpBpCode(EmpBpCode);
    }
    private String getEncryptedUsername() {
        if (isInTenantMode()) {
            // Builds the same "tenant||username" form as validateCredentials before encrypting, so
            // stored records match the name that was authenticated.
            return ApplicationUtils.getEncryptedString(mTenantId + "||" + mUsername);
        } else {
            return ApplicationUtils.getEncryptedString(mUsername);
        }
    }

    private String getEncryptedPassword() {
        return ApplicationUtils.getEncryptedString(mPassword);
    }

}
