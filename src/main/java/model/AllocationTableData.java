/*
 * One allocation table row, kept as three mutable Strings: a line number, a description and an
 * amount.
 */
package model;

public class AllocationTableData {

    /**
     * The line number is a String, the key that the receipt detail calls use to pick this row.
     */
    private String mLineNumber;
    private String mDescription;
    /**
     * The amount stays text; nothing here parses or checks it.
     */
    private String mAmount;

    public AllocationTableData(String mLineNumber, String mDescription, String mAmount) {
        this.mLineNumber = mLineNumber;
        this.mDescription = mDescription;
        this.mAmount = mAmount;
    }

    public String getLineNumber() {
        return mLineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.mLineNumber = lineNumber;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

}
