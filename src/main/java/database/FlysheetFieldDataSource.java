/*
 * Contract for saving, listing and deleting FlysheetFields lists per document and flysheet
 * sequence pair, with a no-argument delete covering all of them.
 */
package database;

import java.util.List;

import model.FlysheetFields;

public interface FlysheetFieldDataSource {

    void saveFlysheetFields(String receiptUniqueId,String documentOraseq,String flysheetOraseq,List<FlysheetFields> flysheetFields);
    List<FlysheetFields> getFlysheetFields(String documentOraseq,String flysheetOraseq);
    void deleteFlysheetFields(String documentOraseq,String flysheetOraseq);
    void deleteFlysheetFields();
}
