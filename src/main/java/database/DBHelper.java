package database;

/**
 * Builds the SQL fragments that hand-written queries share: table-qualified column names, their
 * aliases, and group_concat columns whose NULLs are kept as empty entries.
 */
public class DBHelper
{

	private DBHelper() {}

	/**
	 * "TBL_X" and "Col" give "TBL_X.Col".
	 */
	public static String addPrefix(String tableName, String columnName)
	{
		return tableName + "." + columnName;
	}

	/**
	 * The name a computed column is selected AS and read back by: "TBL_X" and "Col" give
	 * "TBL_X_Col".
	 */
	public static String getColumnAlias(String tableName, String columnName)
	{
		return tableName + "_" + columnName;
	}

	/**
	 * GROUP_CONCAT(COALESCE(TBL_X.Col,''),';'). GROUP_CONCAT skips NULLs, so each NULL is turned
	 * into an empty entry first: every row of the group then adds exactly one entry and the
	 * group_concat columns of one query stay aligned by position when split with split(sep, -1).
	 */
	public static String getGroupConcatColumnWithCoalesce(String tableName, String columnName, String separator)
	{
		if(separator == null)
		{
			separator = DatabaseContract.DEFAULT_SEPARATOR;
		}
		return DatabaseContract.GROUP_CONCAT + DatabaseContract.ROUND_LEFT_BRACKET +
				DatabaseContract.COALESCE + DatabaseContract.ROUND_LEFT_BRACKET + addPrefix(tableName, columnName) + DatabaseContract.COMMA_SEP +
				DatabaseContract.OPERATOR_SINGLE_CODE + DatabaseContract.DEFAULT_COALESCE_VALUE + DatabaseContract.OPERATOR_SINGLE_CODE +
				DatabaseContract.ROUND_RIGHT_BRACKET + DatabaseContract.COMMA_SEP +
				DatabaseContract.OPERATOR_SINGLE_CODE + separator + DatabaseContract.OPERATOR_SINGLE_CODE +
				DatabaseContract.ROUND_RIGHT_BRACKET;
	}
}
