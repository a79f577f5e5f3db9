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

        void showSaveUpdateAllocationButton(String actionButtonText);

        void hideSaveUpdateAllocationButton();

        void showAlertForRequiredFields(String message);

        /**
         * Progress is tracked per row. Pass the same itemPosition to the matching hide call, or
         * the indicator on that row stays visible.
         */
        void showLOVLoadingProgressBar(int itemPosition);

        void hideLOVLoadingProgressBar(int itemPosition);

        /**
         * The anchor is passed as a String reference, not a view object. itemPosition ties the
         * popup's result back to its row.
         */
        void showAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovList,
                                               String anchorViewRef, int itemPosition);

        void filterAllocDetailItemLOVPopUpWindow(String filterString);

        void replaceAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovList);

        void updateAllocDetailItemLOVView(int itemPosition, AllocationDetailItem item);

        void showAlertMessageSnackbar(String message);

        /**
         * Column spans arrive as one combined String, and the dependent columns arrive as a
         * separate list.
         */
        void navigateToAllocLOVActivity(String headerTitle, String colSpanStrings,
                                        AllocationDetailItem item, List<String> dependentColumnNames);

        void navigateBack();

    }

    interface Presenter extends BasePresenter{

        void doEventOnAddUpdateAllocButtonClicked();

        void doEventOnLOVDropDownItemClicked(AllocationDetailItem item, int itemPosition);

        /**
         * Searches the dataList passed in rather than presenter state, so the caller decides which
         * list is filtered.
         */
        void doeEventOnLOVAutocompleteListSearched(String searchString,
                                                   List<LOVSectionHeader> dataList);

        void updateAllocDetailItemLOVValue(LOV lov);

        void updateAllocDetailItemTextValue(String textStr, AllocationDetailItem item);

        void doEventOnAllocDetailItemLOVValueChanged(String lovValue,
                                                     AllocationDetailItem item, int itemPosition);

    }


}
