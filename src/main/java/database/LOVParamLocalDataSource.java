/*
 * Keeps the parameters of list-valued flysheet fields in TBL_LOV_PARAM. Each row ties a field
 * column of a document and flysheet to a parameter field and its position. Rows come either from
 * flysheet field objects carrying a LOVParamsResponse or from a plain LOVParam list, each written
 * in one transaction through a reused insert statement. Reads return one column's parameters in
 * ParamOrder, joined to TBL_FLYSHEET_FIELDS, or list the distinct columns that use a given
 * parameter field. FlysheetFieldsLocalDataSource calls getLOVParamData while it builds its field
 * objects.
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

import model.FlysheetFields;
import model.LOVParam;
import model.ModelResponseXML.LOVParamsResponse;
import model.MyApp;

public class LOVParamLocalDataSource implements LOVParamDataSource
{
	@Inject
	Application mApplication;
	private DataBaseHelper mDataBaseHelper;
	private SQLiteDatabase mDb;
	
	// code added for singleton...
	private final static String TAG = "LOVParamLDS";
	private static LOVParamLocalDataSource INSTANCE;
	private LOVParamLocalDataSource()
	{
		// Same setup as the other local data sources: inject, check the Application, open a
		// writable database and turn on foreign keys for this connection.
		MyApp.mDataModuleComponent.inject(this);

		Preconditions.checkNotNull(mApplication);
		
		mDataBaseHelper = new DataBaseHelper(mApplication);
		mDb = mDataBaseHelper.getWritableDatabase();
		mDb.execSQL("PRAGMA foreign_keys=ON");
	}
	
	// returns local data source instance (singleton) to the calling client.....
	public static LOVParamLocalDataSource getInstance()
	{
		// Built on the first call only; later calls return the same object.
		if(INSTANCE == null)
		{
			INSTANCE = new LOVParamLocalDataSource();
		}
		
		return INSTANCE;
	}
	// end of singleton code
	
	@Override
	public void saveLOVParamDataForFlysheet(String documentOraseq, String flysheetOraseq, List<FlysheetFields> flysheetFieldsList)
	{
		// One transaction for all fields; any exception rolls back every row, including those of
		// fields handled earlier, and reaches the caller.
		mDb.beginTransaction();
		// Stays null until compiled, so finally knows whether there is a statement to close.
		SQLiteStatement flysheetFieldsRowsStmt = null;
		
		try
		{
			Preconditions.checkNotNull(flysheetFieldsList);
							
			// Insert query
			String insertQry = "INSERT OR REPLACE INTO TBL_LOV_PARAM (DocumentOraseq, FlysheetOraseq, FlysheetColumn, ParamOrder, ParamField)  VALUES (?, ?, ?, ?, ?)";
						
			flysheetFieldsRowsStmt = mDb.compileStatement(insertQry);
							
			for(FlysheetFields flysheetFields : flysheetFieldsList)
			{
				// check if parent (flysheetfields object) has lovparams or not...
				LOVParamsResponse lovParamsResponse = flysheetFields.getLOVParamsResponse();
				
				// Fields without a response, or with a null or empty list, add no rows and do not
				// stop the loop; a list made only of such fields commits nothing.
				if(lovParamsResponse == null)
				{
					continue;
				}
				
				List<LOVParam> lovParamList = lovParamsResponse.getLOVParamList();
					
				if(lovParamList == null || lovParamList.isEmpty())
				{
					continue;
				}
				
				for(LOVParam lovParam : lovParamList)
				{
					// bindString rejects null, so a null document or flysheet oraseq throws and
					// rolls back every row written so far.
					flysheetFieldsRowsStmt.bindString(1, documentOraseq);
					flysheetFieldsRowsStmt.bindString(2, flysheetOraseq);

					// The column comes from the owning field, not from the LOVParam. For example,
					// field COL_B with the param (1, COL_A) gives the row (doc, flysheet, COL_B,
					// 1, COL_A).
					String flysheetColumn = flysheetFields.getFlysheetColumn();
					if(flysheetColumn != null)
					{
						flysheetFieldsRowsStmt.bindString(3, flysheetColumn);
					}
					else
					{
						flysheetFieldsRowsStmt.bindNull(3);
					}
					
					int paramOrder = lovParam.getParamOrder();
					// The order is bound as text, so 1 is bound as "1"; getLOVParamData reads it
					// back with getInt.
					flysheetFieldsRowsStmt.bindString(4, String.valueOf(paramOrder));

					String paramField = lovParam.getParamField();
					if(paramField != null)
					{
						flysheetFieldsRowsStmt.bindString(5, paramField);
					}
					else
					{
						flysheetFieldsRowsStmt.bindNull(5);
					}					

					// INSERT OR REPLACE overwrites a row that clashes on a unique or primary key
					// of the table, instead of failing.
					flysheetFieldsRowsStmt.executeInsert();
					flysheetFieldsRowsStmt.clearBindings();
				}
			} //  END OF ALL INSERT STATEMENTS....
			
			// Reached only after all fields were processed; otherwise endTransaction discards
			// every row.
			mDb.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if(flysheetFieldsRowsStmt != null) flysheetFieldsRowsStmt.close();
			mDb.endTransaction();
		}
	} // end of method saveLOVParamDataForFlysheet(String documentOraseq, String flysheetOraseq, List<FlysheetFields> flysheetFieldsList)

	@Override
	public void saveLOVParamData(String documentOraseq, String flysheetOraseq, List<LOVParam> LOVParamList)
	{
		// One transaction for the list; a null list or any bind error rolls back all rows, and the
		// exception reaches the caller.
		mDb.beginTransaction();
		SQLiteStatement lovParamRowsStmt = null;
		
		try
		{
			Preconditions.checkNotNull(LOVParamList);
							
			// Insert query
			String insertQry = "INSERT OR REPLACE INTO TBL_LOV_PARAM (DocumentOraseq, FlysheetOraseq, FlysheetColumn, ParamOrder, ParamField)  VALUES (?, ?, ?, ?, ?)";
									
			lovParamRowsStmt = mDb.compileStatement(insertQry);
							
			for(LOVParam lovParam : LOVParamList)
			{
				lovParamRowsStmt.bindString(1, documentOraseq);
				lovParamRowsStmt.bindString(2, flysheetOraseq);
				// Unlike saveLOVParamDataForFlysheet, a null column is bound directly; bindString
				// then throws to the caller and the whole list rolls back.
				lovParamRowsStmt.bindString(3, lovParam.getFlysheetColumn());
				
				int paramOrder = lovParam.getParamOrder();
				lovParamRowsStmt.bindString(4, String.valueOf(paramOrder));

				String paramField = lovParam.getParamField();
				if(paramField != null)
				{
					lovParamRowsStmt.bindString(5, paramField);
				}
				else
				{
					lovParamRowsStmt.bindNull(5);
				}
				
				// Each row is inserted before its bindings are cleared for the next parameter.
				lovParamRowsStmt.executeInsert();
				lovParamRowsStmt.clearBindings();
			} //  END OF ALL INSERT STATEMENTS....
			
			mDb.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if(lovParamRowsStmt != null) lovParamRowsStmt.close();
			mDb.endTransaction();
		}
	} // end of method saveLOVParamData(String documentOraseq, String flysheetOraseq, List<LOVParam> LOVParamList)

	@Override
	public List<LOVParam> getLOVParamData(String documentOraseq, String flysheetOraseq, String flysheetColumn)
	{
		List<LOVParam> lovParamList = new ArrayList<>();
					
		try
		{
			// column names are prefixed with the table name
			String whereClause = DBHelper.addPrefix("TBL_LOV_PARAM", "DocumentOraseq") + " = ? AND " +					
								 DBHelper.addPrefix("TBL_LOV_PARAM", "FlysheetOraseq") + " = ? AND " +			
								 DBHelper.addPrefix("TBL_LOV_PARAM", "FlysheetColumn") + " = ?";

			// The arguments fill the three placeholders in order: document, flysheet, column.
			String[] whereArgs = {documentOraseq, flysheetOraseq, flysheetColumn};
			
			// params joined with their flysheet field to get the field data type
			String stmt = "SELECT " + DBHelper.addPrefix("TBL_LOV_PARAM", "ParamOrder") + "," +
							DBHelper.addPrefix("TBL_LOV_PARAM", "ParamField") + "," +
							DBHelper.addPrefix("TBL_FLYSHEET_FIELDS", "FlysheetFieldDataType") + 
							" FROM TBL_LOV_PARAM" +
							" LEFT JOIN TBL_FLYSHEET_FIELDS ON " + 
							DBHelper.addPrefix("TBL_LOV_PARAM", "DocumentOraseq") + " = " + DBHelper.addPrefix("TBL_FLYSHEET_FIELDS", "FlysheetFieldDocumentOraseq") + " AND " +
							 DBHelper.addPrefix("TBL_LOV_PARAM", "FlysheetOraseq") + " = " + DBHelper.addPrefix("TBL_FLYSHEET_FIELDS", "FlysheetFieldFlysheetOraseq") + " AND " +
							 DBHelper.addPrefix("TBL_LOV_PARAM", "FlysheetColumn") + " = " + DBHelper.addPrefix("TBL_FLYSHEET_FIELDS", "FlysheetColumn") +
							" WHERE " +
							whereClause + 
							" ORDER BY ParamOrder ASC ";
			
			// The LEFT JOIN keeps a parameter row even when no field row matches it; in that case
			// the joined data type column reads as NULL.
			Cursor mCursor = mDb.rawQuery(stmt, whereArgs);
								
			if(mCursor != null)
			{
				if(mCursor.getCount() > 0)
				{
					while(mCursor.moveToNext())
					{
						// TBL_LOV_PARAM table columns
						int paramOrder = mCursor.getInt(mCursor.getColumnIndexOrThrow("ParamOrder"));
						String paramField = mCursor.getString(mCursor.getColumnIndexOrThrow("ParamField"));
						
						// data type of the joined flysheet field
						String dataType = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetFieldDataType"));
						
						// Each LOVParam gets the requested column, with its order and field taken
						// from the row.
						LOVParam objLOVParam = new LOVParam(flysheetColumn, paramOrder, paramField);
												
						lovParamList.add(objLOVParam);
					}
				}
							
				mCursor.close();
			}
		} // end of try block
		catch(IllegalStateException e)
		{
			// The exception is only logged, and the parameters read so far are returned.
			Log.d(TAG, "Illegal State Exception");
		}
		
		return lovParamList;
	} // end of method getLOVParamData(String documentOraseq, String flysheetOraseq, String flysheetColumn)

	@Override
	public List<String> getDistinctDependentFieldsData(String documentOraseq, String flysheetOraseq, String paramField)
	{
		List<String> listDependentFields = new ArrayList<>();
		
		try
		{
			String tableName = "TBL_LOV_PARAM";
			String[] columns = {"FlysheetColumn"};
			String whereClause = "DocumentOraseq = ? AND FlysheetOraseq = ? AND ParamField = ?";
			String[] whereArgs = {documentOraseq, flysheetOraseq, paramField};

			// The distinct flag on the single column returns each column name once, even when that
			// column uses the parameter field at several positions. With no ORDER BY, the order is
			// whatever SQLite yields. For example, if COL_B and COL_C both list COL_A, passing
			// COL_A returns COL_B and COL_C.
			Cursor mCursor = mDb.query(true, tableName, columns, whereClause, whereArgs, null, null, null, null);

			if (mCursor != null)
			{
				if (mCursor.getCount() > 0)
				{
					while (mCursor.moveToNext())
					{
						String fieldName = mCursor.getString(mCursor.getColumnIndexOrThrow("FlysheetColumn"));

						listDependentFields.add(fieldName);
					}
				}

				mCursor.close();
			}
		}
		catch(IllegalStateException e)
		{
			Log.d(TAG, "Illegal State Exception");
		}
		
		// An empty list means no column uses the given parameter field, or the query failed with
		// IllegalStateException.
		return listDependentFields;
	}
	
	// end block: CRUD Operations on TBL_LOV_PARAM
}
