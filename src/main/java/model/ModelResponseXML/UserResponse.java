/*
 * Holds the values read from a WebServiceAvailabilityFlagsUser XML element by the Simple XML
 * framework, which fills the private fields from the matching child elements and exposes them
 * through plain getters and setters.
 */
package model.ModelResponseXML;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, child elements not mapped here are skipped instead of causing a read
 * error.
 */
@Root(name = "WebServiceAvailabilityFlagsUser", strict = false)
public class UserResponse
{
    @Element (name = "empBpCode", required = false)
    private String mEmpBpCode;

    @Element(name = "empBpName", required = false)
    private String mEmpBpName;

    /**
     * Unlike the code and name fields, this element is required by default, so reading a response
     * without responseDescription fails.
     */
    @Element(name = "responseDescription")
    private String mResponseDescription;

    public String getEmpBpCode()
    {
        return mEmpBpCode;
    }

    public void setEmpBpCode(String mEmpBpCode)
    {
        this.mEmpBpCode = mEmpBpCode;
    }

    public String getEmpBpName()
    {
        return mEmpBpName;
    }

    public void setEmpBpName(String mEmpBpName)
    {
        this.mEmpBpName = mEmpBpName;
    }

    public String getResponseDescription()
    {
        return mResponseDescription;
    }

    public void setResponseDescription(String mResponseDescription)
    {
        this.mResponseDescription = mResponseDescription;
    }
}
