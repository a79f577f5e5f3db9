/*
 * Minimal presenter for the navigation expense screen. It registers itself with the view when
 * built and, on start, asks the view to show the tracker fragment. It holds no other state.
 */
package businesslogic.NavigationExpense;

import interfaces.contract.NavigationExpense.NavigationExpenseContract;

public class NavigationExpensePresenterImpl implements NavigationExpenseContract.Presenter {

    private NavigationExpenseContract.View  mView;

    public NavigationExpensePresenterImpl(NavigationExpenseContract.View view) {
        this.mView = view;

        if(this.mView != null){
            mView.setPresenter(this);
        }
    }

    @Override
    public void start() {

        if (mView != null){
            mView.showNavigationTrackerFragment();
        }

    }
}
