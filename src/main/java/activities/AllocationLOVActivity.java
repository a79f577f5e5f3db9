/*
 * Shows a searchable, refreshable list of allocation LOV entries and returns the one the user
 * picks to the calling screen. onCreate reads the intent extras and wires the search box,
 * swipe-to-refresh and the adapter. It then hands the extras to a presenter, which drives this
 * view through the contract methods below: show the list, toggle the loaders, navigate back.
 * Search text goes to the adapter's filter, and the filtered rows come back through
 * mOnListFilteredListener, which redraws the rows and their section headers. A row tap records the
 * choice in both the adapter and the presenter, and the flow ends through navigateBack.
 */
package activities;

import adapters.AllocationLOVRvAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import businesslogic.AllocationLOV.AllocationLOVPresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import custom.ItemDecoration.LOVListSectionItemDecoration;
import custom.UIComponent.widget.DefaultSearchView;

import interfaces.contract.AllocationLOV.AllocationLOVContract;

import java.util.ArrayList;
import java.util.List;

import model.LOV;
import model.LOVSectionHeader;

public class AllocationLOVActivity extends BaseActivity implements AllocationLOVContract.View{
    @BindView(R.id.tv_toolbar_title) TextView tv_title_toolbar;
    @BindView(R.id.toolbar_allocation_lov) Toolbar mToolbar;
    @BindView(R.id.search_view_allocation_lov) DefaultSearchView mSearchView;
    @BindView(R.id.swipe_refresh_layout_allocation_lov) SwipeRefreshLayout swipe_refresh_layout_allocation_lov;
    @BindView(R.id.rv_allocation_lov) RecyclerView rv_allocation_lov;
    @BindView(R.id.pb_circular_loader) ProgressBar pb_circular_loader;

    /**
     * Assigned in onCreate and replaced by setPresenter; every listener checks it for null before
     * calling it.
     */
    private AllocationLOVContract.Presenter mPresenter;
    private AllocationLOVRvAdapter mAllocationLOVRvAdapter;

    /**
     * Kept so the current header decoration can be removed before a new one is added. Without the
     * removal, each new list would stack another set of headers on the rows.
     */
    private LOVListSectionItemDecoration mLOVListSectionItemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the UI
        setContentView(R.layout.activity_allocation_lov);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout; any use of them before this line finds null.
        ButterKnife.bind(this);

        // Get the Intent passed from previous Activity
        Intent intent = getIntent();
        // Every extra is keyed by a string resource, so the calling screen must put it under the
        // same resource string; a missing extra comes back as null here.
        String oraSeq = intent.getStringExtra(getString(R.string.intent_selected_allocation_lov_oraseq));
        String selectedAllocationCode = intent.getStringExtra(getString(R.string.intent_selected_allocation_lov_code));
        String allocationLOVBodyXMLModel = intent.getStringExtra(getString(R.string.intent_allocation_lov_body_xml));
        String allocationlovparamString = intent.getStringExtra(getString(R.string.intent_allocation_lov_param_string));
        ArrayList<String> recentLOVCodes = intent.getStringArrayListExtra(getString(R.string.intent_recent_alloc_lov_code_list_string));
        String allocationTitle = intent.getStringExtra(getString(R.string.intent_allocation_title));

        // Setup the toolbar
        setupToolbar();
        setToolbarTitle(allocationTitle);

        // Setup the windows status bar
        setUpWindowsStatusBar();

        // Setup the listeners
        setUpListeners();

        // Setup the recycler view adapter and assign it to the recycler view
        mAllocationLOVRvAdapter = new AllocationLOVRvAdapter(new ArrayList<>(0), mAllocationLOVListItemListener, mOnListFilteredListener);
        // The adapter is attached before the presenter is built below, so list data that the
        // presenter sends back through this view finds the adapter ready.
        rv_allocation_lov.setAdapter(mAllocationLOVRvAdapter);

        // Set the currently selected allocation LOV against which the selection will be shown
        mAllocationLOVRvAdapter.setSelectedAllocationLOV(selectedAllocationCode);

