/*
 * Hosts a navigation-trip expense screen whose content is a FragmentNavigationTracker. onCreate
 * builds a NavigationExpensePresenterImpl and passes this view to it. setPresenter and
 * showNavigationTrackerFragment are the contract callbacks, and setPresenter starts any non-null
 * presenter it receives. The fragment reports a saved trip through onNavigationSaved, which
 * returns the trip's values to the caller as RESULT_OK extras. A back press asks for confirmation
 * and, on yes, finishes with RESULT_CANCELED.
 */
package activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import businesslogic.NavigationExpense.FragmentNavigationTrackerPresenterImpl;
import businesslogic.NavigationExpense.NavigationExpensePresenterImpl;

import butterknife.BindView;

import com.cmic.expense.R;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;

import fragments.FragmentNavigationTracker;

import interfaces.contract.NavigationExpense.NavigationExpenseContract;

import util.ActivityUtils;

public class NavigationExpenseActivity extends BaseActivity implements NavigationExpenseContract.View,
                                                                                FragmentNavigationTracker.OnFragmentNavigationTrackerInteractionListener {

	/**
	 * These fields are filled in by NavigationExpenseActivity_ViewBinding from this activity's
	 * layout.
	 */
	@BindView(R.id.toolbar_navigation_expense) Toolbar mToolbar;
	@BindView(R.id.tv_toolbar_title) TextView tv_title_toolbar;

	// Presenter
	private NavigationExpenseContract.Presenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This layout provides fl_navigation_expense, the container showNavigationTrackerFragment
		// adds into, so it is set before the presenter is created.
		setContentView(R.layout.activity_navigation_expense);

		// This is the Presenter being created, taking in this View in its constructor.
		mPresenter = new NavigationExpensePresenterImpl(this);

	}

	@Override
	public void showNavigationTrackerFragment(){
		// Creates the fragment, adds it into fl_navigation_expense, and then builds its presenter
		// around the fragment. This activity does not keep that presenter instance.
		FragmentNavigationTracker navigationTrackerFragment = FragmentNavigationTracker.newInstance();
		ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(), navigationTrackerFragment, R.id.fl_navigation_expense);
		new FragmentNavigationTrackerPresenterImpl(navigationTrackerFragment);
	}

	// The Presenter which is passed into this view is then set as a class-level variable.
	@Override
	public void setPresenter(NavigationExpenseContract.Presenter presenter) {
		// Replaces the presenter assigned in onCreate. A null argument is stored as well, but it
		// is not started.
		mPresenter = presenter;
		if (presenter != null)
			mPresenter.start();
	}


	@Override
	public void onNavigationSaved(String invoiceUniqueId, String navigationDistance, String navigationRate, String receiptDescription) {
		// Extras are keyed by string resources, so the receiving activity must read them with the
		// same resource keys. All four values travel as strings.
		Intent intent = new Intent();
		intent.putExtra(getString(R.string.return_intent_invoice_unique_id), invoiceUniqueId);
		intent.putExtra(getString(R.string.return_intent_navigation_distance), navigationDistance);
		intent.putExtra(getString(R.string.return_intent_navigation_rate), navigationRate);
		intent.putExtra(getString(R.string.return_intent_receipt_description), receiptDescription);
		// The result is set before finish so the caller receives RESULT_OK together with these
		// extras.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called. The screen closes only through the dialog's
		// positive button or through onNavigationSaved.
		showConfirmAlertDialog(getString(R.string.app_name),getString(R.string.alert_message_cancel_navigation_trip),getString(R.string.YES),getString(R.string.NO),mCancelNavigationDialogClickListener);
	}


	private void showConfirmAlertDialog(String alertTitle, String alertMessage, String posBtnTitle, String negBtnTitle,
										AlertDialogConfirmationFragment.OnDialogFragmentClickListener listener){
		FragmentManager fm = NavigationExpenseActivity.this.getSupportFragmentManager();
		AlertDialogConfirmationFragment alertDialogFragment = AlertDialogConfirmationFragment.newInstance("",alertTitle, alertMessage,R.style.AppAlertDialogTheme,posBtnTitle,negBtnTitle);
		alertDialogFragment.setDialogFragmentClickListener(listener);
		alertDialogFragment.show(fm, "fragment_alert");
	}

	/*
	Interface Callbacks:
	*/
	public final AlertDialogConfirmationFragment.OnDialogFragmentClickListener mCancelNavigationDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {
		@Override
		public void onPositiveButtonPressed(String dialogTag, DialogInterface dialog) {
			// An empty intent with RESULT_CANCELED tells the caller that no trip was saved.
			Intent returnIntentNavigationExpense = new Intent();
			NavigationExpenseActivity.this.setResult(Activity.RESULT_CANCELED,returnIntentNavigationExpense);
			NavigationExpenseActivity.this.finish();
		}

		@Override
		public void onNegativeButtonPressed(String dialogTag, DialogInterface dialog) {
			// Answering no only dismisses the dialog, and the trip screen keeps running.
			dialog.cancel();
		}
	};
}
