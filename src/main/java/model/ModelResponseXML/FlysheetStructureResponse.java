package model.ModelResponseXML;

import java.util.List;

import model.FlysheetFields;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * getDistStructAsXml response: a FlysheetDetails root holding one FlysheetField element per field.
 * Other children (FlysheetName) are skipped. The list is null when there is no FlysheetField.
 */
@Root(name = "FlysheetDetails", strict = false)
public class FlysheetStructureResponse
{
    @ElementList(inline = true, entry = "FlysheetField", required = false)
    private List<FlysheetFields> mFlysheetFieldsList;

    public List<FlysheetFields> getFlysheetFieldsList()
    {
        return mFlysheetFieldsList;
    }
}
