/*
 * Holds the table names, column names and SQL statements of the local database, each statement
 * assembled at class load from shared fragments such as type names, commas and brackets. Each
 * nested class describes one table and exposes CREATE_TABLE and DELETE_TABLE, which DataBaseHelper
 * runs in onCreate and onUpgrade. Tables are linked by TEXT keys: flysheet fields reference a
 * receipt and key on a document, flysheet and column triple, which the LOV parameter and
 * allocation tables reference in turn. Because every statement concatenates the same fragments,
 * changing a fragment changes every statement built from it.
 */
package database;

import android.provider.BaseColumns;

public class DatabaseContract 
{

	//Database name and version number
	
	static final String DATABASE_NAME = "CMiCExpense.db";
	
	/**
	 * SQLiteOpenHelper stores this number in the database file named by DATABASE_NAME; raising it
	 * makes DataBaseHelper.onUpgrade drop and recreate every table, losing all rows, while
	 * lowering it below the stored value makes opening fail with the default downgrade handling.
	 */
	static final int DATABASE_VERSION = 1;
	
	//Commonly used. Store here for easy use and re use
	static final String SELECT_ALL = "*";
	/**
	 * Appended to a table name to select only that table's columns in a join, for example
	 * TBL_RECEIPT plus DOT_SELECT_ALL gives TBL_RECEIPT.*.
	 */
	static final String DOT_SELECT_ALL = ".*";
	/**
	 * The clause keywords carry a space on each side so they can be concatenated directly onto
	 * names, for example col + ORDER_BY + col2 + ORDER_BY_DESC gives "col ORDER BY col2 DESC ".
	 */
	static final String ORDER_BY = " ORDER BY ";
	static final String ORDER_BY_ASC = " ASC ";
	static final String ORDER_BY_DESC = " DESC ";
	static final String ROUND_LEFT_BRACKET = "(";
	static final String ROUND_RIGHT_BRACKET = ")";
	static final String OPERATOR_SINGLE_CODE = "'";
	static final String DEFAULT_COALESCE_VALUE = "";
	static final String COALESCE = "COALESCE";
	static final String GROUP_BY = " GROUP BY ";
	/**
	 * GROUP_CONCAT combined with the brackets and DEFAULT_SEPARATOR forms GROUP_CONCAT(col,';'),
	 * which joins the grouped values into one semicolon-separated string.
	 */
	static final String GROUP_CONCAT = "GROUP_CONCAT";
	static final String DEFAULT_SEPARATOR = ";";
	static final String PRAGMA_FOREIGN_KEY_ON = "PRAGMA foreign_keys=ON";
	/**
	 * Type and constraint fragments start with a space so that a column name plus a fragment reads
	 * as "Username TEXT" or "Username TEXT PRIMARY KEY" with no extra separator.
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String REAL_TYPE = " REAL";
	/**
	 * SQLite has no boolean storage class, so boolean columns are declared INTEGER and hold 0 or 1
	 * by convention.
	 */
	static final String BOOLEAN_TYPE = " INTEGER";
	private static final String PRIMARY_KEY = " PRIMARY KEY";
	private static final String FOREIGN_KEY = " FOREIGN KEY";
	/**
	 * Columns are joined with a bare comma; the last column of each table must not be followed by
	 * it, or the statement would end in ", )" and fail to parse.
	 */
	static final String COMMA_SEP = ",";
	
	/**
	 * The private constructor keeps this constants-only class from being instantiated outside
	 * itself.
	 */
	private DatabaseContract() {}

	/* Inner class that defines the table contents */
	
	/*****************************************
	 *			USER INFORMATION TABLE
	 * ***************************************
	 * 
	 ****************************************/
	
	static abstract class TABLE_USER implements BaseColumns
	{
		/**
		 * Login credentials with one row per Username, since the user name is the primary key and
		 * inserting the same name again violates it. Implementing BaseColumns only adds the _ID
		 * and _COUNT name constants; none of the CREATE_TABLE strings in this class declares an
		 * _id column.
		 */
		static final String TABLE_NAME="TBL_USER_INFO";
		static final String COLUMN_NAME_USERNAME = "Username";
		static final String COLUMN_NAME_PASSWORD = "Password";
		
