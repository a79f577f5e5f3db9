/*
 * Holds the relative paths of the server web-service calls and of the map web APIs. Each server
 * call comes as a pair: one path for R12 under resources/MSPluginWS and one for V10X under
 * MSPlugin/MSPluginWS, differing only in that middle segment. Switching environment therefore
 * means taking the other member of every pair.
 */
package util.Constants;

/*
 * This class contains all the URL constants used in APIs
 * */
public class URLConstants {
	
	/**
	 * The name of the query parameter. Written with QUESTION_MARK and EQUAL from Constants, it
	 * forms "?param=" followed by the value.
	 */
	public static final String DEFAULT_QUERY_PARAM = "param";
	
	public static final String FUNC_GET_R12_LOGIN_URL = "MSPluginWebService/resources/MSPluginWS/getWebServiceFlagsv2";
	public static final String FUNC_GET_V10X_LOGIN_URL = "MSPluginWebService/MSPlugin/MSPluginWS/getWebServiceFlagsv2";

	public static final String FUNC_GET_R12_DOCUMENT_TYPES = "MSPluginWebService/resources/MSPluginWS/getExpImgDocType";
	public static final String FUNC_GET_V10X_DOCUMENT_TYPES = "MSPluginWebService/MSPlugin/MSPluginWS/getExpImgDocType";

	/**
	 * Each layout has two create-invoice endpoints, CreateInvoice and CreateInvoiceNew, and each
	 * has its own R12 and V10X path.
	 */
	public static final String FUNC_GET_R12_CREATE_INVOICE = "MSPluginWebService/resources/MSPluginWS/CreateInvoice";
	public static final String FUNC_GET_R12_CREATE_INVOICE_NEW = "MSPluginWebService/resources/MSPluginWS/CreateInvoiceNew";

	public static final String FUNC_GET_V10X_CREATE_INVOICE = "MSPluginWebService/MSPlugin/MSPluginWS/CreateInvoice";
	public static final String FUNC_GET_V10X_CREATE_INVOICE_NEW = "MSPluginWebService/MSPlugin/MSPluginWS/CreateInvoiceNew";
	
	public static final String FUNC_GET_R12_UPLOAD_DOCUMENT = "MSPluginWebService/resources/MSPluginWS/uploadDocument";
	public static final String FUNC_GET_V10X_UPLOAD_DOCUMENT = "MSPluginWebService/MSPlugin/MSPluginWS/uploadDocument";

	/**
	 * Some names carry FUNC_GET and others FUNC_POST, but the strings hold only paths and carry no
	 * HTTP method themselves.
	 */
	public static final String FUNC_GET_R12_FLYSHEET_STRUCTURE = "MSPluginWebService/resources/MSPluginWS/getDistStructAsXml";
	public static final String FUNC_GET_V10X_FLYSHEET_STRUCTURE = "MSPluginWebService/MSPlugin/MSPluginWS/getDistStructAsXml";

	public static final String FUNC_POST_R12_FLYSHEET_DATA_UPDATION = "MSPluginWebService/resources/MSPluginWS/updateFlysheetDetail";
	public static final String FUNC_POST_V10X_FLYSHEET_DATA_UPDATION = "MSPluginWebService/MSPlugin/MSPluginWS/updateFlysheetDetail";
	
	public static final String FUNC_POST_R12_FLYSHEET_DATA_INSERTION = "MSPluginWebService/resources/MSPluginWS/insertFlysheetDetail";
	public static final String FUNC_POST_V10X_FLYSHEET_DATA_INSERTION = "MSPluginWebService/MSPlugin/MSPluginWS/insertFlysheetDetail";
	
	public static final String FUNC_POST_R12_FLYSHEET_DATA_DELETION = "MSPluginWebService/resources/MSPluginWS/deleteFlysheetDetail";
	public static final String FUNC_POST_V10X_FLYSHEET_DATA_DELETION = "MSPluginWebService/MSPlugin/MSPluginWS/deleteFlysheetDetail";
	
	public static final String FUNC_POST_R12_ALLOCATION_LOV = "MSPluginWebService/resources/MSPluginWS/getLovStmt";
	public static final String FUNC_POST_V10X_ALLOCATION_LOV = "MSPluginWebService/MSPlugin/MSPluginWS/getLovStmt";

	/**
	 * Paths under the Google web API base (AppSingleton.getGoogleApiBaseUrl, ending with a slash),
	 * joined to it with no separator.
	 */
	public static final String BASE_URL_STATIC_GOOGLE_MAP_API = "staticmap";

	/**
	 * Ends with "?", so query parameters can be appended directly, e.g.
	 * "distancematrix/json?origins=...". The staticmap path above has no "?", so any query added
	 * to it must supply one.
	 */
	public static final String BASE_URL_DISTANCE_MATRIX_API = "distancematrix/json?";

}
