/*
 * Validates login input and authenticates either with the server or with locally stored
 * credentials, reporting each outcome to an OnLoginFinishedListener. Online, the username and
 * password are encrypted together into one string and sent in a Retrofit call. Its asynchronous
 * callback maps the HTTP status and the response body to success or a failure message. Offline,
 * the separately encrypted username and password are matched against LoginLocalDataSource. The
 * other methods delegate to the local data sources; deleteAllUserData clears the login, LOV,
 * flysheet and receipt stores and the stored invoice bitmaps and PDFs.
 */
package businesslogic.Login;

import Exceptions.NoConnectivityException;

import api.ApiClient;
import api.ApiInterface;

import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVLocalDataSource;
import database.LoginLocalDataSource;
import database.ReceiptLocalDataSource;

import interfaces.Interactor.LoginInteractor;

import model.ModelResponseXML.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ApplicationUtils;
import util.Constants.ResponseCode;
import util.FileUtils;

public class LoginInteractorImpl implements LoginInteractor {
    private static final String TAG = "LoginInteractorImpl";

    @Override
    public void login(String username, String password, final boolean isOnlineLoginMode, final boolean isInV10xMode, final OnLoginFinishedListener listener) {
        // The both-empty case is checked first so it gets its own callback. Both strings must be
        // non-null, because isEmpty is called on them directly.
        if (username.isEmpty() && password.isEmpty()) {
            listener.onEmptyUsernameAndPassword();
        } else if (username.isEmpty()) {
            listener.onEmptyUsername();
        } else if (password.isEmpty()) {
            listener.onEmptyPassword();
        } else {
            // Computed before the mode branch, but only the online request uses it.
            final String encryptedString = ApplicationUtils.getEncryptedString(ApplicationUtils.getAuthenticationStringToBeEncrypted(username, password));
            if (isOnlineLoginMode) {
                final ApiInterface apiService = ApiClient.getDefaultClient(ApiClient.HTTP_TYPE_SAFE).create(ApiInterface.class);
                String loginWebserviceUrl;
                // The v10x flag picks a different service path; both paths end in the same
                // endpoint name.
                if (isInV10xMode)
                    loginWebserviceUrl = "MSPluginWebService/MSPlugin/MSPluginWS/getWebServiceFlagsv2";
                else
                    loginWebserviceUrl = "MSPluginWebService/resources/MSPluginWS/getWebServiceFlagsv2";
                Call<UserResponse> loginResponse = apiService.getLoginResponse(loginWebserviceUrl, encryptedString);
                // enqueue returns at once, so the listener is called later from Retrofit's
                // callback, not from within login.
                loginResponse.enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        int responseCode = response.code();
                        if (response.isSuccessful()) {
                            UserResponse responseObj = response.body();
                            if (responseObj != null) {
                                String responseDescription = responseObj.getResponseDescription();
                                if (responseDescription != null) {
                                    // The text is trimmed and compared case-insensitively, so "
                                    // Success " counts as success.
                                    if (responseDescription.trim().equalsIgnoreCase("success")) {
                                        String empBpName = responseObj.getEmpBpName();
                                        String empBpCode = responseObj.getEmpBpCode();
                                        // Success also needs a non-blank employee code and name;
                                        // if either is missing, login fails.
                                        if ((empBpCode == null) || (empBpName == null) || empBpCode.trim().isEmpty() || empBpName.trim().isEmpty())
                                        {
                                            listener.onLoginFailure("Vendor id or name is missing for this user");
                                        }
                                        else {
                                            listener.onLoginSuccess(empBpName, empBpCode);
                                        }
                                    } else {
                                        // Any description other than success is reported as bad
                                        // credentials.
                                        listener.onLoginFailure("Invalid Username and Password");
                                    }
                                } else {
                                    listener.onLoginFailure(response.message());
                                }
                            } else {
                                listener.onLoginFailure(response.message());
                            }
                        } else {
                            // A non-2xx status equal to ResponseCode.UNAUTHORIZED means bad
                            // credentials. Any other status shows code and message, e.g.
                            // "500-Internal Server Error", followed by a settings hint.
                            if (responseCode == ResponseCode.UNAUTHORIZED) {
                                listener.onLoginFailure("Invalid Username and Password");
                            } else {
                                listener.onLoginFailure(response.code() + "-" + response.message() + " \n" + "Unable to connect to server.\nCheck Settings.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        if (listener != null) {
                            // The connectivity exception's own message is shown; any other error
                            // gets the generic server message.
                            if (t instanceof NoConnectivityException) {
                                listener.onLoginFailure(t.getMessage());
                            } else {
                                listener.onLoginFailure("Unable to connect to server.\nCheck Settings.");
                            }
                        }
                    }
                });
            } else {
                // Offline, username and password are encrypted separately, unlike the combined
                // string sent online; they are matched against the saved login record.
                if (isLoginSuccessful(ApplicationUtils.getEncryptedString(username), ApplicationUtils.getEncryptedString(password))) {
                    listener.onLoginSuccessFromDatabase();
                } else {
                    listener.onLoginFailure("Invalid Username and Password");
                }
            }
        }
    }

    @Override
    public void saveLoggedInUser(String username, String password) {
        LoginLocalDataSource.getInstance().saveLoggedInUser(username, password);
    }

    @Override
    public boolean isLoginSuccessful(String encryptedUsername, String encryptedPassword) {
        return LoginLocalDataSource.getInstance().isLoginSuccessful(encryptedUsername, encryptedPassword);
    }

    @Override
    public int getLoggedInRecordCount() {
        return LoginLocalDataSource.getInstance().getLoginDatabaseRecordCount();
    }

    @Override
    public void updateLoggedInUser(String encryptedUsername, String encryptedPassword) {
        LoginLocalDataSource.getInstance().updateLoggedInUser(encryptedUsername, encryptedPassword);
    }

    /**
     * Clears the login record, LOV, flysheet allocation, flysheet fields and receipts, then the
     * stored invoice bitmaps and PDFs.
     */
    @Override
    public void deleteAllUserData() {
        LoginLocalDataSource.getInstance().deleteAllLoggedInUserData();
        LOVLocalDataSource.getInstance().deleteLOVData();
        FlysheetAllocationLocalDataSource.getInstance().deleteFlysheetAllocationData();
        FlysheetFieldsLocalDataSource.getInstance().deleteFlysheetFields();
        ReceiptLocalDataSource.getInstance().deleteReceipts();
        FileUtils.getInstance().deleteAllInvoiceBitmapFromInternalStorage();
        FileUtils.getInstance().deleteAllInvoicePdfFromInternalStorage();
    }
}
