/*
 * Holds the values taken from a scanned receipt: total, description, one tax code with its amount,
 * subtotal and a date.
 */
package model;

import java.io.Serializable;
import java.util.Date;

public class OCRFields implements Serializable {
    /**
     * Amounts stay as the strings given. Nothing here parses or checks them, so empty or
     * non-numeric text passes through unchanged.
     */
    private String mTotalValue;
    private String mDescriptionValue;
    private String mTaxCode1;
    private String mTaxAmount1;
    private String mSubTotalAmount;
    private Date mDateValue;

    /**
     * The last argument is named for the transaction date but is stored as mDateValue and read
     * back through getDateValue. The Date object is kept by reference, so changing it after the
     * call also changes this record.
     */
    public OCRFields(String pTotalValue,
                     String pDescriptionValue,
                     String pTaxCode1,
                     String pTaxAmount1,
                     String pSubTotalAmount,
                     Date pTransactionDate){
       mTotalValue = pTotalValue;
       mDescriptionValue = pDescriptionValue;
       mTaxCode1 = pTaxCode1;
       mTaxAmount1 = pTaxAmount1;
       mSubTotalAmount = pSubTotalAmount;
       mDateValue = pTransactionDate;
    }

    public String getTotalValue() {
        return mTotalValue;
    }

    public void setTotalValue(String totalValue) {
        mTotalValue = totalValue;
    }

    public String getDescriptionValue() {
        return mDescriptionValue;
    }

    public void setDescriptionValue(String descriptionValue) {
        mDescriptionValue = descriptionValue;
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

    public String getSubTotalAmount() {
        return mSubTotalAmount;
    }

    public void setSubTotalAmount(String subTotalAmount) {
        mSubTotalAmount = subTotalAmount;
    }

    public Date getDateValue() {
        return mDateValue;
    }

    public void setDateValue(Date dateValue) {
        mDateValue = dateValue;
    }
}