        // Setup the presenter
        mPresenter = new AllocationLOVPresenterImpl(
                oraSeq,
                selectedAllocationCode,
                allocationLOVBodyXMLModel,
                allocationlovparamString,
                recentLOVCodes,
                this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow counts as a cancel and leaves the exit to the presenter; the
            // event is consumed even when no presenter is set.
            case android.R.id.home:
                if (mPresenter != null) {
                    mPresenter.onAllocationLOVSelectionCancelled();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The presenter is stored before start runs, so anything start triggers through this view
     * already sees mPresenter set.
     */
    @Override
    public void setPresenter(AllocationLOVContract.Presenter presenter) {
        this.mPresenter = presenter;

        mPresenter.start();
    }

    /**
     * The list must hold at least one row, because the first row's recent flag decides whether
     * section headers are drawn. A list that does not start with recent rows gets no headers at
     * all.
     */
    @Override
    public void showAllocationLOVList(List<LOVSectionHeader> allocationLOVSectionHeaders) {
        // Do we have to show Recent headers ?
        boolean showheader = allocationLOVSectionHeaders.get(0).isRecent();

        // Remove any previous section header decorations
        if (mLOVListSectionItemDecoration != null) {
            // The old decoration is removed in every case, so a list without recent rows also
            // clears the headers left by the previous list.
            rv_allocation_lov.removeItemDecoration(mLOVListSectionItemDecoration);
        }

        // Section headers are only needed when the list starts with "Recents"
        if (showheader) {
            // The callback is built over this same list, so the positions the decoration asks
            // about match the adapter's rows; the header height comes from a dimension resource.
            mLOVListSectionItemDecoration = new LOVListSectionItemDecoration(AllocationLOVActivity.this,getResources().getDimensionPixelSize(R.dimen.lov_section_header_height),true,getSectionCallback(
                    allocationLOVSectionHeaders));
            rv_allocation_lov.addItemDecoration(mLOVListSectionItemDecoration);
        }

        // Replace the list data with the new list
        mAllocationLOVRvAdapter.replaceAllocationLOVListData(allocationLOVSectionHeaders);
    }

    /**
     * Builds the callback that the decoration queries for each row. A row starts a section at
     * position 0, or where its recent flag differs from the row above: for flags true, true,
     * false, rows 0 and 2 start sections, with the headers "Recent" and "Others". The captured
     * list must be the one the adapter shows, or the positions point at the wrong rows.
     */
    private LOVListSectionItemDecoration.SectionCallback getSectionCallback(List<LOVSectionHeader> allocationLOVSectionHeaders) {
        return new LOVListSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                boolean result = false;

                // Position 0 always starts a section; a negative position returns false.
                if (position == 0) {
                    result = true;
                } else if (position > 0){
                    result = allocationLOVSectionHeaders.get(position).isRecent() != allocationLOVSectionHeaders.get(position - 1).isRecent();
                }

                return result;

            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // The header text depends only on the row's own flag; both labels are fixed
                // strings, not resources.
                return allocationLOVSectionHeaders.get(position).isRecent() ? "Recent":"Others";
            }
        };
    }

    @Override
    public void showLoadingCircularProgressBar() {
        pb_circular_loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingCircularProgressBar() {
        pb_circular_loader.setVisibility(View.GONE);
    }

    /**
     * Only a completed choice sets RESULT_OK with the chosen LOV under the return key. Otherwise
     * the activity finishes without setting a result, which Android reports to the caller as
     * RESULT_CANCELED.
     */
    @Override
    public void navigateBack(boolean AllocationLOVSelected, LOV selectedAllocationLOV) {
        if (AllocationLOVSelected) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(getString(R.string.return_intent_allocation_lov_selected_lov), selectedAllocationLOV);
            setResult(RESULT_OK,returnIntent);
        }

        finish();
    }

    @Override
    public void showSnackBar(String message) {
        super.showSnackBarWithMessage(message);
    }

    @Override
    public void showSwipeToRefreshProgressIndicator() {
        swipe_refresh_layout_allocation_lov.setRefreshing(true);
    }

    @Override
    public void hideSwipeToRefreshProgressIndicator() {
        swipe_refresh_layout_allocation_lov.setRefreshing(false);
    }

    @Override
    public void toggleSwipeToRefreshMode(boolean status) {
        // Disabling the layout blocks the pull gesture, so no refresh request reaches the
        // presenter while refresh mode is off.
        swipe_refresh_layout_allocation_lov.setEnabled(status);
    }

    // Callbacks for this Activity and its Views

