/*
 * Stores flysheet allocation lines in the TABLE_FLYSHEET_ALLOCATION SQLite table, one row per
 * field column of a line, keyed by document sequence, flysheet sequence and line number. A single
 * lazily created instance holds a writable connection with foreign-key enforcement turned on.
 * Saving splits a FlysheetAllocationModel into rows inside one transaction. Reading groups the
 * rows back by line number, joins each line's columns, values and descriptions with SEPARATOR in
 * SQL, then splits them in Java and pairs them by position into FlysheetFieldValue lists. The two
 * deletes remove either one line or the whole table.
 */
package database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.MyApp;

public class FlysheetAllocationLocalDataSource implements FlysheetAllocationDataSource {
    private static final String TAG="FlysheetAllocationLDS";
    /**
     * Joins a line's columns, values and descriptions in the queries below: a control character
     * no typed value holds, so a value with ';' keeps its column.
     */
    private static final String SEPARATOR = "\u001F";
    private static FlysheetAllocationLocalDataSource INSTANCE;

    private DataBaseHelper  mDataBaseHelper;
    private SQLiteDatabase mDb;

    @Inject
    Application mApplication;


    // Prevent direct instantiation.
    private FlysheetAllocationLocalDataSource() {
        MyApp.mDataModuleComponent.inject(this);

        Preconditions.checkNotNull(mApplication);
        mDataBaseHelper = new DataBaseHelper(mApplication);
        mDb = mDataBaseHelper.getWritableDatabase();
        // SQLite leaves foreign-key checks off by default, so this turns them on for this
        // connection; any foreign-key clauses in the table definitions are then enforced.
        mDb.execSQL("PRAGMA foreign_keys=ON");
    }

