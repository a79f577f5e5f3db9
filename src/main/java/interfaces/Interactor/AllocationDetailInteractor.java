package interfaces.Interactor;

import java.util.List;

import model.FlysheetAllocationModel;
import model.FlysheetFields;

/**
 * Flysheet allocation storage; loads report back through listeners, while the dependent-field
 * lookup returns its result directly.
 */
public interface AllocationDetailInteractor {
    void loadFlysheetStructureFromDatabase(String type,
                                           String receiptId,
                                           OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener);

    /**
     * Returns the list directly rather than through a listener, so the caller waits for it.
     */
    List<String> loadFlysheetFieldDependentParamFields(String dependentParamKey,
                                                       String type,
                                                       String flysheetID);

    void loadFlysheetAllocationModelDataFromDatabase(String type,
                                                     String receiptId,
                                                     String flysheetId,
                                                     OnFlysheetAllocationModelLoadFinishedListener onFlysheetAllocationModelLoadFinishedListener);

    void deleteFlysheetAllocationModelDataFromDatabase(String type,
                                                       String receiptId,
                                                       String projectId);

    void insertUpdateFlysheetAllocationDataInDatabase(String type,
                                                      String receiptId,
                                                      FlysheetAllocationModel flysheetAllocationModel);

    /**
     * A structure load reports failure with a message, unlike the allocation model listener below.
     */
    interface OnFlysheetStructureLoadFinishedListener {
        void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFields);

        void onFlysheetStructureLoadedFailure(String message);
    }

    /**
     * There is no failure callback, so a failed load cannot be reported through this listener.
     */
    interface OnFlysheetAllocationModelLoadFinishedListener {
        void onFlysheetAllocationModelLoadedSuccessFromDatabase(FlysheetAllocationModel flysheetAllocationModel);
    }
}
