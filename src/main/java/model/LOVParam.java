package model;

import java.io.Serializable;
import java.util.Comparator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A parameter of a field's list of values: the other flysheet column (param field) whose value
 * narrows the list, and its position among the field's parameters. Read from a
 * FlysheetFieldLOVParamField element inside FlysheetFieldLOVParams; the field's own column is not
 * in the XML and is set only when read back from the database.
 */
@Root(name = "FlysheetFieldLOVParamField", strict = false)
public class LOVParam implements Serializable {

    private String mFlysheetColumn;
    /**
     * 0 when the element is absent.
     */
    @Element(name = "FlysheetFieldLOVParamOrder", required = false)
    private int mParamOrder;
    @Element(name = "FlysheetFieldLOVParamFieldVal", required = false)
    private String mParamField;

    //Default constructor for SimpleFrameWork
    private LOVParam() {
    }

    public LOVParam(String flysheetColumn, int paramOrder, String paramField) {
        mFlysheetColumn = flysheetColumn;
        mParamOrder = paramOrder;
        mParamField = paramField;
    }

    public String getFlysheetColumn() {
        return mFlysheetColumn;
    }

    public int getParamOrder() {
        return mParamOrder;
    }

    public String getParamField() {
        return mParamField;
    }

    /**
     * Ascending param order.
     */
    public static Comparator<LOVParam> LovParamOrderComparator
            = new Comparator<LOVParam>() {

        @Override
        public int compare(LOVParam lovParam1, LOVParam lovParam2) {
            return Integer.compare(lovParam1.getParamOrder(), lovParam2.getParamOrder());
        }
    };
}
