package interfaces.Interactor;

/**
 * Login through the server or stored credentials; each kind of empty input gets its own callback.
 */
public interface LoginInteractor {

    void login(final String username,
               final String password,
               final boolean rememberMe,
               final boolean autoLogin,
               final OnLoginFinishedListener onLoginFinishedListener);

    boolean isLoginSuccessful(String username,
                              String password);

    void saveLoggedInUser(String username,
                          String password);

    void updateLoggedInUser(String status,
                            String uuid);

    int getLoggedInRecordCount();

    void deleteAllUserData();

    /**
     * Server success returns a type and a staff key, while database success returns nothing.
     */
    interface OnLoginFinishedListener {
        void onEmptyUsername();

        void onEmptyPassword();

        void onEmptyUsernameAndPassword();

        void onLoginFailure(String message);

        void onLoginSuccess(String type, String staffKey);

        void onLoginSuccessFromDatabase();
    }
}