		/**
		 * Expands to CREATE TABLE IF NOT EXISTS TBL_USER_INFO (Username TEXT PRIMARY KEY,Password
		 * TEXT ); IF NOT EXISTS makes running it on an existing table a no-op.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
										   " (" +
											COLUMN_NAME_USERNAME + TEXT_TYPE + PRIMARY_KEY + COMMA_SEP +
											COLUMN_NAME_PASSWORD + TEXT_TYPE +
										   " )";
	
		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
		
		
	}
	
	/*****************************************
	 *		DOCUMENT TYPES INFORMATION TABLE
	 ******************************************
	 * 
	 ******************************************/
	static abstract class TABLE_DOCUMENT_TYPES implements BaseColumns
	{
		/**
		 * Document types listed per flysheet; the composite key lets the same DocumentTypeOraseq
		 * appear once for each FlysheetOraseq.
		 */
		static final String TABLE_NAME="TBL_DOCUMENT_TYPES";
		static final String COLUMN_NAME_DOCUMENT_TYPE_ORASEQ = "DocumentTypeOraseq";
		static final String COLUMN_NAME_FLYSHEET_ORASEQ = "FlysheetOraseq";
		static final String COLUMN_NAME_DOCUMENT_TYPE_DESCRIPTION = "DocumentTypeDescription";
		

		/**
		 * A key over two columns needs a separate table constraint, so the last column keeps its
		 * COMMA_SEP and is followed by PRIMARY_KEY, a space and the bracketed list, ending in
		 * DocumentTypeDescription TEXT, PRIMARY KEY (DocumentTypeOraseq,FlysheetOraseq) ).
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
				   " (" + COLUMN_NAME_DOCUMENT_TYPE_ORASEQ + TEXT_TYPE + COMMA_SEP +
				   COLUMN_NAME_FLYSHEET_ORASEQ + TEXT_TYPE + COMMA_SEP + 
				   COLUMN_NAME_DOCUMENT_TYPE_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
				   PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_TYPE_ORASEQ + COMMA_SEP + COLUMN_NAME_FLYSHEET_ORASEQ+ ROUND_RIGHT_BRACKET + 
	   			   " )";

		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	
	/********************************************
	 *		RECEIPT INFORMATION TABLE
	 *******************************************
	 * 
	 ******************************************/
	
	static abstract class TABLE_RECEIPT implements BaseColumns
	{
		/**
		 * One row per receipt, identified by ReceiptUniqueId, which is the column that
		 * TBL_FLYSHEET_FIELDS rows point to.
		 */
		static final String TABLE_NAME="TBL_RECEIPT";
		static final String COLUMN_NAME_RECEIPT_UNIQUE_ID = "ReceiptUniqueId";
		static final String COLUMN_NAME_RECEIPT_DOCUMENT_ORASEQ = "ReceiptDocumentOraseq";
		static final String COLUMN_NAME_RECEIPT_INVOICE_NUMBER = "ReceiptInvoiceNumber";
		/**
		 * Amounts, tax, subtotal, distance and rate are all declared TEXT, so SQLite compares and
		 * sorts them as strings, for example '100' before '20', unless a query casts them.
		 */
		static final String COLUMN_NAME_RECEIPT_INVOICE_AMOUNT = "ReceiptInvoiceAmount";
		static final String COLUMN_NAME_RECEIPT_VENDOR_ID      = "ReceiptVendorId";
		static final String COLUMN_NAME_RECEIPT_VENDOR_NAME     = "ReceiptVendorName";
		static final String COLUMN_NAME_RECEIPT_FLYSHEET_ORASEQ = "ReceiptFlysheetOraseq";
		static final String COLUMN_NAME_RECEIPT_DOCUMENT_TYPE_ORASEQ = "ReceiptDocumentTypeOraseq";
		static final String COLUMN_NAME_RECEIPT_DOCUMENT_URL    =   "ReceiptDocumentUrl";
		static final String COLUMN_NAME_RECEIPT_DOCUMENT_ID    =   "ReceiptDocumentId";
		static final String COLUMN_NAME_RECEIPT_DOCUMENT_TYPE_DESC = "ReceiptDocumentTypeDesc";
		static final String COLUMN_NAME_RECEIPT_DESCRIPTION    =   "ReceiptDescription";
		/**
		 * Stored as TEXT, so ordering by it is chronological only when the stored format sorts
		 * lexically, such as year first.
		 */
		static final String COLUMN_NAME_RECEIPT_CREATION_DATE  = "ReceiptCreationDate";
		static final String COLUMN_NAME_RECEIPT_STATE          = "ReceiptState";
		static final String COLUMN_NAME_RECEIPT_FILE_NAME      = "ReceiptFileName";
		static final String COLUMN_NAME_RECEIPT_TAX_CODE_1   = "ReceiptTaxCode1";
		static final String COLUMN_NAME_RECEIPT_TAX_AMOUNT_1    = "ReceiptTaxAmount1";
		static final String COLUMN_NAME_RECEIPT_SUBTOTAL_AMOUNT = "ReceiptSubTotalAmount";
		static final String COLUMN_NAME_RECEIPT_CC_NUMBER    = "ReceiptCCNumber"; 
		static final String COLUMN_NAME_RECEIPT_DISTANCE    =   "ReceiptDistance";
		static final String COLUMN_NAME_RECEIPT_RATE    =   "ReceiptRate";
		static final String COLUMN_NAME_RECEIPT_TYPE   = "ReceiptType";
		
