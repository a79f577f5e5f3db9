package model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One value of a list of values: a code, its description and its sort order. Read from a LOVField
 * element of the getLovStmt response; the LOV oraseq and param string are not in the XML and are
 * set only when the value is read back from the database.
 */
@Root(name = "LOVField", strict = false)
public class LOV implements Serializable {

    private String mLovOraseq;
    @Element(name = "LOVCode", required = false)
    private String mCode;
    @Element(name = "LOVDescription", required = false)
    private String mDescription;
    /**
     * 0 when the element is absent.
     */
    @Element(name = "LOVSort_Order", required = false)
    private int mSortOrder;
    private String mParamString;

    //Default constructor for SimpleFrameWork
    private LOV() {
    }

    public LOV(String lovOraseq, String code, String description, int sortOrder, String paramString) {
        mLovOraseq = lovOraseq;
        mCode = code;
        mDescription = description;
        mSortOrder = sortOrder;
        mParamString = paramString;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getSortOrder() {
        return mSortOrder;
    }
}
