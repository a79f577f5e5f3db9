/*
 * Loads and saves flysheet allocation data by handing each call to a singleton local data source,
 * with no state of its own. The structure and allocation loads report their result through the
 * listener passed in. The dependent-field lookup returns its list directly, and delete and save
 * return nothing. Each method fetches the data source instance at call time.
 */
package businesslogic.AllocationDetail;

import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVParamLocalDataSource;

import interfaces.Interactor.AllocationDetailInteractor;

import java.util.List;

import model.FlysheetAllocationModel;
import model.FlysheetFields;

public class AllocationDetailInteractorImpl implements AllocationDetailInteractor {
    @Override
    public void loadFlysheetStructureFromDatabase(String documentOraseq, String flysheetOraseq, OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener) {
        List<FlysheetFields> flysheetStructure = FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(documentOraseq, flysheetOraseq);
        // Only a null list counts as failure, so an empty structure list is still passed to the
        // success callback.
        if (flysheetStructure != null){
            onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedSuccessFromDatabase(flysheetStructure);
        }
        else {
            onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedFailure("Error while fetching Flysheet Structure");
        }
    }

    @Override
    public void loadFlysheetAllocationModelDataFromDatabase(String documentOraseq, String flysheetOraseq, String lineNumber,OnFlysheetAllocationModelLoadFinishedListener onFlysheetAllocationModelLoadFinishedListener) {
        // The data source takes the line number first, unlike this method's parameter order.
        FlysheetAllocationModel flysheetAllocationModel = FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(lineNumber, documentOraseq, flysheetOraseq);
        // When no model is found, neither callback fires and the listener hears nothing back for
        // this call.
        if(flysheetAllocationModel != null){
            onFlysheetAllocationModelLoadFinishedListener.onFlysheetAllocationModelLoadedSuccessFromDatabase(flysheetAllocationModel);
        }

    }

    @Override
    public List<String> loadFlysheetFieldDependentParamFields(String documentOraseq, String flysheetOraseq, String paramField) {
        // The list is returned as the data source gives it, with no check here, so a null result
        // reaches the caller unchanged.
        List<String> dependentFieldsData = LOVParamLocalDataSource.getInstance().getDistinctDependentFieldsData(documentOraseq, flysheetOraseq, paramField);
        return dependentFieldsData;
    }

    @Override
    public void deleteFlysheetAllocationModelDataFromDatabase(String documentOraseq, String flysheetOraseq, String lineNumber) {
        // As in the load, the line number goes first here, so the order differs from this method's
        // parameters.
        FlysheetAllocationLocalDataSource.getInstance().deleteFlysheetAllocationData(lineNumber, documentOraseq, flysheetOraseq);
    }

    @Override
    public void insertUpdateFlysheetAllocationDataInDatabase(String documentOraseq, String flysheetOraseq, FlysheetAllocationModel flysheetAllocationModel) {
        // No line number is passed on save, so the model is the only thing here that can carry the
        // row's identity.
        FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData(documentOraseq, flysheetOraseq, flysheetAllocationModel);
    }
}
