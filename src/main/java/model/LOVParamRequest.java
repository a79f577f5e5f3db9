package model;

/**
 * One LOVParam entry of the getLovStmt request body: the param order as key, the data type and the
 * value.
 */
public class LOVParamRequest {

    private String mParamKey;
    private String mParamType;
    private String mParamValue;

    public LOVParamRequest(String paramKey, String paramType, String paramValue) {
        mParamKey = paramKey;
        mParamType = paramType;
        mParamValue = paramValue;
    }

    public String getParamKey() {
        return mParamKey;
    }

    public String getParamType() {
        return mParamType;
    }

    public String getParamValue() {
        return mParamValue;
    }
}
