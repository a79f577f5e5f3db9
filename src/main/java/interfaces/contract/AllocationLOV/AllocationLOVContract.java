/*
 * Pairs a view and a presenter for choosing one LOV item from a sectioned list. The presenter
 * records the current pick, then finishes, cancels or refreshes from the server. The view shows
 * the list, refresh and loading progress, and messages before navigating back.
 */
package interfaces.contract.AllocationLOV;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.LOV;
import model.LOVSectionHeader;

public interface AllocationLOVContract {

    interface View extends BaseView<Presenter>{

        void showAllocationLOVList(List<LOVSectionHeader> lovList);

        void showSwipeToRefreshProgressIndicator();

        void hideSwipeToRefreshProgressIndicator();

        /**
         * Lets the presenter turn pull-to-refresh on or off, apart from showing or hiding its
         * indicator.
         */
        void toggleSwipeToRefreshMode(boolean isEnabled);

        void showLoadingCircularProgressBar();

        void hideLoadingCircularProgressBar();

        /**
         * Both the selection flag and the selected LOV item leave through this single call,
         * whatever the outcome.
         */
        void navigateBack(boolean isLOVSelected, LOV selectedLOV);

        void showSnackBar(String message);

    }

    interface Presenter extends BasePresenter{

        void updateCurrentlySelectedAllocationLOV(LOV lov);

        void onAllocationLOVSelectionDone();

        void refreshAllocationLOVFromServer();

        void onAllocationLOVSelectionCancelled();

    }

}
