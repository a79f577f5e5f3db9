/*
 * Displays a trip tracker's distance, origin, destination and distance unit, and forwards taps on
 * play/stop, save, cancel and the unit picker to a presenter supplied through setPresenter. The
 * presenter drives the screen back through the view methods (distance text, toggle icon, unit
 * list, progress and alert dialogs) and ends a save by calling navigateBack, which hands the trip
 * to the host activity. The host activity must implement the nested listener interface, or
 * attaching throws. The bound view fields are set only once onCreateView has run, so presenter
 * calls into the view methods need the view created first; one static instance is shared until
 * onDestroy clears it.
 */
package fragments;

import adapters.DistanceUnitsAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import custom.UIComponent.Dialogs.AlertDialogMessageFragment;
import custom.UIComponent.Dialogs.CircularProgressDialog;

import interfaces.contract.NavigationExpense.FragmentNavigationTrackerContract;

import java.util.ArrayList;
import java.util.List;

import model.DistanceUnit;

/**
 * Presenter calls from taps and from the spinner are skipped while no presenter is set.
 */
public class FragmentNavigationTracker extends Fragment implements FragmentNavigationTrackerContract.View, View.OnClickListener {

    //region Static Values

    public static final String TAG = "FragmentNavigationTracker";

    //endregion

    //region Private Variables

    @BindView(R.id.tv_distance_value)       TextView tv_distance_value;
    @BindView(R.id.tv_toggle_navigation)    TextView tv_toggle_navigation;

    @BindView(R.id.rl_unit_drop_down)       RelativeLayout rl_unit_drop_down;
    @BindView(R.id.spinner_units)           AppCompatSpinner spinner_units;
    @BindView(R.id.tv_unit_dropdown_icon)   TextView tv_unit_dropdown_icon;

    @BindView(R.id.et_origin_value)         EditText et_origin_value;
    @BindView(R.id.et_destination_value)    EditText et_destination_value;

    @BindView(R.id.rl_navigation_save_cancel)   RelativeLayout rl_navigation_save_cancel;
    @BindView(R.id.tv_navigation_save)          TextView tv_navigation_save;
    @BindView(R.id.tv_navigation_cancel)        TextView tv_navigation_cancel;

    /**
     * Host activity captured in onAttach and cleared in onDetach; while it is null, navigateBack
     * notifies no one.
     */
    private OnFragmentNavigationTrackerInteractionListener mOnFragmentNavigationTrackerInteractionListener;
    /**
     * Backs newInstance; being static, it outlives any single activity until onDestroy resets it.
     */
    private static FragmentNavigationTracker mInstance;
    private DistanceUnitsAdapter distanceUnitsAdapter;
    private PopupWindow actionPopupWindow;
    /**
     * Holds only the most recently shown progress dialog, which is the one
     * hideCircularProgressDialog dismisses.
     */
    private CircularProgressDialog mCircularProgressDialog;
    private FragmentNavigationTrackerContract.Presenter mPresenter;

    //endregion

    //region Constructor

    public FragmentNavigationTracker() { }

    /**
     * Returns one shared instance until it is destroyed. Every later call gets the same fragment
     * object, along with any presenter already set on it.
     */
    public static FragmentNavigationTracker newInstance() {
        if(mInstance == null)
            mInstance = new FragmentNavigationTracker();
        return mInstance;
    }

