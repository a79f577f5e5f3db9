/*
 * Stores and reads flysheet field definitions in the SQLite table TBL_FLYSHEET_FIELDS, one row per
 * field, tagged with a receipt id, a document oraseq and a flysheet oraseq. A single lazily built
 * instance opens a writable database in its constructor, and every method works on that handle.
 * Saving binds each field object into one reused insert statement inside a single transaction.
 * Reading filters by document and flysheet and sorts by display order. For fields shown as a list,
 * it attaches their parameters, fetched from LOVParamLocalDataSource. Deletes remove either one
 * document and flysheet pair or the whole table.
 */
package database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.FlysheetFields;
import model.LOVParam;
import model.ModelResponseXML.LOVParamsResponse;
import model.MyApp;

/**
 * Callers reach this class only through getInstance, since the constructor is private.
 */
public class FlysheetFieldsLocalDataSource implements FlysheetFieldDataSource
{
	/**
	 * Filled by the injector at the start of the constructor; it must be set before the
	 * DataBaseHelper can be built from it.
	 */
	@Inject
	Application mApplication;
	private DataBaseHelper mDataBaseHelper;
	/**
	 * Writable handle opened once in the constructor and used by every method of this instance,
	 * for the save transactions as well as the queries and deletes.
	 */
	private SQLiteDatabase mDb;
	
	// code added for singleton...
	private final static String TAG = "FlysheetFieldsLDS";
	private static FlysheetFieldsLocalDataSource INSTANCE;
	private FlysheetFieldsLocalDataSource()
	{
		// Injection must run first, because the Application it supplies is the context passed to
		// DataBaseHelper; a missing binding fails at once in checkNotNull with a
		// NullPointerException.
		MyApp.mDataModuleComponent.inject(this);

		Preconditions.checkNotNull(mApplication);
		
		mDataBaseHelper = new DataBaseHelper(mApplication);
		mDb = mDataBaseHelper.getWritableDatabase();
		// Foreign key enforcement is an SQLite setting held per connection and off by default, so
		// it is switched on for this handle right after opening.
		mDb.execSQL("PRAGMA foreign_keys=ON");
	}
	
	// returns local data source instance (singleton) to the calling client.....
	public static FlysheetFieldsLocalDataSource getInstance()
	{
		// Built on the first call only; later calls return the same object, so the constructor and
		// its database opening run once.
		if(INSTANCE == null)
		{
			INSTANCE = new FlysheetFieldsLocalDataSource();
		}
		
		return INSTANCE;
	}
	// end of singleton code
	
