/*
 * Declares data access for one allocation line of a flysheet. It loads the flysheet's field
 * structure and one line's allocation model, looks up dependent parameter fields, and deletes or
 * saves a line's data. Records are keyed by a document oraseq and flysheet oraseq pair, plus a
 * line number for per-line operations. Loads report through nested listeners, while the
 * dependent-field lookup returns its list directly and the delete and save methods return nothing.
 */
package interfaces.Interactor;

import java.util.List;

import model.FlysheetAllocationModel;
import model.FlysheetFields;

public interface AllocationDetailInteractor {
    /**
     * The result arrives only through the listener, as a field list on success or a message on
     * failure.
     */
    void loadFlysheetStructureFromDatabase(String documentOraseq,
                                           String flysheetOraseq,
                                           OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener);

    /**
     * Unlike the other loads, this returns its result directly rather than through a listener.
     */
    List<String> loadFlysheetFieldDependentParamFields(String documentOraseq,
                                                       String flysheetOraseq,
                                                       String paramField);

    void loadFlysheetAllocationModelDataFromDatabase(String documentOraseq,
                                                     String flysheetOraseq,
                                                     String lineNumber,
                                                     OnFlysheetAllocationModelLoadFinishedListener onFlysheetAllocationModelLoadFinishedListener);

    void deleteFlysheetAllocationModelDataFromDatabase(String documentOraseq,
                                                       String flysheetOraseq,
                                                       String lineNumber);

    void insertUpdateFlysheetAllocationDataInDatabase(String documentOraseq,
                                                      String flysheetOraseq,
                                                      FlysheetAllocationModel flysheetAllocationModel);

    interface OnFlysheetStructureLoadFinishedListener {
        void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFields);

        void onFlysheetStructureLoadedFailure(String message);
    }

    /**
     * Only a success callback is declared, and it carries a single model for the requested line.
     */
    interface OnFlysheetAllocationModelLoadFinishedListener {
        void onFlysheetAllocationModelLoadedSuccessFromDatabase(FlysheetAllocationModel flysheetAllocationModel);
    }
}
