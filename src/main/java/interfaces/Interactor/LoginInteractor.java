/*
 * Declares login handling: an online or stored-credential login reported through a listener,
 * checks and storage of the logged-in user's credentials, a count of stored login records, and
 * removal of all user data.
 */
package interfaces.Interactor;

public interface LoginInteractor {

    /**
     * Empty username, empty password and both empty each have their own callback, separate from
     * general failure.
     */
    void login(final String username,
               final String password,
               final boolean isOnlineLoginMode,
               final boolean isInV10xMode,
               final OnLoginFinishedListener onLoginFinishedListener);

    boolean isLoginSuccessful(String username,
                              String password);

    void saveLoggedInUser(String username,
                          String password);

    /**
     * Unlike saveLoggedInUser, this takes credentials that are already encrypted.
     */
    void updateLoggedInUser(String encryptedUsername,
                            String encryptedPassword);

    int getLoggedInRecordCount();

    void deleteAllUserData();

    /**
     * Server success returns the employee's business partner name and code, while database success
     * returns nothing.
     */
    interface OnLoginFinishedListener {
        void onEmptyUsername();

        void onEmptyPassword();

        void onEmptyUsernameAndPassword();

        void onLoginFailure(String message);

        void onLoginSuccess(String empBpName, String empBpCode);

        void onLoginSuccessFromDatabase();
    }
}