		/**
		 * Declares 22 TEXT columns with ReceiptUniqueId as a single-column key; only the final
		 * column, ReceiptType, has no COMMA_SEP, so a column appended after it needs a comma added
		 * to ReceiptType's line.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
											  " (" +
											   COLUMN_NAME_RECEIPT_UNIQUE_ID + TEXT_TYPE + PRIMARY_KEY + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_DOCUMENT_ORASEQ + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_INVOICE_NUMBER + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_INVOICE_AMOUNT + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_VENDOR_ID + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_VENDOR_NAME + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_FLYSHEET_ORASEQ   + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_DOCUMENT_TYPE_ORASEQ  + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_DOCUMENT_URL   + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_DOCUMENT_ID   + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_DOCUMENT_TYPE_DESC   + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_DESCRIPTION   + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_CREATION_DATE + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_STATE + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_FILE_NAME + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_TAX_CODE_1 + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_TAX_AMOUNT_1 + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_SUBTOTAL_AMOUNT + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_CC_NUMBER   + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_DISTANCE   + TEXT_TYPE + COMMA_SEP + 
											   COLUMN_NAME_RECEIPT_RATE   + TEXT_TYPE + COMMA_SEP +
											   COLUMN_NAME_RECEIPT_TYPE   + TEXT_TYPE +
											  " )";

		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	
	/********************************************
	 *		FLYSHEET FIELDS INFORMATION TABLE
	 *******************************************
	 * 
	 *******************************************/
	static abstract class TABLE_FLYSHEET_FIELDS implements BaseColumns
	{
		/**
		 * Describes one flysheet field per document, flysheet and column, with its title, data
		 * type, display settings, flags, optional LOV reference and the receipt it belongs to.
		 */
		static final String TABLE_NAME="TBL_FLYSHEET_FIELDS";
		static final String COLUMN_NAME_RECEIPT_UNIQUE_ID = "FlysheetFieldReceiptUniqueId";
		static final String COLUMN_NAME_DOCUMENT_ORASEQ = "FlysheetFieldDocumentOraseq";
		static final String COLUMN_NAME_FLYSHEET_ORASEQ = "FlysheetFieldFlysheetOraseq";
		static final String COLUMN_NAME_FLYSHEET_COLUMN = "FlysheetColumn";
		static final String COLUMN_NAME_FLYSHEET_FIELD_TITLE = "FlysheetFieldTitle";
		static final String COLUMN_NAME_FLYSHEET_FIELD_DATA_TYPE = "FlysheetFieldDataType";
		/**
		 * Display order, max length, decimal places and LOV code size are INTEGER, so ordering by
		 * display order is numeric, unlike the TEXT columns of this table.
		 */
		static final String COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_ORDER = "FlysheetFieldDisplayOrder";
		static final String COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_TYPE = "FlysheetFieldDisplayType";
		static final String COLUMN_NAME_FLYSHEET_FIELD_MAX_LENGTH = "FlysheetFieldMaxLength";
		static final String COLUMN_NAME_FLYSHEET_FIELD_DECIMAL_PLACES = "FlysheetFieldDecimalPlaces";
		static final String COLUMN_NAME_FLYSHEET_FIELD_REQ_FLAG = "FlysheetFieldReqFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_UPDATE_FLAG = "FlysheetFieldUpdateFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_UPDATE_NULL = "FlysheetFieldUpdateNull";
		static final String COLUMN_NAME_FLYSHEET_FIELD_CASE_FLAG = "FlysheetFieldCaseFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_DEFAULT_VALUE = "FlysheetFieldDefaultVal";
		static final String COLUMN_NAME_FLYSHEET_FIELD_HIDDEN_FLAG = "FlysheetFieldHiddenFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_LOV_ORASEQ = "FlysheetFieldLOVOraseq";
		static final String COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_ONLY_FLAG = "FlysheetFieldDisplayOnlyFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_LOV_CODE_SIZE = "FlysheetFieldLovCodeSize";
		static final String COLUMN_NAME_FLYSHEET_FIELD_CURRENCY_FLAG = "FlysheetFieldCurrencyFlag";
		static final String COLUMN_NAME_FLYSHEET_FIELD_KEY_FLAG = "FlysheetKeyFlag";

