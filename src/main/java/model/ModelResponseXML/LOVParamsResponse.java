package model.ModelResponseXML;

import java.io.Serializable;
import java.util.List;

import model.LOVParam;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The FlysheetFieldLOVParams element of a FlysheetField: one FlysheetFieldLOVParamField element per
 * parameter. The list is null when there is none.
 */
@Root(name = "FlysheetFieldLOVParams", strict = false)
public class LOVParamsResponse implements Serializable
{
    @ElementList(inline = true, entry = "FlysheetFieldLOVParamField", required = false)
    private List<LOVParam> mLOVParamList;

    //Default constructor for SimpleFrameWork
    private LOVParamsResponse()
    {
    }

    public LOVParamsResponse(List<LOVParam> lovParamList)
    {
        mLOVParamList = lovParamList;
    }

    public List<LOVParam> getLOVParamList()
    {
        return mLOVParamList;
    }
}