    public static FlysheetAllocationLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FlysheetAllocationLocalDataSource();
        }
        return INSTANCE;
    }



    @Override
    public void saveFlysheetAllocationData(String documentOraseq,String flysheetOraseq,FlysheetAllocationModel flysheetAllocationModel) {

        mDb.beginTransaction();
        SQLiteStatement stmt = null;
        try
        {
            // These null checks run inside the try, so a null model or field list throws to the
            // caller and nothing is written.
            Preconditions.checkNotNull(flysheetAllocationModel);
            List<FlysheetFieldValue> flysheetFieldValueList=flysheetAllocationModel.getFlysheetFieldValueList();

            Preconditions.checkNotNull(flysheetFieldValueList);
            // INSERT OR REPLACE means a row that clashes with an existing one on a unique or
            // primary-key constraint replaces it instead of aborting the save.
            stmt = mDb.compileStatement("INSERT OR REPLACE INTO TABLE_FLYSHEET_ALLOCATION"
                    + " (FlysheetAllocationDocumentOraseq, FlysheetAllocationFlysheetOraseq, FlysheetAllocationLineNumber, FlysheetAllocationColumn, FlysheetAllocationValue, FlysheetAllocationDescription)"
                    + "  VALUES (?, ?, ?, ?, ?, ?)");

            // Every row of this save carries the same line number, so a later read groups them
            // back into one line.
            String lineNumber = flysheetAllocationModel.getLineNumber();

            for (FlysheetFieldValue flysheetFieldsAllocation :flysheetFieldValueList) {
                String flysheetFieldColumnName = flysheetFieldsAllocation.getFlysheetFieldColumnName();
                String flysheetAllocationDesc = flysheetFieldsAllocation.getFlysheetAllocationDesc();
                String flysheetAllocationValue = flysheetFieldsAllocation.getFlysheetAllocationValue();
                // A field without a column name is never stored, and its value and description are
                // dropped with it.
                if (flysheetFieldColumnName == null) {
                    continue;
                }
                // bindString throws on null, so a null documentOraseq, flysheetOraseq or
                // lineNumber aborts the whole save. For example, with three fields and a null
                // lineNumber, the first pass throws and zero rows are committed.
                stmt.bindString(1,documentOraseq);
                stmt.bindString(2,flysheetOraseq);
                stmt.bindString(3,lineNumber);
                stmt.bindString(4,flysheetFieldColumnName);
                if(flysheetAllocationValue==null)
                {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, flysheetAllocationValue);
                }
                if(flysheetAllocationDesc==null)
                {
        			stmt.bindNull(6);
                }
                else
                {
                    stmt.bindString(6, flysheetAllocationDesc);
                }
                stmt.executeInsert();
                // Resets the six parameters before the next field; each pass binds all six again
                // anyway.
                stmt.clearBindings();
            }
            mDb.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The exception is printed and passed on, so the caller sees the failure while finally
            // rolls back every row of this call.
            throw e;
        }
        finally
        {
            if (stmt != null) stmt.close();
            // Without setTransactionSuccessful this rolls back; on success it commits all of the
            // line's rows at once.
            mDb.endTransaction();
        }
    }


    @Override
    public FlysheetAllocationModel getFlysheetAllocationData(String lineNumber,String documentOraseq,String flysheetOraseq) {

        FlysheetAllocationModel flysheetAllocationModel = null;

        Cursor cursor = null;
        try {
            String table_name = "TABLE_FLYSHEET_ALLOCATION";
            String COL_FlysheetAllocation_Column_GroupConcat = "FlysheetAllocationColumn";
            String COL_FlysheetAllocation_Value_GroupConcat = "FlysheetAllocationValue";
            String COL_FlysheetAllocation_Description_GroupConcat = "FlysheetAllocationDescription";

            // The line number is fixed in WHERE, so GROUP BY yields at most one row. That line's
            // columns, values and descriptions come back as three SEPARATOR-separated strings.
            String GET_DETAILS_QUERY = "SELECT"+" "+ "FlysheetAllocationDocumentOraseq"
                    + "," + "FlysheetAllocationFlysheetOraseq"
                    + "," + "FlysheetAllocationLineNumber"
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Column_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Column_GroupConcat)
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Value_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Value_GroupConcat)
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Description_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Description_GroupConcat)
                    + " FROM " + table_name
                    + " WHERE " + DBHelper.addPrefix(table_name, "FlysheetAllocationDocumentOraseq") + " =? "
                    + " AND " + DBHelper.addPrefix(table_name, "FlysheetAllocationFlysheetOraseq") + " =? "
                    + " AND " + DBHelper.addPrefix(table_name, "FlysheetAllocationLineNumber") + " =? "
                    + " GROUP BY " + DBHelper.addPrefix(table_name, "FlysheetAllocationLineNumber");

            // The order matches the three placeholders: document, flysheet, then line number.
            String[] params = {documentOraseq,flysheetOraseq,lineNumber};

            cursor = mDb.rawQuery(GET_DETAILS_QUERY, params);

            // With no matching rows, flysheetAllocationModel stays null and the method returns
            // null rather than an empty model.
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    List<FlysheetFieldValue> flysheetFieldValues = new ArrayList<>();
                    String allColumnsDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Column_GroupConcat)));

                    String[] columnData;
                    String[] descData;
                    String[] valueData;

                    // A null joined column string gives a model whose field list is empty.
                    if (allColumnsDelimited != null) {
                        // A limit of -1 keeps trailing empty entries so positions stay aligned.
                        // For example, "a", "", "b", "" joined split into 4 parts, not the 3 a
                        // default split gives.
                        columnData = allColumnsDelimited.split(SEPARATOR,-1);

                        String allDescDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Description_GroupConcat)));
                        if(allDescDelimited==null)
                        {
                            // With no joined descriptions, an array of nulls as long as columnData
                            // keeps every index valid: two columns give two null descriptions.
                            descData=new String[columnData.length];
                        }
                        else
                        {
                            descData=allDescDelimited.split(SEPARATOR,-1);
                        }

                        String allValueDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Value_GroupConcat)));
                        if(allValueDelimited==null)
                        {
                            valueData=new String[columnData.length];
                        }
                        else
                        {
                            valueData=allValueDelimited.split(SEPARATOR,-1);
                        }

                        int i;

                        // Entries are paired by index, so the three joined strings must list the
                        // rows in the same order and in the same count; column k goes with value k
                        // and description k.
                        for(i=0;i<columnData.length;i++)
                        {
                            flysheetFieldValues.add(new FlysheetFieldValue(columnData[i],valueData[i],descData[i]));
                        }
                    }
                    // The model carries the lineNumber argument, not a value read from the row.
                    flysheetAllocationModel = new FlysheetAllocationModel(lineNumber, flysheetFieldValues);
                }
            }
        } catch (IllegalStateException illegalStateException) {
            // After an IllegalStateException the method returns whatever was built before it,
            // which is null if nothing was.
            Log.d(TAG, "Illegal State Exception");
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on every exit, including a thrown
                // exception.
                cursor.close();
            }
        }
        return flysheetAllocationModel;
    }

    @Override
    public List<FlysheetAllocationModel> getFlysheetAllocationData(String documentOraseq,String flysheetOraseq) {

        // Starts empty and is returned as is when no rows match, so callers get an empty list,
        // never null.
        List<FlysheetAllocationModel> flysheetAllocationModels = new ArrayList<>();

        FlysheetAllocationModel flysheetAllocationModel;
        Cursor cursor = null;
        try {
            String table_name = "TABLE_FLYSHEET_ALLOCATION";

            String COL_FlysheetAllocation_Column_GroupConcat = "FlysheetAllocationColumn";
            String COL_FlysheetAllocation_Value_GroupConcat = "FlysheetAllocationValue";
            String COL_FlysheetAllocation_Description_GroupConcat = "FlysheetAllocationDescription";

            // This is the single-line query without the line-number filter, so GROUP BY yields one
            // row per stored line number of the document and flysheet pair; no ORDER BY fixes the
            // order of those rows.
            String GET_DETAILS_QUERY = "SELECT"+" "+ "FlysheetAllocationDocumentOraseq"
                    + "," + "FlysheetAllocationFlysheetOraseq"
                    + "," + "FlysheetAllocationLineNumber"
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Column_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Column_GroupConcat)
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Value_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Value_GroupConcat)
                    + "," + DBHelper.getGroupConcatColumnWithCoalesce(table_name, COL_FlysheetAllocation_Description_GroupConcat, SEPARATOR) + " AS " + DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Description_GroupConcat)
                    + " FROM " + table_name
                    + " WHERE " + DBHelper.addPrefix(table_name, "FlysheetAllocationDocumentOraseq") + " =? "
                    + " AND " + DBHelper.addPrefix(table_name, "FlysheetAllocationFlysheetOraseq") + " =? "
                    + " GROUP BY " + DBHelper.addPrefix(table_name, "FlysheetAllocationLineNumber");

            String[] params = {documentOraseq,flysheetOraseq};

            cursor = mDb.rawQuery(GET_DETAILS_QUERY, params);

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    // Unlike the single-line read, the line number here comes from each grouped
                    // row.
                    int lineNumberIndex = cursor.getColumnIndex("FlysheetAllocationLineNumber");
                    String lineNumber = cursor.getString(lineNumberIndex);

                    List<FlysheetFieldValue> flysheetFieldValues = new ArrayList<>();

                    String allColumnsDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Column_GroupConcat)));

                    String[] columnData;
                    String[] descData;
                    String[] valueData;

                    if (allColumnsDelimited != null) {
                        columnData = allColumnsDelimited.split(SEPARATOR,-1);

                        String allDescDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Description_GroupConcat)));
                        if(allDescDelimited==null)
                        {
                            descData=new String[columnData.length];
                        }
                        else
                        {
                            descData=allDescDelimited.split(SEPARATOR,-1);
                        }

                        String allValueDelimited = cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.getColumnAlias(table_name, COL_FlysheetAllocation_Value_GroupConcat)));
                        if(allValueDelimited==null)
                        {
                            valueData=new String[columnData.length];
                        }
                        else
                        {
                            valueData=allValueDelimited.split(SEPARATOR,-1);
                        }

                        int i;

                        for(i=0;i<columnData.length;i++)
                        {
                            flysheetFieldValues.add(new FlysheetFieldValue(columnData[i],valueData[i],descData[i]));
                        }
                    }
                    flysheetAllocationModel = new FlysheetAllocationModel(lineNumber, flysheetFieldValues);
                    flysheetAllocationModels.add(flysheetAllocationModel);
                }

            }
        } catch (IllegalStateException illegalStateException) {
            Log.d(TAG, "Illegal State Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flysheetAllocationModels;
    }

    @Override
    public void deleteFlysheetAllocationData(String lineNumber,String documentOraseq,String flysheetOraseq) {
        try {
            String where = "FlysheetAllocationLineNumber" + " " + "=" + " "+"?" + " AND " + "FlysheetAllocationDocumentOraseq"+ " " + "=" +" "+"?" + " AND " + "FlysheetAllocationFlysheetOraseq" +" "+ "=" + " "+"?";
            String[] whereArgs = new String[]{lineNumber,documentOraseq,flysheetOraseq};
            // Removes every field row of that one line; a triple that matches nothing deletes
            // nothing and raises no error.
            mDb.delete("TABLE_FLYSHEET_ALLOCATION", where, whereArgs);
        }
        catch(IllegalStateException illegalStateException)
        {
        }
    }
    @Override
    public void deleteFlysheetAllocationData() {
        try {
            String where = null;
            String[] whereArgs = null;
            // A null where clause makes SQLiteDatabase.delete remove every row in the table.
            mDb.delete("TABLE_FLYSHEET_ALLOCATION", where, whereArgs);
        }
        catch (IllegalStateException illegalStateException)
        {
        }
    }
}
