package database;

import java.util.List;

import model.LOV;

/**
 * Stores the values of a list of values, keyed by LOV oraseq and the parameter string it was
 * fetched with.
 */
public interface LOVDataSource
{

	void saveLOVData(String lovOraseq, String paramsString, List<LOV> lovsList);

	List<LOV> getLOVData(String lovOraseq, String paramsString);

	void deleteLOVData(String lovOraseq, String paramsString);

	/**
	 * Removes every stored LOV value.
	 */
	void deleteLOVData();
}
