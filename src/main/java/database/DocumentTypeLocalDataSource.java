/*
 * Stores and reads document type rows in the TBL_DOCUMENT_TYPES SQLite table through a single
 * lazily created instance that holds one writable database connection. saveDocumentType inserts a
 * row inside a transaction. getDocumentType reads every row and returns the last one the cursor
 * yields. deleteDocumentType empties the table. Nothing here limits the table to one row, so a
 * save without a prior delete adds a second row, and later reads return whichever row comes last.
 */
package database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.base.Preconditions;

import javax.inject.Inject;

import model.DocumentType;
import model.MyApp;

public class DocumentTypeLocalDataSource implements DocumentTypeDataSource {
    private static final String TAG="DocumentTypeLDS";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DocumentTypeLocalDataSource INSTANCE;

    private DataBaseHelper  mDataBaseHelper;
    private SQLiteDatabase mDb;

    @Inject
    Application mApplication;


    // Prevent direct instantiation.
    private DocumentTypeLocalDataSource() {
        // Injection must run first: it fills mApplication, which both the checkNotNull below and
        // the DataBaseHelper need.
        MyApp.mDataModuleComponent.inject(this);

        Preconditions.checkNotNull(mApplication);

        mDataBaseHelper = new DataBaseHelper(mApplication);
        // Opened once and shared by every method of the single instance.
        mDb = mDataBaseHelper.getWritableDatabase();
    }

    public static DocumentTypeLocalDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DocumentTypeLocalDataSource();
        }
        return INSTANCE;
    }


    @Override
    public void saveDocumentType(DocumentType documentType) {
        // A null argument leaves the table unchanged.
        if(documentType==null)
        {
            return;
        }
        mDb.beginTransaction();
        SQLiteStatement stmt = null;
        try
        {
            stmt = mDb.compileStatement("INSERT INTO TBL_DOCUMENT_TYPES" + " (DocumentTypeDescription, DocumentTypeOraseq, FlysheetOraseq)"
                    + "  VALUES (?, ?, ?)");

            String description = documentType.getDescription();
            if (description == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, description);
            }

            // The two sequence values are bound without a null check. A null here throws, the
            // transaction is never marked successful, and no row is written. Home's reload that
            // follows the save then finds no row and reports that no document type is available.
            stmt.bindString(2, documentType.getDocumentTypeOraseq());

            stmt.bindString(3, documentType.getFlysheetOraseq());

            stmt.executeInsert();
            stmt.clearBindings();
            mDb.setTransactionSuccessful();

        }
        catch (Exception e)
        {

        }
        finally
        {
            if (stmt != null) stmt.close();
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // insert is rolled back.
            mDb.endTransaction();

        }
    }


    @Override
    public DocumentType getDocumentType() {
        DocumentType documentType = null;
        try {
            String table_name = "TBL_DOCUMENT_TYPES";
            String description, documentTypeOraseq, flysheetOraseq;
            // Reads all columns of all rows, with no filter or ordering.
            Cursor cursor = mDb.query(table_name, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Each row overwrites documentType, so with two rows the later one wins, and with
                // none the method returns null.
                while (cursor.moveToNext()) {

                    int descriptionIndex = cursor.getColumnIndexOrThrow("DocumentTypeDescription");
                    description = cursor.getString(descriptionIndex);

                    int documentTypeOraseqIndex = cursor.getColumnIndexOrThrow("DocumentTypeOraseq");
                    documentTypeOraseq = cursor.getString(documentTypeOraseqIndex);

                    int flysheetOraseqIndex = cursor.getColumnIndexOrThrow("FlysheetOraseq");
                    flysheetOraseq = cursor.getString(flysheetOraseqIndex);

                    documentType = new DocumentType(documentTypeOraseq, flysheetOraseq, description);
                }

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalStateException illegalStateException) {
            Log.d(TAG, "Illegal State Exception");
        }
        return documentType;
    }



    @Override
    public void deleteDocumentType() {

        // Removes every row, so a following getDocumentType returns null.
        mDb.execSQL("Delete From " + "TBL_DOCUMENT_TYPES");
    }
}
