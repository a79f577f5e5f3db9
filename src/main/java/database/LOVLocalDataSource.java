/*
 * Keeps list-of-values entries in TBL_LOV, grouped by an LOV oraseq and a parameter string,
 * through one lazily created instance that holds a writable database. Saving writes a whole list
 * in one transaction with a reused insert statement. Reading returns distinct rows in sort order,
 * with brackets stripped from the codes. Deleting clears one group or the whole table. Lookups and
 * group deletes match both keys exactly, so callers must pass the same parameter string that was
 * used when saving.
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

import model.LOV;
import model.MyApp;

public class LOVLocalDataSource implements LOVDataSource
{
	@Inject
	Application mApplication;
	private DataBaseHelper mDataBaseHelper;
	private SQLiteDatabase mDb;
	
	// code added for singleton...
	private final static String TAG = "LOV-LDS";
	private static LOVLocalDataSource INSTANCE;
	
	private LOVLocalDataSource()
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
	public static LOVLocalDataSource getInstance()
	{
		// Built on the first call only; later calls return the same object.
		if(INSTANCE == null)
		{
			INSTANCE = new LOVLocalDataSource();
		}
		
		return INSTANCE;
	}
	// end of singleton code
		
	@Override
	public void saveLOVData(String lovOraseq, String paramsString, List<LOV> lovsList)
	{
		// One transaction for the list; any exception, including a null list or a null lovOraseq,
		// rolls every row back and reaches the caller.
		mDb.beginTransaction();
		SQLiteStatement lovRowsStmt = null;
		
		try
		{
			Preconditions.checkNotNull(lovsList);
							
			// Insert query
			String insertQry = "INSERT OR REPLACE INTO TBL_LOV (LovOraseq, ParamString, LovCode, LovDesc, LovSortOrder)  VALUES (?, ?, ?, ?, ?)";
						
			lovRowsStmt = mDb.compileStatement(insertQry);
							
			for(LOV lov : lovsList)
			{
				// bindString rejects null, so a null lovOraseq throws and rolls back the list.
				lovRowsStmt.bindString(1, lovOraseq);

				// Storing "" instead of NULL keeps these rows reachable: the lookup and delete
				// compare with "= ?", which never matches NULL, so such rows are found by passing
				// "".
				if(paramsString != null)
				{
					lovRowsStmt.bindString(2, paramsString);
				}
				else
				{
					// a missing param string is stored as an empty string
					lovRowsStmt.bindString(2, "");
				}

				String lovCode = lov.getCode();
				if(lovCode != null)
				{
					lovRowsStmt.bindString(3, lovCode);
				}
				else
				{
					lovRowsStmt.bindNull(3);
				}
				
				String lovDesc = lov.getDescription();
				if(lovDesc != null)
				{
					lovRowsStmt.bindString(4, lovDesc);
				}
				else
				{
					lovRowsStmt.bindNull(4);
				}
				
				int lovSortOrder = lov.getSortOrder();
				// The sort order is bound as text, so 2 is bound as "2", and getLOVData reads it
				// back with getInt.
				lovRowsStmt.bindString(5, String.valueOf(lovSortOrder));
				
				lovRowsStmt.executeInsert();
				lovRowsStmt.clearBindings();
			} //  END OF ALL INSERT STATEMENTS....
			
			// Reached only when every row was inserted; otherwise endTransaction discards them
			// all.
			mDb.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			if(lovRowsStmt != null) lovRowsStmt.close();
			mDb.endTransaction();
		}
	}
	
	@Override
	public List<LOV> getLOVData(String lovOraseq, String paramsString)
	{
		List<LOV> lovList = new ArrayList<>();
					
		try
		{
			String whereClause = "LovOraseq = ? AND ParamString = ?";
			
			String[] whereArgs = {lovOraseq, paramsString};
			
			String orderBy = "LovSortOrder ASC ,LovDesc ASC ";
						
			// The distinct flag drops exact duplicate rows. Ordering is by sort order, then by
			// description, so rows (1,"B"), (1,"A") and (0,"Z") come back as Z, A, B.
			Cursor mCursor = mDb.query(true, "TBL_LOV", null, whereClause, whereArgs, null, null, orderBy, null);
								
			if(mCursor != null)
			{
				if(mCursor.getCount() > 0)
				{
					while(mCursor.moveToNext())
					{
						// TBL_LOV table columns...
						String code = mCursor.getString(mCursor.getColumnIndexOrThrow("LovCode"));
						String description = mCursor.getString(mCursor.getColumnIndexOrThrow("LovDesc"));
						int sortOrder = mCursor.getInt(mCursor.getColumnIndexOrThrow("LovSortOrder"));
													
						// strip brackets from the code
						if(code != null)
						{
							// Every bracket anywhere in the code is removed, so "(A1)" becomes
							// "A1" and "A(1)B" becomes "A1B".
							code = code.replace("(", "").replace(")", "");
						}
						
						// Oraseq and param string come from the arguments rather than the row;
						// since the filter matched them exactly, they are equal.
						LOV objLov = new LOV(lovOraseq, code, description, sortOrder, paramsString);
												
						lovList.add(objLov);
					}
				}
							
				mCursor.close();
			}
		}
		catch(IllegalStateException e)
		{
			// The exception is only logged, and the rows read so far are returned.
			Log.d(TAG, "Illegal State Exception");
		}
	
		return lovList;
	}

	@Override
	public void deleteLOVData(String lovOraseq, String paramsString)
	{
		try
		{
			String whereClause = "LovOraseq = ? AND ParamString = ?";
			
			String[] whereArgs = {lovOraseq, paramsString};
			
			mDb.delete("TBL_LOV", whereClause, whereArgs);
		}
		catch(IllegalStateException e)
		{
			Log.d("LOV-LDS", "Deleting LOV with oraseq " + lovOraseq + " and paramsString " + paramsString + " failed - Illegal State Exception");
		}
	}
	
	@Override
	public void deleteLOVData()
	{
		try
		{
			// A null where clause removes every row of the table.
			mDb.delete("TBL_LOV", null, null);
		}
		catch(IllegalStateException e)
		{
			Log.d("LOV-LDS", "Deleting All LOV failed - Illegal State Exception");
		}
	}  
	// end block: CRUD Operations on TBL_LOV
}
