/*
 * Runs the home screen of a receipt app: a tabbed list of receipts by state, a hamburger panel
 * with user details, sign-out and clear-data, a floating add menu for new receipts, and a
 * multi-selection mode for deleting receipts. It implements HomeContract.View, so the presenter
 * drives the list, the labels, the progress snackbar and navigation through the overridden view
 * methods, and the activity forwards user events back to mPresenter. The three flags isFABOpen,
 * isHamburgerViewOpen and isInMultiSelectionMode record which overlay is active; the click
 * handlers and onBackPressed read them to decide what to open or close. New receipts come from the
 * scanner, the navigation screen or the invoice button; each is added to the presenter's stack and
 * then opened in ReceiptDetailActivity, whose result triggers a list refresh.
 */
package activities;

import adapters.ReceiptListRvAdapter;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import businesslogic.Home.HomePresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cmic.expense.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;
import custom.UIComponent.widget.AllocationSearchView;
import custom.UIComponent.widget.ProgressBarSnackbar;

import interfaces.contract.Home.HomeContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.OCRFields;
import model.Receipt;

import ocr.ScanActivity;
import ocr.ScanConstants;

import util.Constants.ApplicationConstants;
import util.DateUtils;

public class HomeActivity extends BaseActivity implements HomeContract.View {

    @BindView(R.id.tv_icon_hamburger)
    TextView tv_icon_hamburger;

