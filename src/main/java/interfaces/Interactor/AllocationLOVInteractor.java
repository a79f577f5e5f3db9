/*
 * Declares how list-of-values entries for allocation are obtained and kept. They are read from the
 * database by LOV oraseq and parameter string, or fetched from the server with a request XML body,
 * and saved to the database under the same oraseq and parameter string. Both loads report through
 * one listener whose callbacks tell database results from server results.
 */
package interfaces.Interactor;

import java.util.List;

import model.LOV;

public interface AllocationLOVInteractor {
    void loadAllocationLOVDataFromDatabase(String lovOraseq,
                                           String paramString,
                                           OnAllocationLOVLoadFinishedListener onAllocationLOVLoadFinishedListener);

    void loadAllocationLOVDataFromServer(String bodyXml,
                                         String lovOraseq,
                                         OnAllocationLOVLoadFinishedListener onAllocationLOVLoadFinishedListener);

    void saveAllocationLOVDataIntoDatabase(String lovOraseq,
                                           String paramString,
                                           List<LOV> lovs);

    interface OnAllocationLOVLoadFinishedListener {
        void onAllocationLovDataLoadedSuccessFromDatabase(List<LOV> lovs);

        void onAllocationLovDataLoadedSuccessFromServer(List<LOV> lovs);

        void onAllocationLovDataFailure(String message);
    }
}
