/*
 * Groups the flysheet field values allocated to one line number and offers a deep copy. It clones
 * the model and then each FlysheetFieldValue in its list, so edits to the copy's values leave the
 * original's untouched.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * FlysheetAllocationModel class.
 */

public class FlysheetAllocationModel implements Cloneable {

    private String mLineNumber;
    private List<FlysheetFieldValue> mFlysheetFieldValueList;

    public FlysheetAllocationModel(String lineNumber, List<FlysheetFieldValue> flysheetFieldValueList) {
        this.mLineNumber = lineNumber;
        this.mFlysheetFieldValueList = flysheetFieldValueList;
    }

    public String getLineNumber() {
        return this.mLineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.mLineNumber = lineNumber;
    }

    public List<FlysheetFieldValue> getFlysheetFieldValueList() {
        return this.mFlysheetFieldValueList;
    }

    public void setFlysheetFieldValueList(List<FlysheetFieldValue> flysheetFieldValueList) {
        this.mFlysheetFieldValueList = flysheetFieldValueList;
    }

    /**
     * Clone the value of array list for flysheet value object.
     * @return the cloned model, or this object if cloning fails
     */
    @Override
    public Object clone() {
        // For a list of two values, the copy gets a new ArrayList holding two new
        // FlysheetFieldValue objects. A null list or a null element throws inside the loop, and
        // the catch then returns this object itself, so changes made to that result also reach the
        // original.
        try {
            FlysheetAllocationModel clonedObject = (FlysheetAllocationModel) super.clone();
            List<FlysheetFieldValue> flysheetFieldValueList = new ArrayList<>();
            for (FlysheetFieldValue flysheetFieldValueObject : clonedObject.getFlysheetFieldValueList()) {
                flysheetFieldValueList.add((FlysheetFieldValue) flysheetFieldValueObject.clone());
            }
            clonedObject.setFlysheetFieldValueList(flysheetFieldValueList);
            return clonedObject;
        } catch(Exception e) {
            return this;
        }
    }

}
