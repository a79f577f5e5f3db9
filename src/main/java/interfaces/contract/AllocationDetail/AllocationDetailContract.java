package interfaces.contract.AllocationDetail;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.AllocationDetailItem;
import model.LOV;
import model.LOVSectionHeader;

/**
 * Contract for the allocation detail screen. Each View is a BaseView bound to this contract's
 * Presenter, so a view can only be paired with the matching presenter type.
 */
public interface AllocationDetailContract {

    interface View extends BaseView<Presenter>{

        void showAllocDetailItemList(List<AllocationDetailItem> allocDetailList);

        void showSaveUpdateAllocationButton(String insertUpdateMode);

        void hideSaveUpdateAllocationButton();

        void showAlertForRequiredFields(String requiredFieldTitle);

        /**
         * Progress is tracked per row. Pass the same itemPosition to the matching hide call, or
         * the indicator on that row stays visible.
         */
        void showLOVLoadingProgressBar(int itemPosition);

        void hideLOVLoadingProgressBar(int itemPosition);

        /**
         * The selected LOV is passed as its code, null when there is none. itemPosition ties the
         * popup's result back to its row.
         */
        void showAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovList,
                                               String selectedLOVCode, int itemPosition);

        void filterAllocDetailItemLOVPopUpWindow(String filterString);

        void replaceAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovList);

        void updateAllocDetailItemLOVView(int itemPosition, AllocationDetailItem item);

        void showAlertMessageSnackbar(String message);

        /**
         * The LOV request body XML and its param string arrive as Strings, and the column's recent
         * LOV codes as a separate list.
         */
        void navigateToAllocLOVActivity(String bodyXML, String paramString,
                                        AllocationDetailItem item, List<String> recentLOVCodes);

        void navigateBack();

    }

    interface Presenter extends BasePresenter{

        void doEventOnAddUpdateAllocButtonClicked();

        void doEventOnLOVDropDownItemClicked(AllocationDetailItem item, int itemPosition);

        /**
         * Searches the dataList passed in rather than presenter state, so the caller decides which
         * list is filtered.
         */
        void doEventOnLOVAutocompleteListSearched(String searchString,
                                                  List<LOVSectionHeader> dataList);

        void updateAllocDetailItemLOVValue(LOV lov);

        void updateAllocDetailItemTextValue(String textStr, AllocationDetailItem item);

        void doEventOnAllocDetailItemLOVValueChanged(String lovValue,
                                                     AllocationDetailItem item, int itemPosition);

    }


}
