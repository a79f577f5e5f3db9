/*
 * Persists Receipt objects in the TBL_RECEIPT table, using ReceiptUniqueId as the key for single
 * reads, updates and deletes. getInstance lazily builds one shared instance, which gets its
 * Application through injection, opens a writable database with DataBaseHelper and enables foreign
 * key enforcement. saveReceipt writes all twenty-two columns with a compiled INSERT OR REPLACE
 * inside a transaction and rethrows failures. updateReceipt rewrites every column except the id,
 * and only on a row that already exists. Reads rebuild Receipt objects column by column from a
 * cursor, and the read, update and delete methods log IllegalStateException and return normally.
 */
package database;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.MyApp;
import model.Receipt;

public class ReceiptLocalDataSource implements ReceiptDataSource {

    private static final String TAG = "ReceiptLDS";

    @Inject
    Application mApplication;

    private DataBaseHelper mDataBaseHelper;
    /**
     * Shared by every method below and never closed in this class.
     */
    private SQLiteDatabase mDb;

    private static ReceiptLocalDataSource INSTANCE;

    // Prevent direct instantiation.
    private ReceiptLocalDataSource() {
        // Must run before anything else here, since it sets mApplication for the check and the
        // helper that follow.
        MyApp.mDataModuleComponent.inject(this);

        // Fails with NullPointerException before any database is opened if injection did not
        // supply an Application.
        Preconditions.checkNotNull(mApplication);
        mDataBaseHelper = new DataBaseHelper(mApplication);
        mDb = mDataBaseHelper.getWritableDatabase();
        /**
         * To Enable Cascading Delete
         */
        mDb.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Only the first call constructs the object; every later call returns that same instance and
     * its database handle.
     */
    public static ReceiptLocalDataSource getInstance() {
        if(INSTANCE == null)
            INSTANCE = new ReceiptLocalDataSource();
        return INSTANCE;
    }

    @Override
    public void saveReceipt(Receipt receiptdtls) {

        // Begun outside the try so that every exit path, including the early returns, reaches
        // endTransaction in the finally block.
        mDb.beginTransaction();
        SQLiteStatement statement = null;

        try {

            // A null receipt returns from inside the try. The finally block then ends a
            // transaction that was never marked successful, so the call saves nothing and reports
            // nothing.
            if(receiptdtls == null )
                return;

            // The column list, the 22 placeholders and the bind indexes 1 to 22 below must stay in
            // the same order. A new column needs a new placeholder and a bind at the next index.
            // INSERT OR REPLACE overwrites a row that conflicts on a unique key rather than
            // failing.
            String SQL = "INSERT OR REPLACE INTO TBL_RECEIPT (ReceiptUniqueId, ReceiptInvoiceNumber, ReceiptInvoiceAmount, "
                    + "ReceiptVendorId, ReceiptVendorName, ReceiptFlysheetOraseq, ReceiptDocumentTypeOraseq, "
                    + "ReceiptDocumentOraseq, ReceiptDocumentUrl, ReceiptDocumentId, ReceiptDocumentTypeDesc, "
                    + "ReceiptDescription, ReceiptCreationDate, ReceiptState, ReceiptFileName, ReceiptTaxCode1, "
                    + "ReceiptTaxAmount1, ReceiptSubTotalAmount, ReceiptCCNumber, ReceiptDistance, ReceiptRate, ReceiptType)"
                    + "  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

            // Compiled before the id check, so an early return still leaves a statement for the
            // finally block to close.
            statement = mDb.compileStatement(SQL);

            String uniqueId = receiptdtls.getReceiptUniqueId();
            // Without an id nothing is saved; the finally block ends the transaction
            if(uniqueId == null)
                return;
            statement.bindString(1, uniqueId);
            // bindString rejects null with IllegalArgumentException. These fields must therefore
            // be non-null; otherwise nothing is saved and the exception reaches the caller.
            statement.bindString(2, receiptdtls.getInvoiceNumber());
            statement.bindString(3, receiptdtls.getInvoiceAmount());
            statement.bindString(4, receiptdtls.getVendorId());
            statement.bindString(5, receiptdtls.getVendorName());
            // Flysheet, document type, document, document type description, distance, rate and
            // type are the optional columns. A null value there is bound as SQL NULL rather than
            // being passed to bindString.
            if(receiptdtls.getFlysheetOraseq() == null)
                statement.bindNull(6);
            else
                statement.bindString(6, receiptdtls.getFlysheetOraseq());

            if(receiptdtls.getDocumentTypeOraseq() == null)
                statement.bindNull(7);
            else
                statement.bindString(7, receiptdtls.getDocumentTypeOraseq());
            if(receiptdtls.getDocumentOraseq() == null)
                statement.bindNull(8);
            else
                statement.bindString(8, receiptdtls.getDocumentOraseq());
            statement.bindString(9, receiptdtls.getDocumentUrl());
            statement.bindString(10, receiptdtls.getDocumentId());
            if(receiptdtls.getDocumentTypeDesc() != null)
                statement.bindString(11, receiptdtls.getDocumentTypeDesc());
            else
                statement.bindNull(11);
            statement.bindString(12, receiptdtls.getDescription());
            statement.bindString(13, receiptdtls.getCreationDate());
            statement.bindString(14, receiptdtls.getReceiptState());
            statement.bindString(15, receiptdtls.getReceiptFileName());
            statement.bindString(16, receiptdtls.getTaxCode1());
            statement.bindString(17, receiptdtls.getTaxAmount1());
            statement.bindString(18, receiptdtls.getSubtotalAmount());
            statement.bindString(19, receiptdtls.getCCNumber());


            String distance = receiptdtls.getDistance();
            if(distance != null)
                statement.bindString(20, distance);
            else
                statement.bindNull(20);

            String rate = receiptdtls.getRate();
            if(rate != null)
                statement.bindString(21, rate);
            else
                statement.bindNull(21);

            String type = receiptdtls.getReceiptType();
            if(type != null)
                statement.bindString(22, type);
            else
                statement.bindNull(22);


            // setTransactionSuccessful is reached only after every bind and the insert succeed, so
            // any throw before it leaves endTransaction to roll back.
            statement.executeInsert();
            statement.clearBindings();
            mDb.setTransactionSuccessful();

        } catch (Exception e) {
            // Failures are printed and rethrown, so the caller learns that the save did not
            // happen.
            e.printStackTrace();
            throw e;
        } finally {
            // The statement is closed before the transaction ends, on the normal path, the early
            // returns and the exception path alike.
            if (statement != null) statement.close();
            mDb.endTransaction();
        }

    }

    @Override
    public List<Receipt> getReceipts() {

        // Created before the query, so callers get an empty list, never null, when the table is
        // empty or an IllegalStateException is caught.
        List<Receipt> receiptList = new ArrayList<>();
        try {

            // Rows come back in ascending order of their stored ReceiptCreationDate values.
            String orderByClause = "ReceiptCreationDate";

            Cursor c = mDb.query("TBL_RECEIPT", null, null, null, null, null, orderByClause);
            if (c != null && c.getCount() > 0) {

                // Receipt Details
                while (c.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing. The handler below does not catch that, so it reaches the caller.
                    String receiptUniqueId = c.getString(c.getColumnIndexOrThrow("ReceiptUniqueId"));
                    String invoiceNumber = c.getString(c.getColumnIndexOrThrow("ReceiptInvoiceNumber"));
                    String invoiceAmount = c.getString(c.getColumnIndexOrThrow("ReceiptInvoiceAmount"));
                    String vendorId = c.getString(c.getColumnIndexOrThrow("ReceiptVendorId"));
                    String vendorName = c.getString(c.getColumnIndexOrThrow("ReceiptVendorName"));
                    String flysheetOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptFlysheetOraseq"));
                    String documentTypeOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentTypeOraseq"));
                    String documentOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentOraseq"));
                    String documentUrl = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentUrl"));
                    String documentId = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentId"));
                    String documentTypeDesc = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentTypeDesc"));
                    String description = c.getString(c.getColumnIndexOrThrow("ReceiptDescription"));
                    String creationDate = c.getString(c.getColumnIndexOrThrow("ReceiptCreationDate"));
                    String state = c.getString(c.getColumnIndexOrThrow("ReceiptState"));
                    String fileName = c.getString(c.getColumnIndexOrThrow("ReceiptFileName"));
                    String taxCode1 = c.getString(c.getColumnIndexOrThrow("ReceiptTaxCode1"));
                    String taxAmount1 = c.getString(c.getColumnIndexOrThrow("ReceiptTaxAmount1"));
                    String subTotalAmount = c.getString(c.getColumnIndexOrThrow("ReceiptSubTotalAmount"));
                    String ccNumber = c.getString(c.getColumnIndexOrThrow("ReceiptCCNumber"));
                    String distance = c.getString(c.getColumnIndexOrThrow("ReceiptDistance"));
                    String rate = c.getString(c.getColumnIndexOrThrow("ReceiptRate"));
                    String type = c.getString(c.getColumnIndexOrThrow("ReceiptType"));


                    // The constructor arguments follow the same column order as the INSERT in
                    // saveReceipt.
                    Receipt receipt = new Receipt(receiptUniqueId, invoiceNumber, invoiceAmount, vendorId,
                            vendorName, flysheetOraseq, documentTypeOraseq, documentOraseq, documentUrl, documentId,
                            documentTypeDesc, description, creationDate, state, fileName, taxCode1, taxAmount1, subTotalAmount,
                            ccNumber, distance, rate, type);

                    receiptList.add(receipt);
                }
            }

            if (c != null) {
                c.close();
            }
        } catch (IllegalStateException e){
            // Receipts read before the exception stay in the list that is returned.
            Log.d("ReceiptLDS", "Illegal State Exception");
        }
        return receiptList;

    }

    @Override
    public Receipt getReceipt(String receiptId) {
        // Stays null when no row has the given id.
        Receipt receiptdtls = null;


        try {

            String whereClause = "ReceiptUniqueId = ?";
            String selectionArgs[] = new String[]{receiptId};
            Cursor c = mDb.query("TBL_RECEIPT", null, whereClause, selectionArgs, null, null, null);
            if (c != null && c.getCount() > 0) {

                // Receipt Details
                while (c.moveToNext()) {
                    String invoiceNumber = c.getString(c.getColumnIndexOrThrow("ReceiptInvoiceNumber"));
                    String invoiceAmount = c.getString(c.getColumnIndexOrThrow("ReceiptInvoiceAmount"));
                    String vendorId = c.getString(c.getColumnIndexOrThrow("ReceiptVendorId"));
                    String vendorName = c.getString(c.getColumnIndexOrThrow("ReceiptVendorName"));
                    String flysheetOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptFlysheetOraseq"));
                    String documentTypeOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentTypeOraseq"));
                    String documentOraseq = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentOraseq"));
                    String documentUrl = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentUrl"));
                    String documentId = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentId"));
                    String documentTypeDesc = c.getString(c.getColumnIndexOrThrow("ReceiptDocumentTypeDesc"));
                    String description = c.getString(c.getColumnIndexOrThrow("ReceiptDescription"));
                    String creationDate = c.getString(c.getColumnIndexOrThrow("ReceiptCreationDate"));
                    String state = c.getString(c.getColumnIndexOrThrow("ReceiptState"));
                    String fileName = c.getString(c.getColumnIndexOrThrow("ReceiptFileName"));
                    String taxCode1 = c.getString(c.getColumnIndexOrThrow("ReceiptTaxCode1"));
                    String taxAmount1 = c.getString(c.getColumnIndexOrThrow("ReceiptTaxAmount1"));
                    String subTotalAmount = c.getString(c.getColumnIndexOrThrow("ReceiptSubTotalAmount"));
                    String ccNumber = c.getString(c.getColumnIndexOrThrow("ReceiptCCNumber"));
                    String distance = c.getString(c.getColumnIndexOrThrow("ReceiptDistance"));
                    String rate = c.getString(c.getColumnIndexOrThrow("ReceiptRate"));
                    String type = c.getString(c.getColumnIndexOrThrow("ReceiptType"));

                    // The id is taken from the argument rather than read from the row.
                    receiptdtls = new Receipt(receiptId, invoiceNumber, invoiceAmount, vendorId,
                            vendorName, flysheetOraseq, documentTypeOraseq, documentOraseq, documentUrl, documentId,
                            documentTypeDesc, description, creationDate, state, fileName, taxCode1, taxAmount1, subTotalAmount,
                            ccNumber, distance, rate, type);

                }
            }

            if (c != null) {
                c.close();
            }
        } catch (IllegalStateException e){
            Log.d("ReceiptLDS", "Illegal State Exception");
        }
        return receiptdtls;

    }


    @Override
    public void deleteReceipts(List<String> idStrings) {

        try {
            // A null list throws NullPointerException here, and the IllegalStateException handler
            // does not catch it.
            int len = idStrings.size();
            // delete takes its bind arguments as a String array, so the list is copied into an
            // array of the same length.
            String[] ids = new String[len];
            for(int i = 0; i < len; i++) {
                ids[i] = idStrings.get(i);
            }
            String whereClause = null;
            // For three ids, new char[2] is two '\0' characters. Replacing each with "?," gives
            // "?,?,", and appending the final "?" gives "ReceiptUniqueId IN (?,?,?)", so the
            // placeholder count equals ids.length.
            if(ids.length > 0){
                // One placeholder per id
                whereClause = "ReceiptUniqueId IN ("+new String(new char[ids.length-1]).replace("\0", "?,")+"?)";
            }
            else
                return;
            // An empty list returns above and deletes nothing.
            mDb.delete("TBL_RECEIPT", whereClause, ids);
        } catch (IllegalStateException e){
            Log.d("ReceiptLDS", "Deleting Receipt Data failed - Illegal State Exception");
        }
    }

    @Override
    public void deleteReceipt(String receiptId) {

        try {
            // A receiptId that matches no row deletes nothing and raises no error.
            String whereClause = "ReceiptUniqueId = ?";
            String[] whereArgs = new String[]{receiptId};
            mDb.delete("TBL_RECEIPT", whereClause, whereArgs);
        } catch (IllegalStateException e){
            Log.d("ReceiptLDS", "Deleting Invoice Data with receiptUniqueId "+receiptId+" failed - Illegal State Exception");
        }

    }

    @Override
    public void deleteReceipts() {
        try {
            // A null where clause removes every row in the table.
            mDb.delete("TBL_RECEIPT", null, null);
        } catch (IllegalStateException e){
            Log.d("ReceiptLDS", "Deleting Invoice Data with receiptUniqueId failed - Illegal State Exception");
        }
    }

    @Override
    public void updateReceipt(Receipt receiptdtls) {
        try {
            // A null getter value is stored as SQL NULL. ReceiptUniqueId, the one column not put
            // here, keeps its stored value.
            ContentValues contentValues = new ContentValues();

            // A null receipt throws NullPointerException at this first getter, which the handler
            // does not catch.
            contentValues.put("ReceiptInvoiceNumber", receiptdtls.getInvoiceNumber());
            contentValues.put("ReceiptInvoiceAmount", receiptdtls.getInvoiceAmount());
            contentValues.put("ReceiptVendorId", receiptdtls.getVendorId());
            contentValues.put("ReceiptVendorName", receiptdtls.getVendorName());
            contentValues.put("ReceiptFlysheetOraseq", receiptdtls.getFlysheetOraseq());
            contentValues.put("ReceiptDocumentTypeOraseq", receiptdtls.getDocumentTypeOraseq());
            contentValues.put("ReceiptDocumentOraseq", receiptdtls.getDocumentOraseq());
            contentValues.put("ReceiptDocumentUrl", receiptdtls.getDocumentUrl());
            contentValues.put("ReceiptDocumentId", receiptdtls.getDocumentId());
            contentValues.put("ReceiptDocumentTypeDesc", receiptdtls.getDocumentTypeDesc());
            contentValues.put("ReceiptDescription", receiptdtls.getDescription());
            contentValues.put("ReceiptCreationDate", receiptdtls.getCreationDate());
            contentValues.put("ReceiptState", receiptdtls.getReceiptState());
            contentValues.put("ReceiptFileName", receiptdtls.getReceiptFileName());
            contentValues.put("ReceiptTaxCode1", receiptdtls.getTaxCode1());
            contentValues.put("ReceiptTaxAmount1", receiptdtls.getTaxAmount1());
            contentValues.put("ReceiptSubTotalAmount", receiptdtls.getSubtotalAmount());
            contentValues.put("ReceiptCCNumber", receiptdtls.getCCNumber());
            contentValues.put("ReceiptDistance", receiptdtls.getDistance());
            contentValues.put("ReceiptRate", receiptdtls.getRate());
            contentValues.put("ReceiptType", receiptdtls.getReceiptType());

            // Only an existing row with this id changes. If none matches, update affects nothing
            // and inserts no row, unlike saveReceipt, and the returned count of changed rows is
            // not used.
            String whereClause = "ReceiptUniqueId = ?";
            String selectionArgs[] = new String[]{receiptdtls.getReceiptUniqueId()};
            mDb.update("TBL_RECEIPT", contentValues, whereClause, selectionArgs);
        } catch (IllegalStateException e){
            Log.d("ReceiptLDS", "Update Receipt Data failed - Illegal State Exception");
        }
    }

}
