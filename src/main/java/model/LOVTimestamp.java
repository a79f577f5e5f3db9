package model;

/**
 * When the list of values of one LOV oraseq and param string was stored.
 */
public class LOVTimestamp {

    private String mLovOraseq;
    private String mParamString;
    private String mTimestamp;

    public LOVTimestamp(String lovOraseq, String paramString, String timestamp) {
        mLovOraseq = lovOraseq;
        mParamString = paramString;
        mTimestamp = timestamp;
    }

    public String getLovOraseq() {
        return mLovOraseq;
    }

    public String getParamString() {
        return mParamString;
    }

    public String getTimestamp() {
        return mTimestamp;
    }
}