	@Override
	public void saveFlysheetFields(String receiptUniqueId, String documentOraseq, String flysheetOraseq, List<FlysheetFields> flysheetFieldsList)
	{
		// All rows share one transaction. Any exception skips setTransactionSuccessful, so
		// endTransaction rolls back the whole list, and the error is printed and rethrown to the
		// caller.
		mDb.beginTransaction();
		// Stays null until compilation succeeds, so finally can tell whether there is a statement
		// to close.
		SQLiteStatement flysheetFieldsRowsStmt = null;
		
		try
		{
			// Inside the try, a null list throws and rolls back; an empty list commits without
			// adding rows.
			Preconditions.checkNotNull(flysheetFieldsList);
			
			// Insert query
			String insertQry = "INSERT OR REPLACE INTO TBL_FLYSHEET_FIELDS (FlysheetFieldReceiptUniqueId, FlysheetFieldDocumentOraseq, FlysheetFieldFlysheetOraseq, FlysheetColumn, FlysheetFieldTitle, FlysheetFieldDataType, FlysheetFieldDisplayOrder, FlysheetFieldDisplayType, FlysheetFieldMaxLength, FlysheetFieldDecimalPlaces, FlysheetFieldReqFlag, FlysheetFieldUpdateFlag, FlysheetFieldUpdateNull, FlysheetFieldCaseFlag, FlysheetFieldDefaultVal, FlysheetFieldHiddenFlag, FlysheetFieldLOVOraseq, FlysheetFieldDisplayOnlyFlag, FlysheetFieldLovCodeSize, FlysheetFieldCurrencyFlag, FlysheetKeyFlag)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			// Compiled once and reused for every row; only the bound values change on each pass.
			flysheetFieldsRowsStmt = mDb.compileStatement(insertQry);
			
			for(FlysheetFields flysheetFields : flysheetFieldsList)
			{
				// The three ids go on every row and are bound with bindString, which throws
				// IllegalArgumentException on null, so a null id aborts the loop and rolls back
				// the whole list.
				flysheetFieldsRowsStmt.bindString(1, receiptUniqueId);
				flysheetFieldsRowsStmt.bindString(2, documentOraseq);
				flysheetFieldsRowsStmt.bindString(3, flysheetOraseq);

				String flysheetColumn = flysheetFields.getFlysheetColumn();
				// Absent text properties are stored as SQL NULL, because bindString rejects null;
				// the same pattern repeats for each text column up to index 21.
				if(flysheetColumn != null)
				{
					flysheetFieldsRowsStmt.bindString(4, flysheetColumn);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(4);
				}
				
				String flysheetFieldTitle = flysheetFields.getFlysheetFieldTitle();
				if(flysheetFieldTitle != null)
				{
					flysheetFieldsRowsStmt.bindString(5, flysheetFieldTitle);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(5);
				}
				
				String flysheetFieldDataType = flysheetFields.getFlysheetFieldDataType();
				if(flysheetFieldDataType != null)
				{
					flysheetFieldsRowsStmt.bindString(6, flysheetFieldDataType);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(6);
				}
				
				// Numeric properties are bound as decimal text, so display order 3 is bound as
				// "3"; getFlysheetFields reads it back with getInt, which turns such text into 3
				// again.
				flysheetFieldsRowsStmt.bindString(7, String.valueOf(flysheetFields.getFlysheetFieldDisplayOrder()));
								
				String flysheetFieldDisplayType = flysheetFields.getFlysheetFieldDisplayType();
				if(flysheetFieldDisplayType != null)
				{
					flysheetFieldsRowsStmt.bindString(8, flysheetFieldDisplayType);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(8);
				}
				
				// Max length and decimal places follow the same text-binding rule as display
				// order.
				flysheetFieldsRowsStmt.bindString(9, String.valueOf(flysheetFields.getFlysheetFieldMaxLength()));
				flysheetFieldsRowsStmt.bindString(10, String.valueOf(flysheetFields.getFlysheetFieldDecimalPlaces()));
				
				String flysheetFieldReqFlag = flysheetFields.getFlysheetFieldReqFlag();
				if(flysheetFieldReqFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(11, flysheetFieldReqFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(11);
				}
				
				String flysheetFieldUpdateFlag = flysheetFields.getFlysheetFieldUpdateFlag();
				if(flysheetFieldUpdateFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(12, flysheetFieldUpdateFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(12);
				}

				String flysheetFieldUpdateNull = flysheetFields.getFlysheetFieldUpdateNull();
				if(flysheetFieldUpdateNull != null)
				{
					flysheetFieldsRowsStmt.bindString(13, flysheetFieldUpdateNull);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(13);
				}

				String flysheetFieldCaseFlag = flysheetFields.getFlysheetFieldCaseFlag();
				if(flysheetFieldCaseFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(14, flysheetFieldCaseFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(14);
				}

				String flysheetFieldDefaultValue = flysheetFields.getFlysheetFieldDefaultValue();
				if(flysheetFieldDefaultValue != null)
				{
					flysheetFieldsRowsStmt.bindString(15, flysheetFieldDefaultValue);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(15);
				}

				String flysheetFieldHiddenFlag = flysheetFields.getFlysheetFieldHiddenFlag();
				if(flysheetFieldHiddenFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(16, flysheetFieldHiddenFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(16);
				}

				String flysheetFieldLovOraseq = flysheetFields.getFlysheetFieldLovOraseq();
				if(flysheetFieldLovOraseq != null)
				{
					flysheetFieldsRowsStmt.bindString(17, flysheetFieldLovOraseq);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(17);
				}

				String flysheetFieldDisplayOnlyFlag = flysheetFields.getFlysheetFieldDisplayOnlyFlag();
				if(flysheetFieldDisplayOnlyFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(18, flysheetFieldDisplayOnlyFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(18);
				}

				// LOV code size is also bound as text and read back with getInt.
				flysheetFieldsRowsStmt.bindString(19, String.valueOf(flysheetFields.getFlysheetFieldLovCodeSize()));

				String flysheetFieldCurrencyFlag = flysheetFields.getFlysheetFieldCurrencyFlag();
				if(flysheetFieldCurrencyFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(20, flysheetFieldCurrencyFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(20);
				}

				String flysheetFieldKeyFlag = flysheetFields.getFlysheetFieldKeyFlag();
				if(flysheetFieldKeyFlag != null)
				{
					flysheetFieldsRowsStmt.bindString(21, flysheetFieldKeyFlag);
				}
				else
				{
					flysheetFieldsRowsStmt.bindNull(21);
				}

				// With INSERT OR REPLACE, a row that clashes with an existing one on a unique or
				// primary key of the table replaces it instead of failing, so saving the same
				// fields again overwrites them.
				flysheetFieldsRowsStmt.executeInsert();
				// Resets all 21 parameters, so no value from this row can leak into the next.
				flysheetFieldsRowsStmt.clearBindings();
			} // END OF ALL INSERT STATEMENTS....
			
			// Reached only after every row was inserted; without this call, endTransaction
			// discards all of them.
			mDb.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// The statement is closed before the transaction ends, on success and failure alike.
			if(flysheetFieldsRowsStmt != null) flysheetFieldsRowsStmt.close();
			mDb.endTransaction();
		}
	}
	
	@Override
	public List<FlysheetFields> getFlysheetFields(String documentOraseq, String flysheetOraseq)
	{
		// Created before the query, so every exit path returns a list and never null; the list is
		// empty when no row matches.
		List<FlysheetFields> flysheetFieldsList = new ArrayList<>();

		try
		{
			// The filter leaves out the receipt id, so rows saved for different receipts under the
			// same document and flysheet all come back together.
			String whereClause = "FlysheetFieldDocumentOraseq = ? AND FlysheetFieldFlysheetOraseq = ?";

			String[] whereArgs = {documentOraseq, flysheetOraseq};

			String orderBy = "FlysheetFieldDisplayOrder ASC ";

			// Passing null as the column array selects every column of the table.
			Cursor mCursor = mDb.query("TBL_FLYSHEET_FIELDS", null, whereClause, whereArgs, null, null, orderBy);

			if (mCursor != null)
			{
				if (mCursor.getCount() > 0)
				{
					while (mCursor.moveToNext())
					{
						// TBL_FLYSHEET_FIELDS table columns
						String flysheetColumn = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetColumn"));
						// getColumnIndexOrThrow raises IllegalArgumentException when a name is
						// absent; only IllegalStateException is caught below, so a schema mismatch
						// reaches the caller.
						String flysheetFieldTitle = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldTitle"));
						String flysheetFieldDataType = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldDataType"));
						int flysheetFieldDisplayOrder = mCursor.getInt(mCursor.getColumnIndexOrThrow("FlysheetFieldDisplayOrder"));
						String flysheetFieldDisplayType = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldDisplayType"));
						int flysheetFieldMaxLength = mCursor.getInt(mCursor.getColumnIndexOrThrow("FlysheetFieldMaxLength"));
						int flysheetFieldDecimalPlaces = mCursor.getInt(mCursor.getColumnIndexOrThrow("FlysheetFieldDecimalPlaces"));
						String flysheetFieldReqFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldReqFlag"));
						String flysheetFieldUpdateFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldUpdateFlag"));
                        String flysheetFieldUpdateNull = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldUpdateNull"));
                        String flysheetFieldCaseFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldCaseFlag"));
						String flysheetFieldDefaultValue = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldDefaultVal"));
						String flysheetFieldHiddenFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldHiddenFlag"));
						String flysheetFieldLovOraseq = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldLOVOraseq"));
						String flysheetFieldDisplayOnlyFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldDisplayOnlyFlag"));
						int flysheetFieldLovCodeSize = mCursor.getInt(mCursor.getColumnIndexOrThrow("FlysheetFieldLovCodeSize"));
						String flysheetFieldCurrencyFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldCurrencyFlag"));
						String flysheetFieldKeyFlag = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetKeyFlag"));

						// Stays null for all other display types, so those fields carry no
						// parameter list.
						LOVParamsResponse lovParamsResponse = null;

						// check field display type, if LOV then get lov param list...
						boolean fieldDisplayTypeLov = (flysheetFieldDisplayType == null)
								? false : (flysheetFieldDisplayType.trim().equalsIgnoreCase("LOV") || flysheetFieldDisplayType.trim().equalsIgnoreCase("DROPLIST"));

						// The test trims and ignores case, so " droplist " or "Lov" count as list
						// fields, while "LOV_X" or null do not.
						if (fieldDisplayTypeLov)
						{
							// Runs one extra query per list field, using the same document and
							// flysheet plus this row's column; that query joins back to this same
							// table.
							List<LOVParam> lovParamList = getLOVParamList(documentOraseq, flysheetOraseq, flysheetColumn);

							lovParamsResponse = new LOVParamsResponse(lovParamList);
						}


						FlysheetFields flysheetFields = new FlysheetFields(flysheetColumn, flysheetFieldTitle, flysheetFieldDataType, flysheetFieldDisplayOrder, flysheetFieldDisplayType, flysheetFieldMaxLength, flysheetFieldDecimalPlaces, flysheetFieldReqFlag, flysheetFieldUpdateFlag, flysheetFieldUpdateNull, flysheetFieldCaseFlag, flysheetFieldDefaultValue, flysheetFieldHiddenFlag, flysheetFieldLovOraseq, flysheetFieldDisplayOnlyFlag, flysheetFieldLovCodeSize, flysheetFieldCurrencyFlag, flysheetFieldKeyFlag, lovParamsResponse);

						// Rows arrive sorted by display order, so the list keeps that order.
						flysheetFieldsList.add(flysheetFields);
					}
				}

				// The cursor is closed only on the normal path, after all rows are read.
				mCursor.close();
			}
		}
		catch(IllegalStateException e)
		{
		}

		// When an IllegalStateException is caught, it is dropped, and the rows collected up to
		// that point are returned.
		return flysheetFieldsList;
	}
	
	@Override
	public void deleteFlysheetFields(String documentOraseq, String flysheetOraseq)
	{
		try
		{
			// Like the query, this ignores the receipt id, so it removes matching rows of every
			// receipt.
			String whereClause = "FlysheetFieldDocumentOraseq = ? AND FlysheetFieldFlysheetOraseq = ?";

			String[] whereArgs = {documentOraseq, flysheetOraseq};
			
			mDb.delete("TBL_FLYSHEET_FIELDS", whereClause, whereArgs);
		}
		catch(IllegalStateException e)
		{
		}
	}
	
	@Override
	public void deleteFlysheetFields()
	{
		try
		{
			// A null where clause removes every row of the table.
			mDb.delete("TBL_FLYSHEET_FIELDS", null, null);
		}
		catch(IllegalStateException e)
		{
		}
	}
	//-----------------------------------------------------------------------
	// Purpose : for getting associated lov params list for the selected field
	//-----------------------------------------------------------------------
	private List<LOVParam> getLOVParamList(String documentOraseq, String flysheetOraseq, String flysheetColumn)
	{
		// Delegates to the LOVParamLocalDataSource singleton; its list is in ParamOrder, and it is
		// empty when the field has no saved parameters.
		return LOVParamLocalDataSource.getInstance().getLOVParamData(documentOraseq, flysheetOraseq, flysheetColumn);
	}
	// end of method getLOVParamList...
}
