/*
 * Creates and upgrades the app's local SQLite database by running the CREATE and DROP statements
 * held in DatabaseContract. SQLiteOpenHelper calls onCreate when the database is created for the
 * first time, and onUpgrade when the version stored in the file is lower than DATABASE_VERSION.
 * onUpgrade drops every table and then calls onCreate, so every stored row is lost on an upgrade.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper 
{

	public DataBaseHelper(Context context) 
	{
		super(context, DatabaseContract.DATABASE_NAME, null,
				DatabaseContract.DATABASE_VERSION);
	}

	/**
	 * Tables that others reference are created before them: receipts before flysheet fields, and
	 * flysheet fields before LOV parameters and allocations.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		//Users Table
		db.execSQL(DatabaseContract.TABLE_USER.CREATE_TABLE);

		//Document type table
		db.execSQL(DatabaseContract.TABLE_DOCUMENT_TYPES.CREATE_TABLE);

		//Receipt table
		db.execSQL(DatabaseContract.TABLE_RECEIPT.CREATE_TABLE);

		//fly sheet fields table
		db.execSQL(DatabaseContract.TABLE_FLYSHEET_FIELDS.CREATE_TABLE);

		//LOV param field table
		db.execSQL(DatabaseContract.TABLE_LOV_PARAM.CREATE_TABLE);

		//fly sheet allocation table
		db.execSQL(DatabaseContract.TABLE_FLYSHEET_ALLOCATION.CREATE_TABLE);
		
		//Lov Table
		db.execSQL(DatabaseContract.TABLE_LOV.CREATE_TABLE);
		
		//LOV time stamp
		db.execSQL(DatabaseContract.TABLE_LOV_TIMESTAMP.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
	{
		Log.w("DBAdapter", "Upgrading from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// Each drop uses DROP TABLE IF EXISTS, so a table that is already missing does not stop
		// the remaining drops.
		db.execSQL(DatabaseContract.TABLE_USER.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_DOCUMENT_TYPES.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_RECEIPT.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_FLYSHEET_FIELDS.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_LOV_PARAM.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_FLYSHEET_ALLOCATION.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_LOV.DELETE_TABLE);
		db.execSQL(DatabaseContract.TABLE_LOV_TIMESTAMP.DELETE_TABLE);

		// Rebuilds the empty schema from the current contract strings, so the new version starts
		// with no data.
		onCreate(db);

	}
}
