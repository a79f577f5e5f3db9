/*
 * Builds the plain "key=value&key=value" parameter strings that are later encrypted, and wraps
 * encryption and Base64 decoding so that failures return a fallback value instead of throwing
 * checked exceptions. Every builder starts from getAuthenticationStringToBeEncrypted and appends
 * its own keys in a fixed order, so the username and password pairs always come first. Values are
 * appended as given, not URL-encoded, and a null value is written as the text "null". A separate
 * helper maps "Y"-style flag strings to booleans.
 */
package util;

import Decoder.BASE64Decoder;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ApplicationUtils {

    public static final String PARAMS_USERNAME = "username";
    public static final String PARAMS_PASSWORD = "password";
    public static final String PARAMS_DOCUMENT_ID = "documentId";
    public static final String PARAMS_DOCUMENT_TYPE_ID = "documentTypeId";
    public static final String PARAMS_DOCUMENT_FILE_NAME = "fileName";
    public static final String PARAMS_DOCUMENT_ENCODED_DATA = "encodedData";
    /**
     * Key names written into the parameter strings below; changing a value changes every string
     * that uses it.
     */
    private static final String PARAMS_DOCUMENT_ORASEQ = "docOraseq";
    private static final String PARAMS_LOV_ORASEQ = "lovOraseq";
    private static final String PARAMS_FLYSHEET_ORASEQ = "docflysheetoraseq";
    private static final String PARAMS_DOCUMENT_IMG_ORASEQ = "imgOraseq";
    private static final String PARAMS_INVOICE_NUMBER = "invoiceCode";
    private static final String PARAMS_INVOICE_AMOUNT = "invoiceAmt";
    private static final String PARAMS_TAX_CODE1 = "taxCode1";
    private static final String PARAMS_TAX_AMOUNT1 = "taxAmt1";
    private static final String PARAMS_SUBTOTAL_AMOUNT = "subtotalAmt";
    private static final String PARAMS_TOTAL_AMOUNT = "totalAmt";
    private static final String PARAMS_INVOICE_DATE = "invoiceDate";
    private static final String PARAMS_INVOICE_DESC = "invoiceDesc";
    private static final String PARAMS_VENDOR_BP_CODE = "invBpCode";

    /**
     * Only "Y" is in the set. Input is uppercased before lookup, so "y" also maps to true, while
     * "yes", "1" or "true" map to false.
     */
    private static final String[] TRUE_BOOLEAN_SET_VALUES = {"Y"};
    private static Set<String> trueBooleanStringSet = new HashSet<>(Arrays.asList(TRUE_BOOLEAN_SET_VALUES));

    /**
     * Null or empty input returns false before the set is consulted.
     */
    public static boolean getBooleanValueForBooleanString(String value) {
        if (value == null || value.isEmpty())
            return false;

        value = value.toUpperCase();
        return trueBooleanStringSet.contains(value);
    }

    /**
     * "username=...&password=..."
     */
    public static String getAuthenticationStringToBeEncrypted(String username, String password) {
        // Example: ("u", "p") gives "username=u&password=p". There is no trailing '&', so each
        // builder that extends this string appends one before its own keys.
        StringBuilder paramString = new StringBuilder();
        paramString.append(PARAMS_USERNAME);
        paramString.append("=");
        paramString.append(username);
        paramString.append("&");

        paramString.append(PARAMS_PASSWORD);
        paramString.append("=");
        paramString.append(password);

        return paramString.toString();
    }

    /**
     * "username=...&password=..."
     */
    public static String getDocumentTypeParamStringToBeEncrypted(String username, String password) {
        // Document-type requests carry only credentials, so the result is identical to the
        // authentication string.
        return getAuthenticationStringToBeEncrypted(username, password);
    }

    /**
     * "username=...&password=...&documentId=...&documentTypeId=...&fileName=...&encodedData=..."
     */
    public static String getUploadDocumentParamStringToBeEncrypted(String username, String password,
                                                                   String documentId, String documentTypeId,
                                                                   String fileName, String encodedData) {
        // Four more pairs follow the credentials, each preceded by '&'. The last pair,
        // encodedData, has no trailing separator.
        StringBuilder paramString = new StringBuilder(getAuthenticationStringToBeEncrypted(username, password));
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_ID);
        paramString.append("=");
        paramString.append(documentId);
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_TYPE_ID);
        paramString.append("=");
        paramString.append(documentTypeId);
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_FILE_NAME);
        paramString.append("=");
        paramString.append(fileName);
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_ENCODED_DATA);
        paramString.append("=");
        paramString.append(encodedData);

        return paramString.toString();
    }

    /**
     * After the credentials the order is invoiceCode, invoiceAmt, imgOraseq, invoiceDate,
     * invoiceDesc, invBpCode. Example: credentials u and p with invoice "I1" and amount "10" start
     * "username=u&password=p&invoiceCode=I1&invoiceAmt=10&imgOraseq=...".
     */
    public static String getCreateInvoiceParamStringToBeEncrypted(String username, String password,
                                                                  String invoiceNumber, String invoiceAmount,
                                                                  String imgOraseq, String invoiceDate,
                                                                  String invoiceDesc, String vendorBpCode) {
        StringBuilder paramString = new StringBuilder(getAuthenticationStringToBeEncrypted(username, password));
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_NUMBER);
        paramString.append("=");
        paramString.append(invoiceNumber);
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_AMOUNT);
        paramString.append("=");
        paramString.append(invoiceAmount);
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_IMG_ORASEQ);
        paramString.append("=");
        paramString.append(imgOraseq);
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_DATE);
        paramString.append("=");
        paramString.append(invoiceDate);
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_DESC);
        paramString.append("=");
        paramString.append(invoiceDesc);
        paramString.append("&");

        paramString.append(PARAMS_VENDOR_BP_CODE);
        paramString.append("=");
        paramString.append(vendorBpCode);

        return paramString.toString();

    }

    /**
     * Variant that also accepts tax params
     */
    public static String getCreateInvoiceNewParamStringToBeEncrypted(String username, String password,
                                                                     String invoiceNumber, String invoiceAmount,
                                                                     String taxCode, String taxAmount,
                                                                     String subTotalAmount, String imgOraseq,
                                                                     String invoiceDate, String invoiceDesc,
                                                                     String vendorBpCode) {
        // Unlike getCreateInvoiceParamStringToBeEncrypted, no invoiceAmt pair is written here.
        // invoiceAmount appears once, as totalAmt at the very end, and the tax and subtotal pairs
        // come after invBpCode.
        StringBuilder paramString = new StringBuilder(getAuthenticationStringToBeEncrypted(username, password));
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_NUMBER);
        paramString.append("=");
        paramString.append(invoiceNumber);
        paramString.append("&");

        paramString.append(PARAMS_DOCUMENT_IMG_ORASEQ);
        paramString.append("=");
        paramString.append(imgOraseq);
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_DATE);
        paramString.append("=");
        paramString.append(invoiceDate);
        paramString.append("&");

        paramString.append(PARAMS_INVOICE_DESC);
        paramString.append("=");
        paramString.append(invoiceDesc);
        paramString.append("&");

        paramString.append(PARAMS_VENDOR_BP_CODE);
        paramString.append("=");
        paramString.append(vendorBpCode);
        paramString.append("&");

        // Only a single tax code and tax amount can be sent, under the keys taxCode1 and taxAmt1.
        paramString.append(PARAMS_TAX_CODE1);
        paramString.append("=");
        paramString.append(taxCode);
        paramString.append("&");

        paramString.append(PARAMS_TAX_AMOUNT1);
        paramString.append("=");
        paramString.append(taxAmount);
        paramString.append("&");

        paramString.append(PARAMS_SUBTOTAL_AMOUNT);
        paramString.append("=");
        paramString.append(subTotalAmount);
        paramString.append("&");

        // invoiceAmount is reused as the total; the method takes no separate total argument.
        paramString.append(PARAMS_TOTAL_AMOUNT);
        paramString.append("=");
        paramString.append(invoiceAmount);

        return paramString.toString();

    }

    /**
     * "username=...&password=...&docOraseq=...&docflysheetoraseq=..."
     */
    public static String getFlysheetStructureParamStringToBeEncrypted(String username, String password,
                                                                      String docOraseq, String flysheetOraseq) {

        // Example: ("u", "p", "5", "9") gives
        // "username=u&password=p&docOraseq=5&docflysheetoraseq=9".
        StringBuilder paramString = new StringBuilder(getAuthenticationStringToBeEncrypted(username, password));

        paramString.append("&");
        paramString.append(PARAMS_DOCUMENT_ORASEQ);
        paramString.append("=");
        paramString.append(docOraseq);
        paramString.append("&");

        paramString.append(PARAMS_FLYSHEET_ORASEQ);
        paramString.append("=");
        paramString.append(flysheetOraseq);

        return paramString.toString();
    }

    /**
     * "username=...&password=...&lovOraseq=..."
     */
    public static String getLOVParamStringToBeEncrypted(String username, String password, String lovOraseq) {

        // Example: ("u", "p", "7") gives "username=u&password=p&lovOraseq=7".
        StringBuilder paramString = new StringBuilder(getAuthenticationStringToBeEncrypted(username, password));

        paramString.append("&");
        paramString.append(PARAMS_LOV_ORASEQ);
        paramString.append("=");
        paramString.append(lovOraseq);

        return paramString.toString();
    }

    /**
     * Delegates to SecureUtils.getBaseUtil().getEncrypted. If any of the listed cipher exceptions
     * is thrown, the stack trace is printed and the empty string is returned, so an empty result
     * signals that encryption failed. Runtime exceptions are not caught and propagate to the
     * caller.
     */
    public static String getEncryptedString(String textToBeEncrypted) {
        String encryptedText = "";
        try {
            encryptedText = SecureUtils.getBaseUtil().getEncrypted(textToBeEncrypted);
        } catch (IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException
                | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException e) {
            e.printStackTrace();
        }

        return encryptedText;
    }

    /**
     * Only Base64 decoding happens here; no cipher is applied to the bytes. A checked IOException
     * or any other exception while decoding prints the stack trace and returns null, so callers
     * must handle a null result.
     */
    public static String getDecryptedNotificationBodyXML(String encryptedBodyXML) {
        byte[] xmlDataInBytes = null;
        try {
            BASE64Decoder base64Decoder = new BASE64Decoder();
            xmlDataInBytes = base64Decoder.decodeBuffer(encryptedBodyXML);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // new String(byte[]) uses the platform default charset, so non-ASCII XML is read correctly
        // only when that charset matches the bytes.
        return new String(xmlDataInBytes);
    }

}
