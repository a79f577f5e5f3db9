/*
 * Couples a flysheet field definition with its value in one mutable holder. Both travel as one
 * item, and either can be replaced later through its setters.
 */
package model;

public class AllocationDetailItem {

    private FlysheetFields mFlysheetFields;
    private FlysheetFieldValue mFlysheetFieldValue;

    /**
     * Stores both references as given, with no null checks or copies.
     */
    public AllocationDetailItem(FlysheetFields mFlysheetFields, FlysheetFieldValue mFlysheetFieldValue) {
        this.mFlysheetFields = mFlysheetFields;
        this.mFlysheetFieldValue = mFlysheetFieldValue;
    }

    public FlysheetFields getFlysheetFields() {
        return mFlysheetFields;
    }

    public void setFlysheetFields(FlysheetFields flysheetFields) {
        this.mFlysheetFields = flysheetFields;
    }

    public FlysheetFieldValue getFlysheetFieldValue() {
        return mFlysheetFieldValue;
    }

    public void setFlysheetFieldValue(FlysheetFieldValue flysheetFieldValue) {
        this.mFlysheetFieldValue = flysheetFieldValue;
    }

}
