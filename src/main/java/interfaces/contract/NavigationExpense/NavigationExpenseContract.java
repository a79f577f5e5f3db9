/*
 * Host view that declares one call of its own, showing the tracker fragment; its presenter adds
 * nothing to BasePresenter.
 */
package interfaces.contract.NavigationExpense;

import base.BasePresenter;
import base.BaseView;

public interface NavigationExpenseContract {

    interface View extends BaseView<Presenter>{

        void showNavigationTrackerFragment();
    }

    interface Presenter extends BasePresenter{

    }

}