		/**
		 * The key covers document, flysheet and column but not the receipt id, so at most one row
		 * exists per triple whatever the receipt; the statement ends ..., PRIMARY KEY
		 * (FlysheetFieldDocumentOraseq,FlysheetFieldFlysheetOraseq,FlysheetColumn), FOREIGN
		 * KEY(FlysheetFieldReceiptUniqueId) REFERENCES TBL_RECEIPT(ReceiptUniqueId) ). The
		 * reference has no action clause, so with enforcement on, deleting a receipt that rows
		 * still point to fails.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
		   								   " (" +
										  COLUMN_NAME_RECEIPT_UNIQUE_ID + TEXT_TYPE + COMMA_SEP +					
				                          COLUMN_NAME_DOCUMENT_ORASEQ + TEXT_TYPE + COMMA_SEP +
				                          COLUMN_NAME_FLYSHEET_ORASEQ + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_COLUMN + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_TITLE + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DATA_TYPE + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_ORDER + INTEGER_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_TYPE  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_MAX_LENGTH + INTEGER_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DECIMAL_PLACES + INTEGER_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_REQ_FLAG  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_UPDATE_FLAG + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_UPDATE_NULL  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_CASE_FLAG   + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DEFAULT_VALUE  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_HIDDEN_FLAG  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_LOV_ORASEQ   + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_DISPLAY_ONLY_FLAG  + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_LOV_CODE_SIZE + INTEGER_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_CURRENCY_FLAG + TEXT_TYPE + COMMA_SEP +
										  COLUMN_NAME_FLYSHEET_FIELD_KEY_FLAG  + TEXT_TYPE + COMMA_SEP +
										  PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP + COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP +
										  	           COLUMN_NAME_FLYSHEET_COLUMN+ ROUND_RIGHT_BRACKET + COMMA_SEP +
										  FOREIGN_KEY + ROUND_LEFT_BRACKET + COLUMN_NAME_RECEIPT_UNIQUE_ID + ROUND_RIGHT_BRACKET + " REFERENCES " + 
										  				TABLE_RECEIPT.TABLE_NAME + ROUND_LEFT_BRACKET + 
										  				TABLE_RECEIPT.COLUMN_NAME_RECEIPT_UNIQUE_ID + ROUND_RIGHT_BRACKET + 
		   								   " )";
		
		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	/********************************************
	 *		FLYSHEET LOV PARAM FIELDS 
	 *******************************************
	 * 
	 * 
	 *******************************************/
	static abstract class TABLE_LOV_PARAM implements BaseColumns
	{
		/**
		 * Ordered parameter fields for a flysheet field's LOV; ParamOrder is part of the key, so
		 * one field can have several parameters, one per order number.
		 */
		static final String TABLE_NAME="TBL_LOV_PARAM";
		static final String COLUMN_NAME_DOCUMENT_ORASEQ = "DocumentOraseq";
		static final String COLUMN_NAME_FLYSHEET_ORASEQ = "FlysheetOraseq";
		static final String COLUMN_NAME_FLYSHEET_COLUMN = "FlysheetColumn";
		static final String COLUMN_NAME_LOV_PARAM_ORDER = "ParamOrder";
		static final String COLUMN_NAME_LOV_PARAM_FIELD = "ParamField";
		
