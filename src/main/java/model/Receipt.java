/*
 * Holds one receipt as a set of string values covering invoice, vendor, document references, tax
 * amounts, distance and rate. It also supplies a comparator that sorts receipts by unique id in
 * descending text order. Values come in through the constructor and can be changed later with
 * setters. Only two getters substitute a default for null; the rest return exactly what was
 * stored.
 */
package model;

import java.util.Comparator;

public class Receipt {

    /**
     * Every member is a String, amounts and dates included, so no format is checked when a value
     * is stored.
     */
    private String mReceiptUniqueId;
    private String mInvoiceNumber;
    private String mInvoiceAmount;
    private String mVendorId;
    private String mVendorName;
    private String mFlysheetOraseq;
    private String mDocumentTypeOraseq;
    private String mDocumentOraseq;
    private String mDocumentUrl;
    private String mDocumentId;
    private String mDocumentTypeDesc;
    private String mDescription;
    /**
     * A plain string, so comparing or sorting by it follows text order rather than date order.
     */
    private String mCreationDate;
    /**
     * Free text; nothing in this class limits which values it may hold.
     */
    private String mReceiptState;
    private String mReceiptFileName;
    private String mTaxCode1;
    private String mTaxAmount1;
    private String mSubtotalAmount;
    private String mCCNumber;
    private String mDistance;
    private String mRate;
    private String mReceiptType;

    /**
     * Assigns each argument to its matching member in declaration order, with pDocumentTypeDecs
     * stored in mDocumentTypeDesc. All twenty-two parameters are Strings, so two swapped arguments
     * still compile.
     */
    public Receipt (String pReceiptUniqueId,
                    String pInvoiceNumber,
                    String pInvoiceAmount,
                    String pVendorId,
                    String pVendorName,
                    String pFlysheetOraseq,
                    String pDocumentTypeOraseq,
                    String pDocumentOraseq,
                    String pDocumentUrl,
                    String pDocumentId,
                    String pDocumentTypeDecs,
                    String pDescription,
                    String pCreationDate,
                    String pReceiptState,
                    String pReceiptFileName,
                    String pTaxCode1,
                    String pTaxAmount1,
                    String pSubtotalAmount,
                    String pCCNumber,
                    String pDistance,
                    String pRate,
                    String pReceiptType)
    {
        mReceiptUniqueId = pReceiptUniqueId;
        mInvoiceNumber = pInvoiceNumber;
        mInvoiceAmount = pInvoiceAmount;
        mVendorId = pVendorId;
        mVendorName = pVendorName;
        mFlysheetOraseq = pFlysheetOraseq;
        mDocumentTypeOraseq = pDocumentTypeOraseq;
        mDocumentOraseq = pDocumentOraseq;
        mDocumentUrl = pDocumentUrl;
        mDocumentId = pDocumentId;
        mDocumentTypeDesc = pDocumentTypeDecs;
        mDescription = pDescription;
        mCreationDate = pCreationDate;
        mReceiptState = pReceiptState;
        mReceiptFileName = pReceiptFileName;
        mTaxCode1 = pTaxCode1;
        mTaxAmount1 = pTaxAmount1;
        mSubtotalAmount = pSubtotalAmount;
        mCCNumber = pCCNumber;
        mDistance = pDistance;
        mRate = pRate;
        mReceiptType = pReceiptType;
    }

    public String getReceiptUniqueId() {
        return mReceiptUniqueId;
    }

    public void setReceiptUniqueId(String receiptUniqueId) {
        mReceiptUniqueId = receiptUniqueId;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        mInvoiceNumber = invoiceNumber;
    }

    /**
     * Returns "0.00" when no amount was stored, so callers that format or parse the result never
     * get null. An empty string is returned as it is.
     */
    public String getInvoiceAmount() {
        return mInvoiceAmount == null? "0.00":mInvoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        mInvoiceAmount = invoiceAmount;
    }

    public String getVendorId() {
        return mVendorId;
    }

    public void setVendorId(String vendorId) {
        mVendorId = vendorId;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public void setVendorName(String vendorName) {
        mVendorName = vendorName;
    }

    public String getFlysheetOraseq() {
        return mFlysheetOraseq;
    }

    public void setFlysheetOraseq(String flysheetOraseq) {
        mFlysheetOraseq = flysheetOraseq;
    }

    public String getDocumentTypeOraseq() {
        return mDocumentTypeOraseq;
    }

    public void setDocumentTypeOraseq(String documentTypeOraseq) {
        mDocumentTypeOraseq = documentTypeOraseq;
    }

    public String getDocumentOraseq() {
        return mDocumentOraseq;
    }

    public void setDocumentOraseq(String documentOraseq) {
        mDocumentOraseq = documentOraseq;
    }

    public String getDocumentUrl() {
        return mDocumentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        mDocumentUrl = documentUrl;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        mDocumentId = documentId;
    }

    public String getDocumentTypeDesc() {
        return mDocumentTypeDesc;
    }

    public void setDocumentTypeDesc(String documentTypeDesc) {
        mDocumentTypeDesc = documentTypeDesc;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(String creationDate) {
        mCreationDate = creationDate;
    }

    public String getReceiptState() {
        return mReceiptState;
    }

    public void setReceiptState(String receiptState) {
        mReceiptState = receiptState;
    }

    public String getReceiptFileName() {
        return mReceiptFileName;
    }

    public void setReceiptFileName(String receiptFileName) {
        mReceiptFileName = receiptFileName;
    }

    public String getTaxCode1() {
        return mTaxCode1;
    }

    public void setTaxCode1(String taxCode1) {
        mTaxCode1 = taxCode1;
    }

    public String getTaxAmount1() {
        return mTaxAmount1;
    }

    public void setTaxAmount1(String taxAmount1) {
        mTaxAmount1 = taxAmount1;
    }

    public String getSubtotalAmount() {
        return mSubtotalAmount;
    }

    public void setSubtotalAmount(String subtotalAmount) {
        mSubtotalAmount = subtotalAmount;
    }

    /**
     * Returns an empty string in place of null, so string operations on the result need no null
     * check; getInvoiceAmount is the only other getter here with a null default.
     */
    public String getCCNumber() {
        return mCCNumber == null? "":mCCNumber;
    }

    public void setCCNumber(String CCNumber) {
        mCCNumber = CCNumber;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public String getRate() {
        return mRate;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public String getReceiptType() {
        return mReceiptType;
    }

    public void setReceiptType(String receiptType) {
        mReceiptType = receiptType;
    }

    /**
     * Sorts by unique id as text, largest first, by calling compareTo on the second receipt's id
     * with the first receipt's id as its argument.
     */
    public static Comparator<Receipt> ReceiptOrderComparator
            = new Comparator<Receipt>() {

        @Override
        public int compare(Receipt receipt1, Receipt receipt2) {

            String receiptUniquedId1 = receipt1.getReceiptUniqueId();
            String receiptUniquedId2 = receipt2.getReceiptUniqueId();

            // The comparison is by text, not by number. For ids "10" and "9", "9".compareTo("10")
            // is '9' - '1' = 8, which is positive, so the receipt with "10" sorts after the one
            // with "9". A receipt with a null id in either position makes this throw
            // NullPointerException.
            return receiptUniquedId2.compareTo(receiptUniquedId1);
        }
    };
}
