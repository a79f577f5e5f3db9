/*
 * Contract for saving, reading and deleting flysheet allocation lines, addressed by document and
 * flysheet sequence values and, for single-line calls, by a line number too.
 */
package database;

import java.util.List;

import model.FlysheetAllocationModel;

public interface FlysheetAllocationDataSource {

    void saveFlysheetAllocationData(String documentOraseq,String flysheetOraseq,FlysheetAllocationModel flysheetAllocationModel);
    FlysheetAllocationModel getFlysheetAllocationData(String lineNumber,String documentOraseq,String flysheetOraseq);
    List<FlysheetAllocationModel> getFlysheetAllocationData(String documentOraseq,String flysheetOraseq);
    void deleteFlysheetAllocationData(String lineNumber,String documentOraseq,String flysheetOraseq);
    void deleteFlysheetAllocationData();
}