		/**
		 * The three-column foreign key matches the primary key of TBL_FLYSHEET_FIELDS column for
		 * column and in the same order, which SQLite requires of a parent key; the column names
		 * differ and are paired by position. With foreign keys enabled, ON DELETE CASCADE removes
		 * a field's parameters when the field row is deleted, and ON UPDATE CASCADE rewrites them
		 * when its key values change.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
				   						   " (" +
				   						   COLUMN_NAME_DOCUMENT_ORASEQ + TEXT_TYPE + COMMA_SEP +
				   						   COLUMN_NAME_FLYSHEET_ORASEQ + TEXT_TYPE + COMMA_SEP +
				   						   COLUMN_NAME_FLYSHEET_COLUMN + TEXT_TYPE + COMMA_SEP +
				   						   COLUMN_NAME_LOV_PARAM_ORDER + INTEGER_TYPE + COMMA_SEP +
				   						   COLUMN_NAME_LOV_PARAM_FIELD + TEXT_TYPE + COMMA_SEP +
				   						   PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP + COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP +
				   						   					 COLUMN_NAME_FLYSHEET_COLUMN + COMMA_SEP +
				   						   					 COLUMN_NAME_LOV_PARAM_ORDER + ROUND_RIGHT_BRACKET + COMMA_SEP +
				   						   FOREIGN_KEY + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP + 
				   						   							         COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP + 
				   						  									 COLUMN_NAME_FLYSHEET_COLUMN+ ROUND_RIGHT_BRACKET + " REFERENCES " +
				   						   				TABLE_FLYSHEET_FIELDS.TABLE_NAME + ROUND_LEFT_BRACKET + 
				   						   				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP +
				   						   				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP +
				   						   				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_FLYSHEET_COLUMN + ROUND_RIGHT_BRACKET +
				   						   " ON DELETE CASCADE ON UPDATE CASCADE" +
				   						   " )";
		
		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	
	/*************************************************
	 *	Flysheet Allocation TABLE 
	 *************************************************
	 * 
	 *************************************************/
	static abstract class TABLE_FLYSHEET_ALLOCATION implements BaseColumns
	{
		/**
		 * Allocation values per document, flysheet, line and column; the four-column key allows
		 * one value for each column on each line.
		 */
		static final String TABLE_NAME="TABLE_FLYSHEET_ALLOCATION";
		static final String COLUMN_NAME_DOCUMENT_ORASEQ = "FlysheetAllocationDocumentOraseq";
		static final String COLUMN_NAME_FLYSHEET_ORASEQ = "FlysheetAllocationFlysheetOraseq";
		/**
		 * Line number is TEXT, so ordering by it is lexical, for example '10' before '2'.
		 */
		static final String COLUMN_NAME_FLYSHEET_ALLOCATION_LINE_NUMBER = "FlysheetAllocationLineNumber";
		static final String COLUMN_NAME_FLYSHEET_COLUMN   = "FlysheetAllocationColumn";
		static final String COLUMN_NAME_FLYSHEET_ALLOCATION_VALUE = "FlysheetAllocationValue";
		static final String COLUMN_NAME_FLYSHEET_ALLOCATION_DESCRIPTION = "FlysheetAllocationDescription";
		
