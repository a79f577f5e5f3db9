/*
 * Contract for saving LOV parameter rows per document and flysheet, either from flysheet field
 * objects or from a plain list, reading one column's parameters, and finding the columns that use
 * a given parameter field.
 */
package database;

import java.util.List;

import model.FlysheetFields;
import model.LOVParam;

public interface LOVParamDataSource
{

	void saveLOVParamDataForFlysheet(String documentOraseq, String flysheetOraseq, List<FlysheetFields> flysheetFieldsList);

	void saveLOVParamData(String documentOraseq, String flysheetOraseq, List<LOVParam> LOVParamList);

	List<LOVParam> getLOVParamData(String documentOraseq, String flysheetOraseq, String flysheetColumn);

	List<String> getDistinctDependentFieldsData(String documentOraseq, String flysheetOraseq, String paramField);
}
