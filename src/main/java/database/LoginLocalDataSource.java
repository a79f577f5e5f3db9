/*
 * Keeps the logged-in user's encrypted credentials in TBL_USER_INFO through one lazily created
 * instance that holds a single writable database. saveLoggedInUser inserts or replaces a row
 * inside a transaction, and isLoginSuccessful and getLoginDatabaseRecordCount read the table.
 * updateLoggedInUser changes the password of an existing username, and deleteAllLoggedInUserData
 * empties the table. Every method except saveLoggedInUser catches IllegalStateException, logs it,
 * and then returns false, zero or nothing.
 */
package database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import model.MyApp;

/**
 * SQLite store of the logged-in user in TBL_USER_INFO. Username and password are kept encrypted,
 * as the caller passes them, so an offline login compares ciphertexts.
 */
public class LoginLocalDataSource {

    private static final String TAG = "LoginLDS";

    private DataBaseHelper mDataBaseHelper;
    private SQLiteDatabase mDb;

    private static LoginLocalDataSource INSTANCE;

    // Prevent direct instantiation.
    private LoginLocalDataSource() {
        mDataBaseHelper = new DataBaseHelper(MyApp.getInstance());
        // The database is opened once here and kept for the instance's lifetime; none of these
        // methods closes it.
        mDb = mDataBaseHelper.getWritableDatabase();
    }

    public static LoginLocalDataSource getInstance() {
        // Created on first use. MyApp.onCreate must already have run, because the constructor
        // takes its context from MyApp.getInstance.
        if(INSTANCE == null)
            INSTANCE = new LoginLocalDataSource();
        return INSTANCE;
    }

    public void saveLoggedInUser(String encryptedUsername, String encryptedPassword) {
        mDb.beginTransaction();
        SQLiteStatement statement = null;
        try {
            // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of
            // failing; with no conflict it simply adds a row.
            String SQL = "INSERT OR REPLACE INTO TBL_USER_INFO (Username, Password)  VALUES (?, ?)";
            statement = mDb.compileStatement(SQL);
            statement.bindString(1, encryptedUsername);
            statement.bindString(2, encryptedPassword);
            statement.executeInsert();
            statement.clearBindings();
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The error is logged and rethrown, so a failed save reaches the caller. The finally
            // block still closes the statement and ends the transaction, which then rolls back
            // because it was never marked successful.
            throw e;
        } finally {
            if (statement != null) statement.close();
            mDb.endTransaction();
        }
    }

    /**
     * True when a stored row has exactly this username and password.
     */
    public boolean isLoginSuccessful(String encryptedUsername, String encryptedPassword) {
        boolean isLoginSuccessful = false;
        try {
            String whereClause = "Username = ? AND Password = ?";
            String[] whereArgs = new String[]{encryptedUsername, encryptedPassword};
            Cursor c = mDb.query("TBL_USER_INFO", null, whereClause, whereArgs, null, null, null);
            if (c != null) {
                // Any matching row gives true, so duplicate rows still count as a successful
                // login.
                isLoginSuccessful = c.getCount() > 0;
                c.close();
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "Illegal State Exception");
        }
        return isLoginSuccessful;
    }

    public int getLoginDatabaseRecordCount() {
        int count = 0;
        try {
            count = (int) DatabaseUtils.queryNumEntries(mDb, "TBL_USER_INFO");
        } catch (IllegalStateException e) {
            Log.d(TAG, "Illegal State Exception");
        }
        return count;
    }

    /**
     * Stores the password for the given username.
     */
    public void updateLoggedInUser(String encryptedUsername, String encryptedPassword) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Password", encryptedPassword);
            String whereClause = "Username = ?";
            String[] whereArgs = new String[]{encryptedUsername};
            // A username with no row changes nothing and adds no row.
            mDb.update("TBL_USER_INFO", contentValues, whereClause, whereArgs);
        } catch (IllegalStateException e) {
            Log.d(TAG, "Update Logged In User failed - Illegal State Exception");
        }
    }

    public void deleteAllLoggedInUserData() {
        try {
            // A null where clause deletes every row.
            mDb.delete("TBL_USER_INFO", null, null);
        } catch (IllegalStateException e) {
            Log.d(TAG, "Deleting All Logged In User Data failed - Illegal State Exception");
        }
    }
}
