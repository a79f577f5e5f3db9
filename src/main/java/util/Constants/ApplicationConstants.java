/*
 * Gathers fixed values for image sizing, invoice defaults, flysheet modes, navigation and receipt
 * states, plus lookup maps filled once by static initializers when the class loads. The maps tie
 * receipt states to tab positions, default colors and tax names. Their keys are the state and
 * tax-code strings declared here, so a lookup must pass these exact, case-sensitive strings or it
 * gets null.
 */
package util.Constants;

import com.cmic.expense.R;

import java.util.HashMap;
import java.util.Map;

/*
 * This class contains all the application constants
 * */
public class ApplicationConstants {
	/**
	 * Both dividers apply to the actual dimension: a 2000-pixel side becomes 1000 at medium and
	 * 500 at small.
	 */
	public static final int DOCUMENT_SCALE_DIVIDER_MEDIUM = 2; //constant used while resizing medium size image bitmap with respect to actual size
	public static final int DOCUMENT_SCALE_DIVIDER_SMALL = 4; //constant used while resizing small size image bitmap with respect to actual size
	public static final String DEFAULT_INVOICE_AMOUNT = "0.00";
	public static final String DEFAULT_CURRENCY = "$";
	
	public static final String DATE_PICKER_INVOICE = "InvoiceDatePicker";
	
	public static final String DATA_TYPE_TEXT = "TEXT";
	public static final String DATA_TYPE_NUMBER = "NUMBER";
	
	/**
	 * These int modes are separate from the INSERT, UPDATE and VIEW_ONLY strings below, so the two
	 * sets cannot be compared with each other directly.
	 */
	public static final int FLYSHEET_MODE_EDIT = 0;
	public static final int FLYSHEET_MODE_CREATE = 1;
	public static final String FLYSHEET_INSERT_MODE = "INSERT";
	public static final String FLYSHEET_UPDATE_MODE = "UPDATE";
	public static final String FLYSHEET_VIEW_ONLY_MODE = "VIEW_ONLY";
	public static final String FLYSHEET_FILED_DISPLAY_TYPE_AS_INPUT = "INPUT";
	public static final String FLYSHEET_FILED_DISPLAY_TYPE_AS_LOV = "LOV";
	public static final String FLYSHEET_FILED_DISPLAY_TYPE_AS_DROP_LIST = "DROPLIST";
	public static final String FLYSHEET_FILED_COLUMN_AMOUNT = "APRDIST_DEBIT_AMT";
	public static final String FLYSHEET_FILED_COLUMN_DESCRIPTION = "APRDIST_DESC";
	
	public static final String NAVIGATION_MODE_START = "START";
	public static final String NAVIGATION_MODE_RESUME = "RESUME";
	public static final String NAVIGATION_MODE_STOP = "STOP";
	public static final String NAVIGATION_MODE_NONE = "NONE";
	
	public static final String RECEIPT_STATE_CAPTURE = "Capture";
	public static final String RECEIPT_STATE_VALIDATE = "Validate";
	public static final String RECEIPT_STATE_SUBMITTED = "Submitted";
	public static final String RECEIPT_STATE_CREATE = "Created";
	
	/**
	 * Maps each receipt state to the same string. get returns the state when it is one of the four
	 * known ones and null for anything else, including the same word in a different case.
	 */
	public static final Map<String, String> sReceiptStatusValueHashMap = new HashMap<>();
	static {
		sReceiptStatusValueHashMap.put(RECEIPT_STATE_CAPTURE, RECEIPT_STATE_CAPTURE);
		sReceiptStatusValueHashMap.put(RECEIPT_STATE_VALIDATE, RECEIPT_STATE_VALIDATE);
		sReceiptStatusValueHashMap.put(RECEIPT_STATE_SUBMITTED, RECEIPT_STATE_SUBMITTED);
		sReceiptStatusValueHashMap.put(RECEIPT_STATE_CREATE, RECEIPT_STATE_CREATE);
	}
	
	/**
	 * Tab positions 0 to 2 map to Capture, Validate and Submitted. Created has no tab, and any
	 * other position yields null.
	 */
	public static final Map<Integer, String> sTabPositionReceiptStatesHashMap;
	static {
		sTabPositionReceiptStatesHashMap = new HashMap<>();
		sTabPositionReceiptStatesHashMap.put(0, ApplicationConstants.RECEIPT_STATE_CAPTURE);
		sTabPositionReceiptStatesHashMap.put(1, ApplicationConstants.RECEIPT_STATE_VALIDATE);
		sTabPositionReceiptStatesHashMap.put(2, ApplicationConstants.RECEIPT_STATE_SUBMITTED);		
	}
	
	/**
	 * Holds an R.color value for each of the three tabbed states. Created has no entry, so get
	 * returns null for it.
	 */
	public static final Map<String, Integer> sReceiptDefaultColorHashMap;
	static {
		sReceiptDefaultColorHashMap = new HashMap<>();
		sReceiptDefaultColorHashMap.put(RECEIPT_STATE_CAPTURE, R.color.tabIndicatorColorOrange);
		sReceiptDefaultColorHashMap.put(RECEIPT_STATE_VALIDATE, R.color.tabIndicatorColorBlue);
		sReceiptDefaultColorHashMap.put(RECEIPT_STATE_SUBMITTED, R.color.tabIndicatorColorGreen);
	}
	
	public static final String DOCUMENT_SIZE_ACTUAL = "Actual";
	public static final String DOCUMENT_SIZE_MEDIUM = "Medium";
	public static final String DOCUMENT_SIZE_SMALL = "Small";
	
	public static final String RECEIPT_TYPE_DEFAULT = "DefaultReceipts";
	public static final String RECEIPT_TYPE_NAVIGATION = "NavigationReceipts";
	public static final String RECEIPT_TYPE_MANUAL_NAVIGATION = "ManualNavigationReceipts";
	
	public static final String RECEIPT_TAX_CODE_GS = "GS";
	public static final String RECEIPT_TAX_CODE_HS = "HS";
	
	public static final String RECEIPT_TAX_NAME_GS = "GST";
	public static final String RECEIPT_TAX_NAME_HS = "HST";
	
	/**
	 * Turns a two-letter tax code into its display name, e.g. GS gives GST. Unknown codes give
	 * null.
	 */
	public static final Map<String, String> sReceiptTaxHashMap;
	static {
		sReceiptTaxHashMap = new HashMap<>();
		sReceiptTaxHashMap.put(RECEIPT_TAX_CODE_GS, RECEIPT_TAX_NAME_GS);
		sReceiptTaxHashMap.put(RECEIPT_TAX_CODE_HS, RECEIPT_TAX_NAME_HS);
	}
	
}
