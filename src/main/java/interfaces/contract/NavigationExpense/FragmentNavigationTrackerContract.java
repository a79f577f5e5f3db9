/*
 * Pairs a distance-tracking view with its presenter. The presenter receives unit choices and
 * toggle, save and cancel taps. It drives the view's origin, destination and distance text, unit
 * spinner and progress dialog, and ends with navigateBack, which carries the receipt id, distance,
 * rate and description as Strings.
 */
package interfaces.contract.NavigationExpense;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.DistanceUnit;

public interface FragmentNavigationTrackerContract {

    interface View extends BaseView<Presenter> {

        void updateOriginValue(String originInfo);

        void updateDestinationValue(String destInfo);

        void updateNavigationDistance(String distance);

        /**
         * currentSelectedPosition is the index in distanceUnitList to preselect.
         */
        void updateSpinnerDistanceUnitList(List<DistanceUnit> distanceUnitList,
                                           int currentSelectedPosition);

        void showAlertMessageDialog(String message);

        void toggleNavigationSaveCancelView(String navigationState);

        void toggleNavigationIcon(String navigationState);

        void showCircularProgressDialog();

        void hideCircularProgressDialog();

        void navigateBack(String receiptUniqueId, String distance,
                          String rate, String description);

    }

    interface Presenter extends BasePresenter {

        /**
         * A boolean query, unlike the other presenter calls, which return nothing.
         */
        boolean canChangeDistanceMetricUnit();

        void updateDistanceUnitSelected(DistanceUnit distanceUnit);

        void doEventOnNavigationToggleIconClicked();

        void doEventOnNavigationCancelButtonClicked();

        void doEventOnNavigationSaveButtonClicked();

        void doGarbageCollection();
    }

}