		/**
		 * Its foreign key points at the same three key columns of TBL_FLYSHEET_FIELDS as
		 * TBL_LOV_PARAM does but has no action clause, so with enforcement on, deleting or
		 * rekeying a field that allocation rows still point to fails instead of cascading.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
											   " (" +
											    COLUMN_NAME_DOCUMENT_ORASEQ + TEXT_TYPE + COMMA_SEP +
											    COLUMN_NAME_FLYSHEET_ORASEQ + TEXT_TYPE + COMMA_SEP +
											    COLUMN_NAME_FLYSHEET_ALLOCATION_LINE_NUMBER  + TEXT_TYPE + COMMA_SEP +
											    COLUMN_NAME_FLYSHEET_COLUMN + TEXT_TYPE + COMMA_SEP +
											    COLUMN_NAME_FLYSHEET_ALLOCATION_VALUE + TEXT_TYPE + COMMA_SEP +
											    COLUMN_NAME_FLYSHEET_ALLOCATION_DESCRIPTION + TEXT_TYPE + COMMA_SEP +
											    PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP + COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP +
						   					  							   COLUMN_NAME_FLYSHEET_ALLOCATION_LINE_NUMBER + COMMA_SEP +
						   					  							   COLUMN_NAME_FLYSHEET_COLUMN + ROUND_RIGHT_BRACKET + COMMA_SEP +
						   					  	 		   FOREIGN_KEY + ROUND_LEFT_BRACKET + COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP + 
						   					  							         COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP + 
						   					  							         COLUMN_NAME_FLYSHEET_COLUMN + ROUND_RIGHT_BRACKET + " REFERENCES " +
						   					  	 		  TABLE_FLYSHEET_FIELDS.TABLE_NAME + ROUND_LEFT_BRACKET + 
						   					  	 				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_DOCUMENT_ORASEQ + COMMA_SEP +
						   					  	 				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_FLYSHEET_ORASEQ + COMMA_SEP +
						   					  	 				TABLE_FLYSHEET_FIELDS.COLUMN_NAME_FLYSHEET_COLUMN + ROUND_RIGHT_BRACKET +
						   					  " )";

		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
		
		
	}
	
	/*************************************************
	 *	LOV TABLE 
	 *************************************************
	 * 
	 *************************************************/
	static abstract class TABLE_LOV implements BaseColumns
	{
		/**
		 * List entries keyed by LovOraseq, ParamString and LovCode, so the same code can appear
		 * once for each parameter string of a LOV.
		 */
		static final String TABLE_NAME="TBL_LOV";
		static final String COLUMN_NAME_LOV_ORASEQ = "LovOraseq";
		static final String COLUMN_NAME_LOV_PARAM_STRING = "ParamString";
		static final String COLUMN_NAME_LOV_CODE = "LovCode";
		static final String COLUMN_NAME_LOV_DESC = "LovDesc";
		/**
		 * Declared INTEGER, so ordering by LovSortOrder is numeric rather than lexical.
		 */
		static final String COLUMN_NAME_LOV_SORT_ORDER = "LovSortOrder";
		
		/**
		 * Expands to ... LovSortOrder INTEGER, PRIMARY KEY (LovOraseq,ParamString,LovCode) ) and
		 * declares no foreign key, so its rows are not tied to any other table.
		 */
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
											  " (" +
											  COLUMN_NAME_LOV_ORASEQ + TEXT_TYPE + COMMA_SEP +
											  COLUMN_NAME_LOV_PARAM_STRING + TEXT_TYPE + COMMA_SEP +
											  COLUMN_NAME_LOV_CODE + TEXT_TYPE + COMMA_SEP +
											  COLUMN_NAME_LOV_DESC + TEXT_TYPE + COMMA_SEP +
											  COLUMN_NAME_LOV_SORT_ORDER + INTEGER_TYPE + COMMA_SEP +
											  PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_LOV_ORASEQ + COMMA_SEP + COLUMN_NAME_LOV_PARAM_STRING + COMMA_SEP +
											  												COLUMN_NAME_LOV_CODE + ROUND_RIGHT_BRACKET +
											 " )";
		
		static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
		
	}
	
	/********************************************************************
	 * 		LOV Time Stamp Table
	 ********************************************************************/
	static abstract class TABLE_LOV_TIMESTAMP implements BaseColumns
	{
		/**
		 * Keyed by the same LovOraseq and ParamString pair that leads the TBL_LOV key, so each LOV
		 * and parameter string has at most one TimeStamp row while TBL_LOV can hold many code rows
		 * for it.
		 */
		static final String TABLE_NAME="TBL_LOV_TIMESTAMP";
		static final String COLUMN_NAME_LOV_ORASEQ = "LovOraseq";
		static final String COLUMN_NAME_LOV_PARAM_STRING = "ParamString";
		/**
		 * Declared INTEGER, so stored timestamps compare and sort numerically.
		 */
		static final String COLUMN_NAME_LOV_TIME_STAMP = "TimeStamp";
		
		static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
										   " (" +
				  							   COLUMN_NAME_LOV_ORASEQ + TEXT_TYPE + COMMA_SEP +
				  							   COLUMN_NAME_LOV_PARAM_STRING + TEXT_TYPE + COMMA_SEP + 
				  							   COLUMN_NAME_LOV_TIME_STAMP + INTEGER_TYPE + COMMA_SEP + 
				   					  		   PRIMARY_KEY + " " + ROUND_LEFT_BRACKET + COLUMN_NAME_LOV_ORASEQ + COMMA_SEP + 
				   					  								 COLUMN_NAME_LOV_PARAM_STRING + ROUND_RIGHT_BRACKET +
				   					 " )";
		
				   static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
		
	}
}
