/*
 * Loads a list of LOV entries from either the server or the local database, then reports it to a
 * listener together with the entry whose code matches a preselected code. Loading runs
 * asynchronously through an interactor whose callbacks come back to this class. A server result is
 * saved to the database and then read back, so on success the listener always receives database
 * data. The mIsToBeRefreshed flag lets an empty database read trigger one server fetch without
 * looping.
 */
package businesslogic;

import businesslogic.AllocationLOV.AllocationLOVInteractorImpl;

import interfaces.Interactor.AllocationLOVInteractor;

import java.util.List;

import model.LOV;

public class AllocationLOVRepository implements AllocationLOVInteractor.OnAllocationLOVLoadFinishedListener {

    private OnLOVRepositoryTaskFinishedListener mOnLOVRepositoryTaskFinishedListener;

    private AllocationLOVInteractor mAllocationLOVInteractor;

    private String mLovOraseq;
    private String mLovCode;

    private String mBodyXml;
    private String mParamString;

    /**
     * True means an empty database result may still go to the server. The flag is cleared after a
     * server load and set again once a result is delivered or a load fails.
     */
    private boolean mIsToBeRefreshed = true;

    public AllocationLOVRepository(final String lovOraseq, final String lovCode,
                           final String bodyXml, final String paramString,
                           OnLOVRepositoryTaskFinishedListener onLOVRepositoryTaskFinishedListener) {
        this.mLovOraseq = lovOraseq;
        this.mLovCode = lovCode;
        this.mBodyXml = bodyXml;
        this.mParamString = paramString;

        this.mOnLOVRepositoryTaskFinishedListener = onLOVRepositoryTaskFinishedListener;
        this.mAllocationLOVInteractor = new AllocationLOVInteractorImpl();
    }

    /**
     * A true flag fetches from the server first; false reads the database first.
     */
    public void start(final boolean isAllocationScreenFixed) {

        /* Get Allocation LOV Data Based On Server Vs Database */
        getAllocationLovDataFromRepository(isAllocationScreenFixed);
    }

    /* Get Allocation LOV Data from Server/Database Based On Conditions */
    private void getAllocationLovDataFromRepository(final boolean isAllocationScreenFixed) {
        if(isAllocationScreenFixed) {
            getAllocationLovDataFromServer();
        } else {
            getAllocationLovDataFromDatabase();
        }
    }

    /* Get Allocation LOV Data from Server */
    private void getAllocationLovDataFromServer() {
        // With a null oraseq nothing is requested, so neither listener callback fires.
        if(mAllocationLOVInteractor != null && mLovOraseq != null) {
            mAllocationLOVInteractor.loadAllocationLOVDataFromServer(mBodyXml, mLovOraseq, AllocationLOVRepository.this);
        }
    }

    /* Get Allocation LOV Data from Database */
    private void getAllocationLovDataFromDatabase() {
        if(mAllocationLOVInteractor != null && mLovOraseq != null) {
            mAllocationLOVInteractor.loadAllocationLOVDataFromDatabase(mLovOraseq, mParamString, AllocationLOVRepository.this);
        }
    }

    /* Get Pre Selected LOV From LOV List */
    private LOV getSelectedLOVFromLOVList(final List<LOV> allocationLOVList) {

        // Matching ignores case and the first match wins. A null code, or no match, gives null.
        if(mLovCode != null) {
            for (final LOV lov : allocationLOVList) {
                if (lov.getCode().equalsIgnoreCase(mLovCode)) {
                    return lov;
                }
            }
        }

        return null;
    }

    /* Callbacks for Getting LOV Data from Server/Database */

    @Override
    public void onAllocationLovDataLoadedSuccessFromServer(List<LOV> allocationLOVList) {
        // Clearing the flag before the database read-back stops a cycle. If the saved list reads
        // back empty, the next callback delivers the empty list instead of calling the server
        // again.
        mIsToBeRefreshed = false;
        if(mAllocationLOVInteractor != null) {
            mAllocationLOVInteractor.saveAllocationLOVDataIntoDatabase(mLovOraseq, mParamString,
                    allocationLOVList);
        }
        getAllocationLovDataFromDatabase();
    }

    @Override
    public void onAllocationLovDataLoadedSuccessFromDatabase(List<LOV> allocationLOVList) {
        // Example: with a non-fixed screen and an empty table, the first read goes to the server.
        // Its result is saved and read again, and that second read is delivered even if empty,
        // because the flag is then false.
        if (allocationLOVList.isEmpty() && mIsToBeRefreshed) {
            getAllocationLovDataFromServer();
        } else {
            mIsToBeRefreshed = true;
            final LOV selectedLOV = getSelectedLOVFromLOVList(allocationLOVList);
            if(mOnLOVRepositoryTaskFinishedListener != null) {
                mOnLOVRepositoryTaskFinishedListener.onLOVRepositoryTaskFinishedSuccessfully(allocationLOVList, selectedLOV);
            }
        }
    }

    @Override
    public void onAllocationLovDataFailure(String errorMessage) {
        mIsToBeRefreshed = true;
        if(mOnLOVRepositoryTaskFinishedListener != null) {
            mOnLOVRepositoryTaskFinishedListener.onLOVRepositoryTaskFailed(errorMessage);
        }
    }

    /* Listener for Async Task Finished */
    public interface OnLOVRepositoryTaskFinishedListener {
        void onLOVRepositoryTaskFinishedSuccessfully(final List<LOV> allocationLOVList,
                                                     final LOV selectedLOV);
        void onLOVRepositoryTaskFailed(final String errorMessage);
    }
}
