/*
 * Drives an allocation LOV picker screen. It asks an AllocationLOVRepository for entries, marks
 * each entry whose code is in the caller's recent-codes list, sorts them with
 * LOVSectionHeader.IsRecentLOVComparator and hands the list to the view. start loads with
 * start(false) and refreshAllocationLOVFromServer with start(true); both deliver results to the
 * same listener field. The chosen LOV is kept in mLOV, which is set by either the repository
 * result or the view, and is returned through navigateBack when selection is done.
 */
package businesslogic.AllocationLOV;

import businesslogic.AllocationLOVRepository;

import interfaces.contract.AllocationLOV.AllocationLOVContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.AppSingleton;
import model.LOV;
import model.LOVSectionHeader;

public class AllocationLOVPresenterImpl implements AllocationLOVContract.Presenter {

    private AllocationLOVContract.View mView;
    private LOV mLOV;
    private String fieldLovOraseq;
    private String mLOVCode;
    private String xmlRequestBody;
    private String mParamString;
    /**
     * Starts empty, so a null recent-code list leaves every entry unmarked instead of causing a
     * null lookup.
     */
    private Set<String> mRecentLOVCodeSet = new HashSet<>();

    public AllocationLOVPresenterImpl(String fieldLovOraseq, String lovCode, String xmlRequestBody, String paramString, List<String> recentLovCodeList, AllocationLOVContract.View view) {

        this.fieldLovOraseq = fieldLovOraseq;
        this.mLOVCode = lovCode;
        this.xmlRequestBody = xmlRequestBody;
        this.mParamString = paramString;

        if (recentLovCodeList != null){
            this.mRecentLOVCodeSet = new HashSet<>(recentLovCodeList);
        }

        this.mView = view;
        if (mView!=null){
            // Registers this presenter with the view at once, so the view holds it before start is
            // called.
            mView.setPresenter(this);
        }

    }

    @Override
    public void start() {

        if (mView!=null){
            // Swipe-to-refresh is turned on or off according to the app-wide online-mode flag.
            mView.toggleSwipeToRefreshMode(AppSingleton.getInstance().isInOnlineMode());
            mView.showSwipeToRefreshProgressIndicator();
        }

        new AllocationLOVRepository(fieldLovOraseq, mLOVCode, xmlRequestBody, mParamString,
                mOnLOVRepositoryTaskFinishedListener).start(false);
    }

    @Override
    public void updateCurrentlySelectedAllocationLOV(LOV lov) {
        mLOV = lov;
    }

    @Override
    public void onAllocationLOVSelectionDone() {
        if (mView!=null){
            // Passes whatever mLOV holds: the repository's selected entry, the last entry set by
            // the view, or null if neither was set.
            mView.navigateBack(true, mLOV);
        }
    }

    @Override
    public void onAllocationLOVSelectionCancelled() {
        if (mView!=null){
            mView.navigateBack(false, null);
        }
    }

    @Override
    public void refreshAllocationLOVFromServer() {

        if (mView!=null){
            mView.showSwipeToRefreshProgressIndicator();
        }

        new AllocationLOVRepository(fieldLovOraseq, mLOVCode, xmlRequestBody, mParamString,
                mOnLOVRepositoryTaskFinishedListener).start(true);
    }


    /**
     * Every repository created by start or refreshAllocationLOVFromServer reports here, so each
     * finished load replaces mLOV with the repository's selected entry.
     */
    private AllocationLOVRepository.OnLOVRepositoryTaskFinishedListener mOnLOVRepositoryTaskFinishedListener = new AllocationLOVRepository.OnLOVRepositoryTaskFinishedListener() {
        @Override
        public void onLOVRepositoryTaskFinishedSuccessfully(List<LOV> lovList, LOV selected) {

            mLOV = selected;

            if (mView!=null){

                // A null or empty list leaves the view's current list unchanged, but the progress
                // indicator is still hidden.
                if (lovList!=null && !lovList.isEmpty()){
                    List<LOVSectionHeader> items = getLOVSectionHeaderList(lovList,mRecentLOVCodeSet);

                    Collections.sort(items, LOVSectionHeader.IsRecentLOVComparator);

                    mView.showAllocationLOVList(items);
                }

                mView.hideSwipeToRefreshProgressIndicator();
            }
        }

        @Override
        public void onLOVRepositoryTaskFailed(String message) {

            if (mView!=null){
                mView.hideSwipeToRefreshProgressIndicator();
                mView.showSnackBar(message);
            }
        }
    };

    private List<LOVSectionHeader> getLOVSectionHeaderList(List<LOV> lovList, Set<String> recentLOVCodeSet) {

        List<LOVSectionHeader> items = new ArrayList<>();

        for (LOV lov : lovList){

            // Example: with recent codes {"A"} and entries coded "A" and "B", "A" is wrapped with
            // true and "B" with false. The display order comes from the later sort, not from this
            // loop.
            if (recentLOVCodeSet.contains(lov.getCode())){

                items.add(new LOVSectionHeader(lov, true));
            }else{

                items.add(new LOVSectionHeader(lov, false));
            }
        }

        return items;
    }

}
