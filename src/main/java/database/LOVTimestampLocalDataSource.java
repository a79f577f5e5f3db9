/*
 * Stores and looks up timestamps for LOV records in the TBL_LOV_TIMESTAMP table, keyed by the pair
 * of LovOraseq and ParamString. One shared instance is created by getInstance. It gets its
 * Application from the data module component, opens a writable database through DataBaseHelper and
 * turns on foreign key enforcement before any method can use it. Saves run inside a transaction
 * with a compiled statement. Reads and deletes go straight to the shared database handle and log
 * IllegalStateException instead of throwing it.
 */
package database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.base.Preconditions;

import javax.inject.Inject;

import model.LOVTimestamp;
import model.MyApp;

public class LOVTimestampLocalDataSource implements LOVTimestampDataSource {

    private static final String TAG = "LOVTimestampLDS";

    @Inject
    Application mApplication;

    private DataBaseHelper mDataBaseHelper;
    /**
     * Opened once in the constructor and used by every method; nothing in this class closes it.
     */
    private SQLiteDatabase mDb;

    private static LOVTimestampLocalDataSource INSTANCE;

    // Prevent direct instantiation.
    private LOVTimestampLocalDataSource() {
        // Injection must run first, because it fills mApplication, which the check and the helper
        // below depend on.
        MyApp.mDataModuleComponent.inject(this);

        Preconditions.checkNotNull(mApplication);
        mDataBaseHelper = new DataBaseHelper(mApplication);
        mDb = mDataBaseHelper.getWritableDatabase();

        /**
         * To Enable Cascading Delete
         */
        mDb.execSQL("PRAGMA foreign_keys=ON");

    }

    /**
     * Builds the instance on the first call only; later calls return the same object, so all
     * callers share one database handle.
     */
    public static LOVTimestampLocalDataSource getInstance() {
        if(INSTANCE == null)
            INSTANCE = new LOVTimestampLocalDataSource();
        return INSTANCE;
    }

    @Override
    public void saveLOVTimestampData(LOVTimestamp lovTimestamp) {

        // The transaction begins before the try, so the finally block always has one to end.
        // endTransaction commits only if setTransactionSuccessful was reached.
        mDb.beginTransaction();
        SQLiteStatement statement = null;

        try {

            // A null argument throws inside the try and reaches the caller. The transaction then
            // ends without a commit and nothing is saved.
            Preconditions.checkNotNull(lovTimestamp);
            // INSERT OR REPLACE overwrites a row that conflicts on a unique key of the table
            // instead of failing.
            String SQL = "INSERT OR REPLACE INTO TBL_LOV_TIMESTAMP (LovOraseq, ParamString, TimeStamp)  VALUES (?, ?, ?)";

            statement = mDb.compileStatement(SQL);

            // A null LovOraseq makes bindString throw IllegalArgumentException, so the row is
            // rolled back and not saved.
            statement.bindString(1, lovTimestamp.getLovOraseq());
            // A null ParamString is stored as an empty string, so getLOVTimestampData finds that
            // row only when it is passed "" as paramString.
            if(lovTimestamp.getParamString() != null) {
                statement.bindString(2, lovTimestamp.getParamString());
            }
            else
                statement.bindString(2, "");

            String timeStamp = lovTimestamp.getTimestamp();
            if(timeStamp != null)
                statement.bindString(3, timeStamp);
            else
                statement.bindNull(3);


            statement.executeInsert();
            statement.clearBindings();
            mDb.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;
        } finally {
            if(statement != null) statement.close();
            mDb.endTransaction();
        }

    }

    @Override
    public LOVTimestamp getLOVTimestampData(String oraseq, String paramString) {

        LOVTimestamp lovTimestamp = null;
        try {
            String whereClause = "LovOraseq = ? AND ParamString = ?";
            String[] whereArgs = new String[]{oraseq, paramString};
            Cursor c = mDb.query("TBL_LOV_TIMESTAMP", null, whereClause, whereArgs, null, null, null);

            // If several rows match, each pass overwrites lovTimestamp, so the last row read wins.
            // With no match the method returns null.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String timestamp = c.getString(c.getColumnIndexOrThrow("TimeStamp"));
                    // Only TimeStamp is read from the row; both key fields come from the
                    // arguments.
                    lovTimestamp = new LOVTimestamp(oraseq, paramString, timestamp);

                }
            }

            if (c != null) {
                c.close();
            }
        } catch (IllegalStateException e) {
            Log.d("LOVTimestampLDS", "Illegal State Exception");
        }
        return lovTimestamp;
    }

    @Override
    public void deleteLOVTimestamp(String oraseq, String paramString) {
        try {
            String whereClause = "LovOraseq = ? AND ParamString = ?";
            String[] whereArgs = new String[]{oraseq, paramString};
            // An IllegalStateException is logged and swallowed, so the caller gets no sign that
            // nothing was deleted.
            mDb.delete("TBL_LOV_TIMESTAMP", whereClause, whereArgs);
        } catch (IllegalStateException e){
            Log.d("LOVTimestampLDS", "Deleting LOVTimestamp with lovOraseq " + oraseq + " and paramString " + paramString
                    + " failed - Illegal State Exception");
        }
    }

    @Override
    public void deleteAllLOVTimestamp() {
        try {
            mDb.delete("TBL_LOV_TIMESTAMP", null, null);
        } catch (IllegalStateException e){
            Log.d("LOVTimestampLDS", "Deleting All LOVTimestamp failed - Illegal State Exception");
        }
    }
}