    //endregion

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_tracker, container, false);

        // Binding has to come before setListeners and the spinner setup, since both read the bound
        // view fields.
        ButterKnife.bind(this, v);
        setListeners();

        // Starts with an empty list; the real units and the initial selection arrive from the
        // presenter through updateSpinnerDistanceUnitList.
        distanceUnitsAdapter = new DistanceUnitsAdapter(new ArrayList<>(0));
        spinner_units.setAdapter(distanceUnitsAdapter);
        spinner_units.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
                DistanceUnit distanceUnit = (DistanceUnit) adapterView.getItemAtPosition(position);
                // The adapter is given the unit's sequence number as text, e.g. seqNo 2 becomes
                // "2", before the unit is reported to the presenter.
                distanceUnitsAdapter.setSelectedDistanceUnit(String.valueOf(distanceUnit.getSeqNo()));
                spinner_units.setSelection(position);
                if (mPresenter != null)
                    mPresenter.updateDistanceUnitSelected(distanceUnit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts the presenter on every view creation so it can fill the freshly bound views; a
        // presenter set after this point is not started here.
        if(mPresenter != null)
            mPresenter.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the attached context when it is an Activity and falls back to getActivity()
        // otherwise; if neither yields an activity, no listener is stored and no check is made.
        Activity activity = getActivity();
        if (context instanceof Activity)
            activity = (Activity) context;

        if (activity != null) {
            if (!(activity instanceof OnFragmentNavigationTrackerInteractionListener))
                throw new IllegalArgumentException("Containing activity must implement OnFragmentNavigationTrackerInteractionListener interface");
            else
                mOnFragmentNavigationTrackerInteractionListener = (OnFragmentNavigationTrackerInteractionListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed fragment must not keep its views and activity alive for the next screen.
        mInstance = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentNavigationTrackerInteractionListener = null;
        if(mPresenter != null)
            mPresenter.doGarbageCollection();
    }

    //endregion

    //region Presenter - View

    @Override
    public void setPresenter(FragmentNavigationTrackerContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void updateNavigationDistance(String distance) {
        tv_distance_value.setText(distance);
    }

    @Override
    public void toggleNavigationIcon(String distanceTrackerState) {
        // The comparison is case-sensitive: exactly "NONE" or "STOP" shows the play icon, and any
        // other string shows the stop icon.
        if(distanceTrackerState.equals("NONE") || distanceTrackerState.equals("STOP")) {
            tv_toggle_navigation.setText(getString(R.string.icon_font_awesome_play));
        } else {
            tv_toggle_navigation.setText(getString(R.string.icon_font_awesome_stop));
        }
    }

    @Override
    public void updateOriginValue(String origin) {
        et_origin_value.setText(origin);
    }

    @Override
    public void updateDestinationValue(String destination) {
        et_destination_value.setText(destination);
    }

    @Override
    public void toggleNavigationSaveCancelView(String DistanceTrackerState) {
        // This check ignores case, so "stop" or "STOP" shows the save/cancel bar and every other
        // state hides it.
        if(DistanceTrackerState.equalsIgnoreCase("STOP"))
            rl_navigation_save_cancel.setVisibility(View.VISIBLE);
        else rl_navigation_save_cancel.setVisibility(View.GONE);
    }

    @Override
    public void updateSpinnerDistanceUnitList(List<DistanceUnit> distanceUnitList, int selectedDistanceUnitIndex) {
        // selectedDistanceUnitIndex must be a valid index into distanceUnitList or get throws;
        // with two units and index 1, the second unit's sequence number is marked, the list is
        // swapped in, and the spinner moves to position 1.
        distanceUnitsAdapter.setSelectedDistanceUnit(String.valueOf(distanceUnitList.get(selectedDistanceUnitIndex).getSeqNo()));
        distanceUnitsAdapter.replaceDistanceUnitListData(distanceUnitList);
        // Changing the selection can fire onItemSelected, which reports the unit back to the
        // presenter.
        spinner_units.setSelection(selectedDistanceUnitIndex);
    }

    @Override
    public void navigateBack(String invoiceUniqueId, String navigationDistance, String navigationRate, String receiptDescription) {
        // Presenter cleanup runs before the host is notified, and onDetach calls it again later.
        if(mPresenter != null)
            mPresenter.doGarbageCollection();
        if(mOnFragmentNavigationTrackerInteractionListener != null) {
            mOnFragmentNavigationTrackerInteractionListener.onNavigationSaved(invoiceUniqueId, navigationDistance, navigationRate, receiptDescription);
        }
    }

    @Override
    public void showCircularProgressDialog() {
        FragmentActivity activity = getActivity();
        // Does nothing while the fragment has no activity.
        if(activity == null)
            return;
        // Each call creates a new dialog and overwrites the field.
        mCircularProgressDialog = new CircularProgressDialog(activity, "Preparing...", true, false, null);
        mCircularProgressDialog.setProgressBarIndeterminateDrawable(ContextCompat.getDrawable(activity, R.drawable.progress));
        mCircularProgressDialog.setLinearLayoutBackgroundDrawable(null);
        mCircularProgressDialog.show();
    }

    @Override
    public void hideCircularProgressDialog() {
        if(mCircularProgressDialog != null)
            mCircularProgressDialog.dismiss();
    }

    @Override
    public void showAlertMessageDialog(String message) {
        // Needs an attached activity for its fragment manager; the alert is shown under the tag
        // "fragment_alert".
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        AlertDialogMessageFragment.newInstance(getString(R.string.app_name), message, R.style.AppAlertDialogTheme, getString(R.string.Ok)).show(fragmentManager, "fragment_alert");
    }

    //endregion

    //region UI Listeners

    private void setListeners() {
        tv_toggle_navigation.setOnClickListener(this);
        tv_navigation_save.setOnClickListener(this);
        tv_navigation_cancel.setOnClickListener(this);
        rl_unit_drop_down.setOnClickListener(this);

        // Consumes every touch by returning true, so the spinner opens only through performClick
        // when the finger lifts, and only once a presenter is set.
        spinner_units.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && mPresenter != null) {
                    spinner_units.performClick();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap on the unit row opens the spinner directly, without the presenter check that the
        // touch listener applies.
        switch (view.getId()) {
            case R.id.tv_toggle_navigation:
                if(mPresenter != null)
                    mPresenter.doEventOnNavigationToggleIconClicked();
                break;
            case R.id.rl_unit_drop_down:
                spinner_units.performClick();
                break;
            case R.id.tv_navigation_save:
                if(mPresenter != null)
                    mPresenter.doEventOnNavigationSaveButtonClicked();
                break;
            case R.id.tv_navigation_cancel:
                if(mPresenter != null)
                    mPresenter.doEventOnNavigationCancelButtonClicked();
                break;

        }
    }

    //endregion

    //region Interaction Listener

    public interface OnFragmentNavigationTrackerInteractionListener {
        /**
         * Receives the saved trip (receipt id, distance, rate, description) when the presenter calls
         * navigateBack.
         */
        void onNavigationSaved(String invoiceUniqueId, String navigationDistance, String navigationRate, String receiptDescription);
    }

    //endregion

}
