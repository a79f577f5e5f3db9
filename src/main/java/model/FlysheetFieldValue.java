/*
 * Holds one flysheet column name with its allocated value and description as strings, and exposes
 * a field-by-field copy that FlysheetAllocationModel uses when it copies a line's values.
 */
package model;

/**
 * FlysheetFieldValue class.
 */

public class FlysheetFieldValue implements Cloneable {

    private String mFlysheetFieldColumnName;
    private String mFlysheetAllocationValue;
    private String mFlysheetAllocationDesc;

    public FlysheetFieldValue(String flysheetFieldColumnName, String flysheetAllocationValue,
                              String flysheetAllocationDesc) {
        this.mFlysheetFieldColumnName = flysheetFieldColumnName;
        this.mFlysheetAllocationValue = flysheetAllocationValue;
        this.mFlysheetAllocationDesc = flysheetAllocationDesc;
    }

    public String getFlysheetFieldColumnName() {
        return mFlysheetFieldColumnName;
    }

    public void setFlysheetFieldColumnName(String flysheetFieldColumnName) {
        this.mFlysheetFieldColumnName = flysheetFieldColumnName;
    }

    public String getFlysheetAllocationValue() {
        return mFlysheetAllocationValue;
    }

    public void setFlysheetAllocationValue(String flysheetAllocationValue) {
        this.mFlysheetAllocationValue = flysheetAllocationValue;
    }

    public String getFlysheetAllocationDesc() {
        return mFlysheetAllocationDesc;
    }

    public void setFlysheetAllocationDesc(String flysheetAllocationDesc) {
        this.mFlysheetAllocationDesc = flysheetAllocationDesc;
    }

    /**
     * Object.clone copies the three references, and because they are immutable strings, setters on
     * the copy never change the original. Being protected, this method can be called from this
     * package, which is how FlysheetAllocationModel reaches it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
