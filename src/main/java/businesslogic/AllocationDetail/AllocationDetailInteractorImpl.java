package businesslogic.AllocationDetail;

import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVParamLocalDataSource;

import interfaces.Interactor.AllocationDetailInteractor;

import java.util.List;

import model.FlysheetAllocationModel;
import model.FlysheetFields;

/**
 * Reads and writes go through the local data source singletons synchronously, so listeners are
 * called on the caller's thread before the method returns.
 */
public class AllocationDetailInteractorImpl implements AllocationDetailInteractor {
    @Override
    public void loadFlysheetStructureFromDatabase(String epifolioFlysheetId, String countryCode, OnFlysheetStructureLoadFinishedListener onFlysheetStructureLoadFinishedListener) {
        List<FlysheetFields> flysheetStructure = FlysheetFieldsLocalDataSource.getInstance().getFlysheetFields(epifolioFlysheetId, countryCode);
        // Only null counts as failure; an empty structure list is still reported as success.
        if (flysheetStructure != null){
            onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedSuccessFromDatabase(flysheetStructure);
        }
        else {
            onFlysheetStructureLoadFinishedListener.onFlysheetStructureLoadedFailure("Error while fetching Flysheet Structure");
        }
    }

    @Override
    public void loadFlysheetAllocationModelDataFromDatabase(String epifolioFlysheetId, String countryCode, String incidentId,OnFlysheetAllocationModelLoadFinishedListener onFlysheetAllocationModelLoadFinishedListener) {
        // The data source takes the incident id first, unlike this method's parameter order.
        FlysheetAllocationModel flysheetAllocationModel = FlysheetAllocationLocalDataSource.getInstance().getFlysheetAllocationData(incidentId, epifolioFlysheetId, countryCode);
        // When no allocation data is found, the listener is not called at all.
        if(flysheetAllocationModel != null){
            onFlysheetAllocationModelLoadFinishedListener.onFlysheetAllocationModelLoadedSuccessFromDatabase(flysheetAllocationModel);
        }

    }

    @Override
    public List<String> loadFlysheetFieldDependentParamFields(String countryCode, String epifolioFlysheetId, String fieldId) {
        List<String> dependentFieldsData = LOVParamLocalDataSource.getInstance().getDistinctDependentFieldsData(countryCode, epifolioFlysheetId, fieldId);
        // Returned as the data source gives it, with no null check.
        return dependentFieldsData;
    }

    @Override
    public void deleteFlysheetAllocationModelDataFromDatabase(String epifolioFlysheetId, String countryCode, String incidentId) {
        FlysheetAllocationLocalDataSource.getInstance().deleteFlysheetAllocationData(incidentId, epifolioFlysheetId, countryCode);
    }

    @Override
    public void insertUpdateFlysheetAllocationDataInDatabase(String epifolioIncidentId, String epifolioFlysheetId, FlysheetAllocationModel flysheetAllocationModel) {
        FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData(epifolioIncidentId, epifolioFlysheetId, flysheetAllocationModel);
    }
}