    @BindView(R.id.tv_user_initial)
    TextView tv_user_initial;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_document_type)
    TextView tv_document_type;

    @BindView(R.id.tv_emp_bp_details)
    TextView tv_emp_bp_details;

    @BindView(R.id.rl_sign_out)
    RelativeLayout rl_sign_out;

    @BindView(R.id.rl_clear_data)
    RelativeLayout rl_clear_data;

    @BindView(R.id.tab_layout_home)
    TabLayout tab_layout_home;

    @BindView(R.id.rv_receipt_list)
    RecyclerView rv_receipt_list;
    @BindView(R.id.toolbar_home)
    Toolbar toolbar_home;

    @BindView(R.id.search_view_home)
    AllocationSearchView search_view_home;

    /**
     * Slide-down hamburger panel holding the user details and the sign-out and clear-data rows;
     * showHamburgerView and hideHamburgerView animate it.
     */
    @BindView(R.id.container_view_home_hamburger)
    ViewGroup container_view_home_hamburger;

    /**
     * Bar shown in place of the toolbar content while multi-selection mode is on; it holds the
     * back icon, the selected count, the select-all box and its own search view.
     */
    @BindView(R.id.container_action_mode_home)
    ViewGroup container_action_mode_home;

    @BindView(R.id.tv_icon_action_mode_back)
    TextView tv_icon_action_mode_back;

    @BindView(R.id.tv_receipt_selected_count)
    TextView tv_receipt_selected_count;

    @BindView(R.id.chkBox_select_all)
    CheckBox chkBox_select_all;

    @BindView(R.id.search_view_action_mode_home)
    AllocationSearchView search_view_action_mode_home;

    @BindView(R.id.tv_icon_multi_check)
    TextView tv_icon_multi_check;

    /**
     * Dim layer shown behind the open hamburger panel; tapping it closes the panel through
     * onTransparentViewClicked.
     */
    @BindView(R.id.view_transparent)
    View view_transparent;

    /**
     * Backdrop shown while the FAB menu is open; tapping it closes the menu through
     * onFabMenuBackgroundViewClicked.
     */
    @BindView(R.id.view_background_fab_home)
    View view_background_fab_home;

    @BindView(R.id.cl_home_root)
    CoordinatorLayout cl_home_root;

    @BindView(R.id.fab_home_add)
    FloatingActionButton fab_home_add;

    @BindView(R.id.fab_home_camera)
    FloatingActionButton fab_home_camera;

    @BindView(R.id.fab_home_invoice)
    FloatingActionButton fab_home_invoice;

    @BindView(R.id.fab_home_location)
    FloatingActionButton fab_home_location;

    @BindView(R.id.fab_home_upload)
    FloatingActionButton fab_home_upload;

    @BindView(R.id.fab_home_delete)
    FloatingActionButton fab_home_delete;

    @BindView(R.id.tv_lbl_no_receipt)
    TextView tv_lbl_no_receipt;
    /**
     * Request code for the ScanActivity result; onActivityResult reads the OCR fields and the
     * invoice id only when it sees this code.
     */
    private final int REQUEST_CODE = 19;

    /**
     * Codes that tell onActivityResult which started activity is returning: receipt detail (1) or
     * navigation expense (2).
     */
    private final int INTENT_RECEIPT_DETAIL_REQUEST_CODE = 1;
    private final int INTENT_NAVIGATION_EXPENSE_REQUEST_CODE = 2;
    /**
     * Codes matched in onRequestPermissionsResult to resume the flow that asked for permission: 11
     * continues to the scanner, 12 to the navigation screen.
     */
    private final int REQUEST_PERMISSION_CAMERA_CODE = 11;
    private final int REQUEST_PERMISSION_LOCATION_CODE = 12;

    /**
     * Set from the HomePresenterImpl built in onCreate and again by setPresenter; every presenter
     * call in this class checks it for null first.
     */
    private HomeContract.Presenter mPresenter;

    private ReceiptListRvAdapter mReceiptListRvAdapter;
    private ProgressBarSnackbar mProgressBarSnackbar;

    /**
     * Overlay state flags; onBackPressed closes them in this order (FAB menu, hamburger panel,
     * selection mode) before it falls back to the logout prompt.
     */
    private boolean isFABOpen = false;
    private boolean isHamburgerViewOpen = false;
    private boolean isInMultiSelectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must run before any setup below, because the toolbar, status bar and listener
        // setup all use the @BindView fields.
        ButterKnife.bind(this);

        setupToolbar();
        setUpWindowsStatusBar();
        setUpListeners();

        // The progress snackbar is made once with an indefinite length, so after
        // showProgressbarSnackBar it stays on screen until hideProgressbarSnackBar dismisses it.
        mProgressBarSnackbar = ProgressBarSnackbar.make(cl_home_root, Snackbar.LENGTH_INDEFINITE);

        // The adapter starts with an empty list and is attached before the presenter is built, so
        // any view callback the presenter makes while it starts, such as showReceiptList, finds
        // mReceiptListRvAdapter already set.
        mReceiptListRvAdapter = new ReceiptListRvAdapter(new ArrayList<>(0), mOnReceiptListItemClickListener, mOnReceiptListSearchedListener);

        rv_receipt_list.setAdapter(mReceiptListRvAdapter);

        // The presenter starts with the "Capture" state, the same state the invoice, scan and
        // navigation flows give to new receipts.
        mPresenter = new HomePresenterImpl(this, "Capture");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar_home);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Both flags are turned off so the action bar shows no home or up arrow; the hamburger
            // icon in the layout takes that place.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }


    private void setUpWindowsStatusBar() {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }
    }

    /**
     * Both search views feed the same adapter filter; the action-mode one is used while
     * multi-selection is on, the home one otherwise.
     */
    private void setUpListeners() {
        tab_layout_home.addOnTabSelectedListener(mOnHomeTabSelectedListener);

        search_view_action_mode_home.setOnSearchClickListener(mActionModeSearchViewClickListener);
        search_view_action_mode_home.setOnCloseListener(mActionModeSearchViewCloseListener);
        search_view_action_mode_home.setOnQueryTextListener(mOnActionModeSearchQueryTextListener);

        search_view_home.setOnSearchClickListener(mHomeSearchViewClickListener);
        search_view_home.setOnCloseListener(mHomeSearchViewCloseListener);
        search_view_home.setOnQueryTextListener(mOnHomeSearchQueryTextListener);
    }

    /**
     * Each keystroke and each submit re-filters the adapter with the full query text; returning
     * false leaves the SearchView's default handling in place.
     */
    private SearchView.OnQueryTextListener mOnHomeSearchQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String text) {
            if (mReceiptListRvAdapter != null)
                mReceiptListRvAdapter.getFilter().filter(text);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (mReceiptListRvAdapter != null)
                mReceiptListRvAdapter.getFilter().filter(newText);
            return false;
        }
    };

    /**
     * Opening the home search closes the hamburger panel first, then clears focus and applies the
     * search background that the close listener removes again.
     */
    private View.OnClickListener mHomeSearchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isHamburgerViewOpen) {
                hideHamburgerView();
            }
            search_view_home.clearFocus();
            search_view_home.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_search_view_home));
        }
    };

    private SearchView.OnCloseListener mHomeSearchViewCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            search_view_home.setBackground(null);
            return false;
        }
    };

    /**
     * Same filtering as the home search listener, applied while the action-mode search view is in
     * use.
     */
    private SearchView.OnQueryTextListener mOnActionModeSearchQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String text) {
            if (mReceiptListRvAdapter != null)
                mReceiptListRvAdapter.getFilter().filter(text);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (mReceiptListRvAdapter != null)
                mReceiptListRvAdapter.getFilter().filter(newText);
            return false;
        }
    };

    /**
     * Gives the action-mode search view the same background as the home search view; its close
     * listener removes it again.
     */
    private View.OnClickListener mActionModeSearchViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            search_view_action_mode_home.clearFocus();
            search_view_action_mode_home.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_search_view_home));
        }
    };

    private SearchView.OnCloseListener mActionModeSearchViewCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            search_view_action_mode_home.setBackground(null);
            return false;
        }
    };

    private void navigateToNavigationExpenseActivity() {
        startActivityForResult(new Intent(HomeActivity.this, NavigationExpenseActivity.class), INTENT_NAVIGATION_EXPENSE_REQUEST_CODE);
    }

    /**
     * The request is made only when neither fine nor coarse location is granted; if either one is
     * granted the navigation screen opens at once, and a later grant of fine location opens it
     * from onRequestPermissionsResult.
     */
    private void requestLocationPermissions() {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION_CODE);
        } else {
            navigateToNavigationExpenseActivity();
        }
    }

    /**
     * Both camera and storage permission must already be granted for the scan to start here; if
     * either is missing both are requested under REQUEST_PERMISSION_CAMERA_CODE and
     * onRequestPermissionsResult starts the scan.
     */
    private void requestCameraPermissions() {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA_CODE);
        } else {
            startScan();
        }
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            startScan();
        }
    }


    /**
     * The extra tells ScanActivity to open the camera; the result comes back under REQUEST_CODE
     * and becomes a "DefaultReceipts" receipt in onActivityResult.
     */
    private void startScan() {
        Intent i = new Intent(HomeActivity.this, ScanActivity.class);
        int openPreferenceType = ScanConstants.OPEN_CAMERA; //Intent from Home Activity
        i.putExtra("open_intent_preference", openPreferenceType);
        startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * The panel is made fully transparent before it fades in to alpha 1 and slides to translationY
     * 0 over 200 ms; clearing the listener stops the end callback from the last hide, which would
     * set the panel GONE, from firing when this animation ends.
     */
    private void showHamburgerView() {
        isHamburgerViewOpen = true;
        container_view_home_hamburger.setVisibility(View.VISIBLE);
        container_view_home_hamburger.setAlpha(0f);
        container_view_home_hamburger.animate().translationY(0).setDuration(200).alpha(1f).setListener(null);
        view_transparent.setVisibility(View.VISIBLE);
    }

    /**
     * The panel slides up by its own height while fading out; only when that ends are the panel
     * and the dim layer set GONE, so a tap on the dim layer during the animation still reaches
     * onTransparentViewClicked.
     */
    private void hideHamburgerView() {
        isHamburgerViewOpen = false;
        container_view_home_hamburger.animate().translationY(-container_view_home_hamburger.getHeight()).alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container_view_home_hamburger.setVisibility(View.GONE);
                view_transparent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The three action buttons are made visible at the add button's place and then slide up by
     * three growing offsets (standard_60, standard_110, standard_160), stacking camera, location
     * and invoice above it, while the add icon turns 45 degrees.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fab_home_camera.setVisibility(View.VISIBLE);
        fab_home_invoice.setVisibility(View.VISIBLE);
        fab_home_location.setVisibility(View.VISIBLE);
        view_background_fab_home.setVisibility(View.VISIBLE);

        fab_home_add.animate().rotationBy(45);
        fab_home_camera.animate().translationY(-getResources().getDimension(R.dimen.standard_60));
        fab_home_location.animate().translationY(-getResources().getDimension(R.dimen.standard_110));
        fab_home_invoice.animate().translationY(-getResources().getDimension(R.dimen.standard_160));
    }

    /**
     * All buttons slide back to translationY 0 and the add icon returns to 0 degrees; the backdrop
     * is hidden at once, the three buttons only when the invoice animation ends.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        view_background_fab_home.setVisibility(View.GONE);
        fab_home_add.animate().rotation(0);
        fab_home_camera.animate().translationY(0);
        fab_home_location.animate().translationY(0);
        fab_home_invoice.animate().translationY(0);
        // The listener stays on the invoice button's animator, so it also runs when showFABMenu's
        // animation ends; the isFABOpen check keeps the buttons visible in that case and when the
        // menu is reopened before the close animation finishes.
        fab_home_invoice.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isFABOpen) {
                    fab_home_camera.setVisibility(View.GONE);
                    fab_home_location.setVisibility(View.GONE);
                    fab_home_invoice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @OnClick(R.id.tv_icon_hamburger)
    public void onHamburgerIconClicked() {
        if (!isHamburgerViewOpen) {
            showHamburgerView();
        } else {
            hideHamburgerView();
        }
    }

    /**
     * Enters multi-selection mode: the action-mode search is reset, the counter starts at 0, the
     * adapter switches mode, the tabs and add-menu buttons are hidden, and delete and upload are
     * shown.
     */
    @OnClick(R.id.tv_icon_multi_check)
    public void onMultiCheckIconClicked() {
        if (isHamburgerViewOpen) {
            hideHamburgerView();
        }
        search_view_action_mode_home.setQuery("", false);
        search_view_action_mode_home.setIconified(true);

        //Show action mode
        isInMultiSelectionMode = true;
        tv_receipt_selected_count.setText(String.format(Locale.getDefault(), "%d %s", 0, getString(R.string.title_selected)));
        mReceiptListRvAdapter.updateMultiSelectionMode(isInMultiSelectionMode);
        container_action_mode_home.setVisibility(View.VISIBLE);
        //Hide views
        tab_layout_home.setVisibility(View.GONE);
        fab_home_invoice.setVisibility(View.GONE);
        fab_home_location.setVisibility(View.GONE);
        fab_home_add.setVisibility(View.GONE);
        fab_home_camera.setVisibility(View.GONE);

        fab_home_delete.setVisibility(View.VISIBLE);
        fab_home_upload.setVisibility(View.VISIBLE);

        // If the box was left checked, unchecking it fires onSelectAllChecked, which clears the
        // adapter's selection; if it was already unchecked nothing fires.
        chkBox_select_all.setChecked(false);
    }

    /**
     * Runs on every change of the select-all box, including the programmatic ones in
     * onMultiCheckIconClicked.
     */
    @OnCheckedChanged(R.id.chkBox_select_all)
    public void onSelectAllChecked() {
        if (chkBox_select_all.isChecked()) {
            mReceiptListRvAdapter.selectAllReceipt();
        } else {
            mReceiptListRvAdapter.clearAllReceiptSelection();
        }
    }

    /**
     * Leaves multi-selection mode by undoing onMultiCheckIconClicked; the selection is cleared
     * before the adapter leaves the mode, and the home search is reset. It is also called after
     * delete and from onBackPressed.
     */
    @OnClick(R.id.tv_icon_action_mode_back)
    public void onActionModeBackButtonClicked() {
        // hide action mode
        isInMultiSelectionMode = false;
        mReceiptListRvAdapter.clearAllReceiptSelection();
        mReceiptListRvAdapter.updateMultiSelectionMode(isInMultiSelectionMode);
        container_action_mode_home.setVisibility(View.GONE);
        //Show views
        tab_layout_home.setVisibility(View.VISIBLE);
        // The camera, location and invoice buttons are set visible here with whatever translation
        // they last had; after closeFABMenu that is 0, so they sit under the add button.
        fab_home_invoice.setVisibility(View.VISIBLE);
        fab_home_location.setVisibility(View.VISIBLE);
        fab_home_add.setVisibility(View.VISIBLE);
        fab_home_camera.setVisibility(View.VISIBLE);

        fab_home_delete.setVisibility(View.GONE);
        fab_home_upload.setVisibility(View.GONE);

        search_view_home.setQuery("", false);
        search_view_home.setIconified(true);
    }

    /**
     * Callback the adapter receives for search results; the instance passed in onCreate does
     * nothing with the list.
     */
    public interface OnReceiptListSearchListener {
        void onReceiptListSearched(List<Receipt> receiptList);
    }

    private OnReceiptListSearchListener mOnReceiptListSearchedListener = receiptList -> {
    };

    /**
     * Callbacks the adapter uses to report a tapped receipt and changes to its selection.
     */
    public interface OnReceiptListItemClickListener {
        void onReceiptItemClicked(int position, Receipt receipt);

        void updateSelectedReceiptCount();
    }

    private OnReceiptListItemClickListener mOnReceiptListItemClickListener = new OnReceiptListItemClickListener() {
        @Override
        public void onReceiptItemClicked(int position, Receipt receipt) {
            navigateToReceiptDetailActivity(receipt.getReceiptUniqueId(), receipt.getReceiptState(), receipt.getReceiptType());
        }

        // Only counts while multi-selection mode is on; with three ids in the adapter's selected
        // set the label reads "3 " followed by the title_selected string.
        @Override
        public void updateSelectedReceiptCount() {
            if (isInMultiSelectionMode) {
                Set<String> selectedReceiptUniqueIdList = mReceiptListRvAdapter.getSelectedReceiptUniqueId();
                tv_receipt_selected_count.setText(String.format(Locale.getDefault(), "%d %s", selectedReceiptUniqueIdList.size(), getString(R.string.title_selected)));
            }
        }
    };

    /**
     * The tab position is mapped to a receipt state through sTabPositionReceiptStatesHashMap; a
     * position with no entry is ignored, so the indicator colour and the presenter's state stay
     * unchanged.
     */
    private TabLayout.OnTabSelectedListener mOnHomeTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String tabState = ApplicationConstants.sTabPositionReceiptStatesHashMap.get(tab.getPosition());
            if (tabState != null)
                doEventOnTabSelected(tabState);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Sign-out only opens a confirmation; the logout itself runs in mLogoutDialogClickListener
     * when the user confirms.
     */
    @OnClick(R.id.rl_sign_out)
    public void onSignOutButtonClicked() {
        showConfirmAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_logout), getString(R.string.YES), getString(R.string.NO), mLogoutDialogClickListener);
    }

    @OnClick(R.id.rl_clear_data)
    public void onClearDataButtonClicked() {
        showConfirmAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_clear_data), getString(R.string.YES), getString(R.string.NO), mClearDataDialogClickListener);
    }

    @OnClick(R.id.view_transparent)
    public void onTransparentViewClicked() {
        if (isHamburgerViewOpen) {
            hideHamburgerView();
        }
    }

    /**
     * Toggles the add menu; when opening it any open hamburger panel is closed first so the two
     * overlays never show together.
     */
    @OnClick(R.id.fab_home_add)
    public void onFabAddButtonClicked() {
        if (!isFABOpen) {
            if (isHamburgerViewOpen) {
                hideHamburgerView();
            }
            showFABMenu();
        } else {
            closeFABMenu();
        }
    }

    /**
     * The menu closes before the permission check, so it is already animating away when the
     * scanner or the permission prompt opens.
     */
    @OnClick(R.id.fab_home_camera)
    public void onFabCameraButtonClicked() {
        closeFABMenu();
        requestCameraPermissions();
    }

    @OnClick(R.id.fab_home_location)
    public void onFabLocationButtonClicked() {
        closeFABMenu();
        requestLocationPermissions();
    }

    /**
     * Creates a manual receipt without leaving the screen for any input and opens it straight in
     * the detail screen.
     */
    @OnClick(R.id.fab_home_invoice)
    public void onFabInvoiceButtonClicked() {
        closeFABMenu();

        // The id is the current time as a 14-digit yyyyMMddHHmmss string, the same id that is then
        // passed to the detail screen.
        String invoiceUniqueId = DateUtils.formatDate(DateUtils.getCurrentDate(), DateUtils.getSimpleDateFormat("yyyyMMddHHmmss"));
        // From the other call sites the arguments are id, state, type, total, tax code, tax
        // amount, subtotal, distance, rate, description and date; a manual receipt starts with
        // total "0", empty tax fields, "0.00" distance and rate, and no date.
        if (mPresenter != null)
            mPresenter.addReceiptToStack(invoiceUniqueId, "Capture", "ManualNavigationReceipts", String.valueOf(0), "", "", "", "0.00", "0.00", "", null);
        navigateToReceiptDetailActivity(invoiceUniqueId, "Capture", "ManualNavigationReceipts");
    }

    @OnClick(R.id.fab_home_upload)
    public void onFabUploadButtonClicked() {

    }

    /**
     * The selected ids are passed to the presenter before onActionModeBackButtonClicked clears the
     * adapter's selection.
     */
    @OnClick(R.id.fab_home_delete)
    public void onFabDeleteButtonClicked() {
        if (mPresenter != null)
            mPresenter.doEventOnReceiptDeleteFabButtonClicked(mReceiptListRvAdapter.getSelectedReceiptUniqueId());
        onActionModeBackButtonClicked();
    }

    @OnClick(R.id.view_background_fab_home)
    public void onFabMenuBackgroundViewClicked() {
        if (isFABOpen) {
            closeFABMenu();
        }
    }

    @Override
    public void showProgressbarSnackBar(String alertMessage) {
        mProgressBarSnackbar.setText(alertMessage);
        mProgressBarSnackbar.show();
    }

    @Override
    public void hideProgressbarSnackBar() {
        mProgressBarSnackbar.dismiss();
    }

    @Override
    public void showAlertMessageSnackbar(String alertMessage) {
        super.showSnackBarWithMessage(alertMessage);
    }

    @Override
    public void setHVUserInitialsValue(String initials) {
        tv_user_initial.setText(initials);
    }

    @Override
    public void setHVUserName(String userFullName) {
        tv_name.setText(userFullName);
    }

    @Override
    public void setHVDocumentType(String documentTypeTitle) {
        tv_document_type.setText(documentTypeTitle);
    }

    @Override
    public void setHVEmpBpDetails(String empBPDetails) {
        tv_emp_bp_details.setText(empBPDetails);
    }

    /**
     * Does not move the TabLayout's selection; it applies the same indicator colour, multi-check
     * state and search reset as a tap on a tab and tells the presenter the new state.
     */
    @Override
    public void selectTab(String receiptState) {
        doEventOnTabSelected(receiptState);
    }

    /**
     * Only "Capture", "Validate" and "Submitted" set a message; for any other state the label is
     * still made visible with whatever text it held before.
     */
    @Override
    public void showNoReceiptTextView(String receiptState) {
        tv_lbl_no_receipt.setVisibility(View.VISIBLE);
        switch (receiptState) {
            case "Capture":
                tv_lbl_no_receipt.setText(getString(R.string.no_receipt_capture));
                break;

            case "Validate":
                tv_lbl_no_receipt.setText(getString(R.string.no_receipt_validate));
                break;

            case "Submitted":
                tv_lbl_no_receipt.setText(getString(R.string.no_receipt_submitted));
                break;
        }
    }

    @Override
    public void hideNoReceiptTextView() {
        tv_lbl_no_receipt.setVisibility(View.GONE);
    }

    /**
     * Finishing is the only exit from this screen that the presenter triggers.
     */
    @Override
    public void popUpActivityFromStack() {
        this.finish();
    }

    /**
     * The state is passed along with the list so the adapter knows which tab's receipts it holds.
     */
    @Override
    public void showReceiptList(List<Receipt> receiptList, String receiptState) {
        mReceiptListRvAdapter.replaceReceiptListData(receiptState, receiptList);
    }

    /**
     * The three extras use keys from string resources, and the detail screen is started for a
     * result so onActivityResult can refresh the list under INTENT_RECEIPT_DETAIL_REQUEST_CODE.
     */
    @Override
    public void navigateToReceiptDetailActivity(String receiptUniqueId, String receiptState, String receiptType) {
        Intent i = new Intent(HomeActivity.this, ReceiptDetailActivity.class);
        i.putExtra(getString(R.string.intent_current_receipt_tab_state), receiptState);
        i.putExtra(getString(R.string.intent_current_receipt_unique_id), receiptUniqueId);
        i.putExtra(getString(R.string.intent_current_receipt_type), receiptType);
        startActivityForResult(i, INTENT_RECEIPT_DETAIL_REQUEST_CODE);
    }

    /**
     * Assigning also starts the presenter; a null presenter is stored but not started.
     */
    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.start();
        }
    }


    /**
     * On confirm the presenter ends the session; on cancel only the dialog is closed and the user
     * stays on this screen.
     */
    public final AlertDialogConfirmationFragment.OnDialogFragmentClickListener mLogoutDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {

        @Override
        public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
            if (mPresenter != null)
                mPresenter.logoutCurrentSession();
        }

        @Override
        public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
            dialog.cancel();
        }
    };

    /**
     * On confirm the presenter clears the data and the hamburger panel, from which clear-data is
     * reached, is closed.
     */
    public final AlertDialogConfirmationFragment.OnDialogFragmentClickListener mClearDataDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {

        @Override
        public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
            if (mPresenter != null)
                mPresenter.clearAllData();
            hideHamburgerView();
        }

        @Override
        public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
            dialog.cancel();
        }
    };

    /**
     * Each confirmation is shown as a dialog fragment under the tag "fragment_alert", with the
     * given listener handling both buttons.
     */
    private void showConfirmAlertDialog(String title, String message, String positiveBtnText, String negativeBtnText, AlertDialogConfirmationFragment.OnDialogFragmentClickListener listener) {
        FragmentManager fm = getSupportFragmentManager();
        AlertDialogConfirmationFragment alertDialog = AlertDialogConfirmationFragment.newInstance("", title, message, R.style.AppAlertDialogTheme, positiveBtnText, negativeBtnText);
        alertDialog.setDialogFragmentClickListener(listener);
        alertDialog.show(fm, "fragment_alert");
    }

    /**
     * Shared by tab taps and by the presenter's selectTab. The state picks the indicator colour
     * from sReceiptDefaultColorHashMap, with colorAccent when there is no entry; the multi-check
     * icon works only on "Capture", so for "Validate" it is disabled. The home search is collapsed
     * so an old filter does not carry over to the new tab.
     */
    private void doEventOnTabSelected(String receiptState) {
        final Integer resId = ApplicationConstants.sReceiptDefaultColorHashMap.get(receiptState);
        int drawableResId = R.color.colorAccent;
        if (resId != null)
            drawableResId = resId.intValue();

        tab_layout_home.setSelectedTabIndicatorColor(ContextCompat.getColor(tab_layout_home.getContext(), drawableResId));

        if (receiptState.equals("Capture")) {
            tv_icon_multi_check.setEnabled(true);
            tv_icon_multi_check.setClickable(true);
        } else {
            tv_icon_multi_check.setEnabled(false);
            tv_icon_multi_check.setClickable(false);
        }

        search_view_home.clearFocus();
        search_view_home.setIconified(true);

        if (mPresenter != null)
            mPresenter.updateReceiptTabState(receiptState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so backing out of the scanner, the navigation screen or
        // the detail screen changes nothing here.
        if (resultCode == RESULT_OK) {
            // Any exception thrown while reading the returned extras or calling the presenter is
            // caught and printed, so the activity keeps running.
            try {

                // A scan result becomes a "DefaultReceipts" receipt built from the OCR total,
                // first tax code and amount, subtotal, description and date, with no distance or
                // rate, and then opens in the detail screen.
                if (requestCode == REQUEST_CODE) {
                    OCRFields ocr = (OCRFields) data.getSerializableExtra(getString(R.string.ocr_values_object));
                    String invoiceUniqueId = data.getStringExtra("invoiceUniqueId");
                    if (mPresenter != null)
                        mPresenter.addReceiptToStack(invoiceUniqueId, "Capture", "DefaultReceipts", ocr.getTotalValue(), ocr.getTaxCode1(), ocr.getTaxAmount1(), ocr.getSubTotalAmount(), null, null, ocr.getDescriptionValue(), ocr.getDateValue());
                    navigateToReceiptDetailActivity(invoiceUniqueId, "Capture", "DefaultReceipts");
                } else if (requestCode == INTENT_NAVIGATION_EXPENSE_REQUEST_CODE) {
                    String invoiceUniqueId = data.getStringExtra(getString(R.string.return_intent_invoice_unique_id));
                    String distance = data.getStringExtra(getString(R.string.return_intent_navigation_distance));
                    String rate = data.getStringExtra(getString(R.string.return_intent_navigation_rate));
                    String receiptDescription = data.getStringExtra(getString(R.string.return_intent_receipt_description));
                    if (mPresenter != null)
                        mPresenter.addReceiptToStack(invoiceUniqueId, "Capture", "NavigationReceipts", String.valueOf(0), "", "", "", distance, rate, receiptDescription, null);
                    navigateToReceiptDetailActivity(invoiceUniqueId, "Capture", "NavigationReceipts");
                } else if (requestCode == INTENT_RECEIPT_DETAIL_REQUEST_CODE) {
                    String invoiceUniqueId = data.getStringExtra(getString(R.string.intent_current_receipt_unique_id));
                    String oldReceiptState = data.getStringExtra(getString(R.string.intent_current_receipt_tab_state));
                    if (mPresenter != null)
                        mPresenter.refreshReceiptList(oldReceiptState);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each press closes one layer at a time, FAB menu first, then hamburger panel, then selection
     * mode; only with none open does it offer the logout confirmation instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (isFABOpen) {
            closeFABMenu();
        } else if (isHamburgerViewOpen) {
            hideHamburgerView();
        } else if (isInMultiSelectionMode) {
            onActionModeBackButtonClicked();
        } else {
            showConfirmAlertDialog(getString(R.string.app_name), getString(R.string.alert_message_logout), getString(R.string.YES), getString(R.string.NO), mLogoutDialogClickListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case resumes the flow that asked for permission: the scanner needs both camera and
        // storage granted, the navigation screen only fine location.
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        startScan();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.CAMERA);
                    }
                }
                break;

            case REQUEST_PERMISSION_LOCATION_CODE:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        navigateToNavigationExpenseActivity();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
                break;
            default:
                break;
        }
    }

}
