package interfaces.contract.Login;

public interface LoginPresenter {

    void validateCredentials(String tenantId, String username, String password, boolean isInOnlineMode);

    /**
     * The user confirmed replacing the stored user: the old user's data goes and the new user is saved.
     */
    void doEventOnNewUserSession();

    void clearPassword();

    void onDestroy();

}
