/*
 * Holds the exact element names read from the XML each server call returns. They are grouped in
 * nested abstract classes, so a key is written as, for example, XMLKeys.UserXMLKeys.KEY_USER_ROOT.
 * XML names are case-sensitive, so each value must match the server's tag character for character,
 * odd spellings included. The groups have no methods and hold only constants.
 */
package util.Constants;

/*
 * This class contains all the XML keys which are used for parsing the response of all the APIs
 * */
public class XMLKeys {
	/**
	 * Keys for the user response: the root element, and the employee BP code, BP name and response
	 * description inside it.
	 */
	public static abstract class UserXMLKeys {
		public static final String KEY_USER_ROOT = "WebServiceAvailabilityFlagsUser";
		public static final String KEY_USER_RESPONSE_EMP_BP_CODE = "empBpCode";
		public static final String KEY_USER_RESPONSE_EMP_BP_NAME = "empBpName";
		public static final String KEY_USER_RESPONSE_DESCRIPTION = "responseDescription";
	}
	
	public static abstract class DocumentTypeXMLKeys {
		public static final String KEY_DOCUMENT_TYPE_ROOT = "ImgExpDocumentTypeUser";
		/**
		 * Three keys for each document type entry: its oraseq, its description and its flysheet
		 * oraseq.
		 */
		public static final String KEY_DOCUMENT_TYPE_ORASEQ = "imgsoPayExpDocTypeOraseq";
		public static final String KEY_DOCUMENT_TYPE_DESCRIPTION = "imgsdtDocumentTypeDesc";
		public static final String KEY_DOCUMENT_TYPE_FLYSHEET_ORASEQ = "imgdtfFlysheetOraseq";
	}	
	
	public static abstract class FlysheetStructureXMLKeys{
		public static final String KEY_FLYSHEET_DETAILS = "FlysheetDetails";
		public static final String KEY_FLYSHEET_NAME = "FlysheetName";
		public static final String KEY_FLYSHEET_FIELD = "FlysheetField";
		
		public static final String KEY_FLYSHEET_FIELD_DATA_TYPE = "FlysheetFieldDataType";
		public static final String KEY_FLYSHEET_FIELD_TITLE = "FlysheetFieldTitle";
		public static final String KEY_FLYSHEET_COLUMN = "FlysheetColumn";
		
		public static final String KEY_FLYSHEET_FIELD_DECIMAL_PLACES = "FlysheetFieldDecimalPlaces";
		public static final String KEY_FLYSHEET_FIELD_DEFAULT_VAL = "FlysheetFieldDefaultVal";
		public static final String KEY_FLYSHEET_FIELD_DISPLAY_ORDER = "FlysheetFieldDisplayOrder";
		public static final String KEY_FLYSHEET_FIELD_DISPLAY_ONLY_FLAG = "FlysheetFieldDisplayOnlyFlag";
		public static final String KEY_FLYSHEET_FIELD_HIDDEN_FLAG = "FlysheetFieldHiddenFlag";
		public static final String KEY_FLYSHEET_FIELD_DISPLAY_TYPE = "FlysheetFieldDisplayType";
		
		/**
		 * The tag is FlysheetKeyFlag, with no Field in it, unlike the constant's name and its
		 * neighbours' tags.
		 */
		public static final String KEY_FLYSHEET_FIELD_KEY_FLAG = "FlysheetKeyFlag";
		public static final String KEY_FLYSHEET_FIELD_CASE_FLAG = "FlysheetFieldCaseFlag";
		
		public static final String KEY_FLYSHEET_FIELD_CURRENCY_FLAG = "FlysheetFieldCurrencyFlag";
		public static final String KEY_FLYSHEET_FIELD_REQ_FLAG = "FlysheetFieldReqFlag";
		
		public static final String KEY_FLYSHEET_FIELD_MAX_LENGTH = "FlysheetFieldMaxLength";
		
		public static final String KEY_FLYSHEET_FIELD_UPDATE_FLAG = "FlysheetFieldUpdateFlag";
		public static final String KEY_FLYSHEET_FIELD_LOV_CODE_SIZE = "FlysheetFieldLovCodeSize";
		
		public static final String KEY_FLYSHEET_FIELD_UPDATE_NULL = "FlysheetFieldUpdateNull";
		
		/**
		 * These five keys cover a field's LOV: a params tag, the order, field and field value of a
		 * parameter, and the LOV oraseq.
		 */
		public static final String KEY_FLYSHEET_FIELD_LOV_PARAMS = "FlysheetFieldLOVParams";
		public static final String KEY_FLYSHEET_FIELD_LOV_PARAM_ORDER = "FlysheetFieldLOVParamOrder";
		public static final String KEY_FLYSHEET_FIELD_LOV_PARAM_FIELD = "FlysheetFieldLOVParamField";
		public static final String KEY_FLYSHEET_FIELD_LOV_PARAM_FIELD_VAL = "FlysheetFieldLOVParamFieldVal";
		public static final String KEY_FLYSHEET_FIELD_LOV_ORASEQ = "FlysheetFieldLOVOraseq";
	}	
	
	public static abstract class FlysheetFieldLOVXMLKeys{
		public static final String KEY_FIELD_LOV_RESPONSE= "LOVFields";
		public static final String KEY_FIELD_LOV_FIELD_ROOT = "LOVField";
		public static final String KEY_FIELD_LOV_CODE = "LOVCode";
		public static final String KEY_FIELD_LOV_DESCRIPTION = "LOVDescription";
		/**
		 * The tag contains an underscore, LOVSort_Order, and must be matched with it.
		 */
		public static final String KEY_FIELD_LOV_SORT_ORDER = "LOVSort_Order";
	}
		
	public static abstract class UploadDocumentResponseXMLKeys {
		public static final String KEY_UPLOAD_DOCUMENT_ORASEQ = "imgDocumentOraseq";
		/**
		 * Same text as KEY_USER_RESPONSE_DESCRIPTION; the two constants are separate but name the
		 * same tag.
		 */
		public static final String KEY_UPLOAD_DOCUMENT_RESPONSE_DESCRIPTION = "responseDescription";
		public static final String KEY_UPLOAD_DOCUMENT_USER = "ImageDocumentUploadUser";
	}
	
	public static abstract class CreateInvoiceResponseXMLKeys {
		public static final String KEY_CREATE_INVOICE_BASE = "EcmImgFCreateInvoiceBase";
		public static final String KEY_CREATE_INVOICE_RESPONSE_DESCRIPTION = "ecmResponseDescription";
	}
	
	public static abstract class CreateInvoiceNewResponseXMLKeys {
		public static final String KEY_CREATE_INVOICE_NEW_BASE = "EcmImgFCreateInvoiceNewBase";
		/**
		 * Shares ecmResponseDescription with the older create-invoice response. This group adds
		 * the ecmCCardNo and ecmErrorMsg keys, and its root tag differs from the older one by New.
		 */
		public static final String KEY_CREATE_INVOICE_NEW_RESPONSE_DESCRIPTION = "ecmResponseDescription";
		public static final String KEY_CREATE_INVOICE_NEW_CC_NUMBER = "ecmCCardNo";
		public static final String KEY_CREATE_INVOICE_NEW_ERROR = "ecmErrorMsg";		
	}
}
