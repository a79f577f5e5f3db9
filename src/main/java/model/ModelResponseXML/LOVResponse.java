package model.ModelResponseXML;

import java.util.List;

import model.LOV;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * getLovStmt response: a LOVFields root holding one LOVField element per value. The list is null
 * when there is no LOVField.
 */
@Root(name = "LOVFields", strict = false)
public class LOVResponse
{
    @ElementList(inline = true, entry = "LOVField", required = false)
    private List<LOV> mLOVList;

    public List<LOV> getLOVList()
    {
        return mLOVList;
    }
}
