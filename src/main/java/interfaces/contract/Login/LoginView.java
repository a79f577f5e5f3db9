/*
 * Callbacks for a login screen: field and failure errors, a progress dialog, new-user confirmation
 * and going home.
 */
package interfaces.contract.Login;

public interface LoginView {

    void setEmptyCredentialsError();
    void setEmptyPassword();
    void setEmptyUsername();
    void setLoginFailureError(String message);

    void showProgressDialog();
    void hideProgressDialog();

    void showNewUserConfirmationDialog();
    void navigateToHomeActivity();

}