    /************************************************************************************************************
     * @Description : Listener and Callback for Search and Filtering
     ************************************************************************************************************/
    // The Search Query text listener. Invoked whenever , search text changes in search filter.
    private SearchView.OnQueryTextListener mOnSearchQueryTextListener = new SearchView.OnQueryTextListener() {
        // Submitting adds nothing, since filtering already runs on each change; returning false
        // lets the SearchView apply its default submit action.
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String searchText) {
            // setUpListeners runs before the adapter exists, so the null check covers any change
            // fired in between. The text is upper-cased first, so typing "abc" filters by "ABC",
            // and the options menu is rebuilt after each change.
            if (mAllocationLOVRvAdapter != null) {
                mAllocationLOVRvAdapter.getFilter().filter(searchText.toUpperCase());
                invalidateOptionsMenu();
            }

            return false;
        }
    };

    // The Search close listener . Invoked whenever close button is clicked in search filter.
    private SearchView.OnCloseListener mOnSearchCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            // Filtering with an empty string resets the list when the search box closes; returning
            // false lets the SearchView close itself as usual.
            if (mAllocationLOVRvAdapter != null) {
                mAllocationLOVRvAdapter.getFilter().filter("");
            }
            return false;
        }
    };

    /************************************************************************************************************
     * @description Listener and Callback for Allocation LOV list item
     ************************************************************************************************************/
    public interface AllocationLOVListItemListener{
        /**
         * Called by the adapter for a tapped row, with the row's view, its adapter position and
         * its LOV.
         */
        void onAllocationLOVItemClick(View v,int adapterPosition,LOV selectedAllocationLOV);
    }

    private AllocationLOVListItemListener mAllocationLOVListItemListener = new AllocationLOVListItemListener() {
        @Override
        public void onAllocationLOVItemClick(View v, int adapterPosition, LOV selectedAllocationLOV) {
            // The adapter records both the position and the code, so the selection mark moves to
            // the new row. The presenter is told which LOV was picked before it is told the
            // selection is done, so the selection it completes is the new one and not the code
            // passed in the intent.
            mAllocationLOVRvAdapter.setCurrentSelectedItemPosition(adapterPosition);
            mAllocationLOVRvAdapter.setSelectedAllocationLOV(selectedAllocationLOV.getCode());

            if(mPresenter!=null) {
                mPresenter.updateCurrentlySelectedAllocationLOV(selectedAllocationLOV);
                mPresenter.onAllocationLOVSelectionDone();
            }
        }
    };

    /************************************************************************************************************
     * @Description : Listener and Callback for On List Filtered {@link AllocationLOVRvAdapter}
     ************************************************************************************************************/
    public interface OnListFilteredListener {
        /**
         * Called by the adapter once its filter has produced the rows that it now shows.
         */
        public void onListFilteredSuccessfully(List<LOVSectionHeader> filteredLOVSectionHeadersList);
    }

    private OnListFilteredListener mOnListFilteredListener = new OnListFilteredListener() {
        @Override
        public void onListFilteredSuccessfully(List<LOVSectionHeader> filteredLOVSectionHeadersList) {
            // The adapter already holds the filtered data and only needs a redraw. The section
            // headers are placed again over the filtered rows, which are what the list shows.
            if (mLOVListSectionItemDecoration != null) {
                // Headers are rebuilt only when a decoration is already in place, meaning the last
                // full list started with recent rows. A list shown without headers stays without
                // them after filtering.
                rv_allocation_lov.removeItemDecoration(mLOVListSectionItemDecoration);
                mLOVListSectionItemDecoration = new LOVListSectionItemDecoration(AllocationLOVActivity.this, getResources().getDimensionPixelSize(R.dimen.lov_section_header_height), true, getSectionCallback(filteredLOVSectionHeadersList));
                rv_allocation_lov.addItemDecoration(mLOVListSectionItemDecoration);
            }
            // Every row is redrawn, since the filtered set can differ anywhere from the one shown
            // before.
            mAllocationLOVRvAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
    };

    /************************************************************************************************************
     * @Description : Listener and Callback for SwipeRefresh Layout
     ************************************************************************************************************/
    private SwipeRefreshLayout.OnRefreshListener mOnSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The pull indicator is cleared at once, so any progress shown while reloading has to
            // come from the presenter through the loader methods above.
            hideSwipeToRefreshProgressIndicator();

            if (mPresenter != null) {
                mPresenter.refreshAllocationLOVFromServer();
            }
        }
    };

    /**
     * Turns on the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar(){
        // Set the actionbar
        setSupportActionBar(mToolbar);

        // Get reference to the actionbar
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setToolbarTitle(String title) {
        tv_title_toolbar.setText(title);
    }

    private void setUpWindowsStatusBar(){
        // setStatusBarColor exists only from Lollipop (API 21); older devices keep the theme's
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.statusBarColor));
        }
    }

    /**
     * The listener fields are already built here, because field initializers run before onCreate.
     */
    private void setUpListeners() {
        mSearchView.setOnCloseListener(mOnSearchCloseListener);
        mSearchView.setOnQueryTextListener(mOnSearchQueryTextListener);
        swipe_refresh_layout_allocation_lov.setOnRefreshListener(mOnSwipeRefreshListener);
    }
}
