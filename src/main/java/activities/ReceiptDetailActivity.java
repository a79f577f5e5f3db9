/*
 * Shows one expense receipt for viewing or editing and passes every user action on to a presenter,
 * which updates the screen through the view methods below. onCreate reads the tab state, unique id
 * and receipt type from the launching intent and finishes at once if either of the first two is
 * missing; otherwise it builds the presenter, and setPresenter starts any presenter it is given.
 * Field edits go out through text watchers as raw strings, the five numeric fields are rounded to
 * two decimals when they lose focus, and onPause asks the presenter to save. Confirmation dialogs,
 * the date picker and child screens report back through string tags or request codes, and each tag
 * or code leads to one presenter call.
 */
package activities;

import adapters.AllocationTableRvAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import businesslogic.Attachment.FragmentInvoiceAttachmentPresenterImpl;
import businesslogic.ReceiptDetail.ReceiptDetailPresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cmic.expense.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;
import custom.UIComponent.Dialogs.AlertDialogMessageFragment;
import custom.UIComponent.Dialogs.CircularProgressDialog;
import custom.UIComponent.Pickers.DatePickerDialogFragment;
import custom.UIComponent.widget.ProgressBarSnackbar;

import fragments.FragmentInvoiceAttachmentViewPager;

import interfaces.contract.ReceiptDetail.ReceiptDetailContract;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.AllocationTableData;

import util.ActivityUtils;
import util.ScreenUtils;

/**
 * Serves as the view in the receipt detail contract, as the cancel listener for the PDF progress
 * dialog, and as the host callback for the attachment pager fragment. Almost every view method
 * only changes visibility, text, colours or the enabled state of bound views.
 */
public class ReceiptDetailActivity extends BaseActivity implements ReceiptDetailContract.View,
        DialogInterface.OnCancelListener,
        FragmentInvoiceAttachmentViewPager.FragmentAttachmentViewPagerInteractionListener {


    /**
     * Callback for rows of the allocation table, where each event carries the row id as a string.
     * The activity's implementation passes both events to the presenter and drops them while no
     * presenter is set.
     */
    public interface OnAllocationTableRowEventListener {
        void onAllocationItemDeleted(String id);
        void onAllocationItemClicked(String id);
    }

    /**
     * onActivityResult tells child screens apart by these request codes, so the two values must
     * stay distinct. An OK result under code 0 calls start() on the presenter again, while code 1
     * only refreshes the allocation table.
     */
    private static final int INTENT_ADD_ATTACHMENT_ACTIVITY_REQUEST_CODE = 0;
    private final int INTENT_ADD_ALLOCATION_REQUEST_CODE = 1;

    /**
     * Root coordinator layout that anchors the indefinite progress snackbar created in onCreate.
     */
    @BindView(R.id.cl_capture_receipt_detail_root)
    CoordinatorLayout cl_capture_receipt_detail_root;

    @BindView(R.id.rl_rcp_document_type)
    RelativeLayout rl_rcp_document_type;

    @BindView(R.id.pb_receipt_refresh_document_type)
    ProgressBar pb_receipt_refresh_document_type;

    @BindView(R.id.tv_rcp_value_document_type)
    TextView tv_rcp_value_document_type;

    @BindView(R.id.et_rcp_value_vendor)
    EditText et_rcp_value_vendor;

    @BindView(R.id.et_rcp_value_invoice_number)
    EditText et_rcp_value_invoice_number;

    @BindView(R.id.et_rcp_value_subtotal_amount)
    EditText et_rcp_value_subtotal_amount;

    @BindView(R.id.rl_rcp_value_subtotal_amount)
    RelativeLayout rl_rcp_value_subtotal_amount;

    @BindView(R.id.et_rcp_value_invoice_amount)
    EditText et_rcp_value_invoice_amount;

    @BindView(R.id.rl_rcp_value_invoice_amount)
    RelativeLayout rl_rcp_value_invoice_amount;

    @BindView(R.id.et_rcp_value_tax)
    EditText et_rcp_value_tax;

    @BindView(R.id.rl_rcp_value_tax)
    RelativeLayout rl_rcp_value_tax;

    @BindView(R.id.tv_rcp_tax)
    TextView tv_rcp_tax;

    @BindView(R.id.tv_rcp_value_date)
    TextView tv_rcp_value_date;

    @BindView(R.id.ll_rcp_navigation_views)
    LinearLayout ll_rcp_navigation_views;

    @BindView(R.id.rl_navigation_value_rate)
    RelativeLayout rl_navigation_value_rate;

    @BindView(R.id.et_navigation_rate_value)
    EditText et_navigation_rate_value;

    @BindView(R.id.et_navigation_distance)
    EditText et_navigation_distance;

    @BindView(R.id.et_rcp_value_description)
    EditText et_rcp_value_description;

    @BindView(R.id.rl_allocation)
    RelativeLayout rl_allocation;

    @BindView(R.id.tv_rcp_allocation)
    TextView tv_rcp_allocation;

    @BindView(R.id.pb_download_allocation)
    ProgressBar pb_download_allocation;

    @BindView(R.id.toolbar_receipt_detail)
    Toolbar toolbar_receipt_detail;

    @BindView(R.id.tv_receipt_toolbar_title)
    TextView tv_receipt_toolbar_title;

    @BindView(R.id.rl_upload_capture_receipt)
    RelativeLayout rl_upload_capture_receipt;

    @BindView(R.id.ib_upload_capture_receipt)
    ImageView ib_upload_capture_receipt;

    @BindView(R.id.pb_upload_capture_receipt)
    ProgressBar pb_upload_capture_receipt;

    @BindView(R.id.fab_add_attachment)
    FloatingActionButton fab_add_attachment;

    /**
     * Submit control, shown only in the Created and Validate states. setFabSubmitText sets its
     * label.
     */
    @BindView(R.id.fab_btn_submit)
    TextView fab_btn_submit;

    /**
     * In Capture this frame holds the attachment pager fragment. container_default_attachment_view
     * instead shows one preview image with a count. Each known tab state shows one of the two and
     * hides the other.
     */
    @BindView(R.id.fl_capture_attachment_view)
    FrameLayout fl_capture_attachment_view;

    @BindView(R.id.container_default_attachment_view)
    ViewGroup container_default_attachment_view;

    @BindView(R.id.iv_default_attachment_view)
    ImageView iv_default_attachment_view;

    @BindView(R.id.tv_count_attachment)
    TextView tv_count_attachment;

    @BindView(R.id.rv_allocation)
    RecyclerView rv_allocation;

    @BindView(R.id.sv_receipt_detail)
    ScrollView sv_receipt_detail;

    @BindView(R.id.rl_rcp_card_number)
    RelativeLayout rl_rcp_card_number;

    @BindView(R.id.tv_rcp_value_card_number)
    TextView tv_rcp_value_card_number;

    @BindView(R.id.tv_icon_refresh_document_type)
    TextView tv_icon_refresh_document_type;

    @BindView(R.id.tv_icon_back)
    TextView tv_icon_back;

    /**
     * Starts with an empty list in onCreate and is refilled by showAllocationTableData.
     */
    private AllocationTableRvAdapter mAllocationTableRvAdapter;

    /**
     * Null until the end of onCreate, and stays null when onCreate finishes early. Every callback
     * checks it before use, and setPresenter can replace it.
     */
    private ReceiptDetailContract.Presenter mPresenter;

    /**
     * Holds only the latest PDF conversion dialog. Each show call builds a new one and overwrites
     * this field, and dismissing does not clear it.
     */
    private CircularProgressDialog mCircularProgressDialog;

    /**
     * Created once in onCreate with indefinite length, so it stays on screen until
     * hideProgressbarSnackBar dismisses it. It is null if onCreate finished early.
     */
    private ProgressBarSnackbar mProgressBarSnackbar;

    /* Listeners */
    private View.OnFocusChangeListener mOnInvoiceAmountFocusChangeListener =
            new View.OnFocusChangeListener() {
                // When the field loses focus, rounds the typed amount to at most two decimals and
                // writes it back. setText fires mOnInvoiceAmountTextChangeListener, so the
                // presenter receives the rounded text. The four focus listeners below repeat these
                // steps for their own fields.
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String sInvoiceAmount= et_rcp_value_invoice_amount.getText().toString().trim();
                        // Empty input counts as 0, so a cleared field is rewritten as "0.0"
                        // instead of being left blank.
                        float invoiceAmount =! TextUtils.isEmpty(sInvoiceAmount) ? Float.parseFloat(sInvoiceAmount) : 0.00f ;
                        // English symbols force a dot as the decimal separator, so Float.valueOf
                        // can parse the output whatever the device locale is. The "#.##" pattern
                        // rounds to two places and drops trailing zeros.
                        DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        // The formatted string goes back through Float and String.valueOf, which
                        // always shows at least one decimal. For example, "10" formats to "10" and
                        // is shown as "10.0", "3.14159" becomes "3.14", and "7.50" becomes "7.5".
                        et_rcp_value_invoice_amount.setText(String.valueOf( Float.valueOf( f.format( invoiceAmount ) ) ));
                    }
                }
            };

    private View.OnFocusChangeListener mOnSubTotalAmountFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String sSubTotalAmount= et_rcp_value_subtotal_amount.getText().toString().trim();
                        float subTotalAmount =! TextUtils.isEmpty(sSubTotalAmount) ? Float.parseFloat(sSubTotalAmount) : 0.00f ;
                        DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        et_rcp_value_subtotal_amount.setText(String.valueOf( Float.valueOf( f.format( subTotalAmount ) ) ));
                    }
                }
            };

    private View.OnFocusChangeListener mOnTaxFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        String sTax= et_rcp_value_tax.getText().toString().trim();
                        float tax =! TextUtils.isEmpty(sTax) ? Float.parseFloat(sTax) : 0.00f ;
                        DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        et_rcp_value_tax.setText(String.valueOf( Float.valueOf( f.format( tax ) ) ));
                    }
                }
            };

    private View.OnFocusChangeListener mOnNavigationDistanceFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        // Distance uses the same rounding, so a typed 12.3456 is stored as 12.35.
                        String sMeters = et_navigation_distance.getText().toString().trim();
                        float distance =! TextUtils.isEmpty(sMeters) ? Float.parseFloat(sMeters) : 0.00f ;
                        DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        et_navigation_distance.setText(String.valueOf( Float.valueOf( f.format( distance ) ) ));
                    }
                }
            };

    private View.OnFocusChangeListener mOnNavigationRateFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        // An empty rate is rewritten as "0.0", and the rate watcher then sends
                        // that text to the presenter.
                        String sRate= et_navigation_rate_value.getText().toString().trim();
                        float rate =! TextUtils.isEmpty(sRate) ? Float.parseFloat(sRate) : 0.00f ;
                        DecimalFormat f = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        et_navigation_rate_value.setText(String.valueOf( Float.valueOf( f.format( rate ) ) ));
                    }
                }
            };

    /**
     * Each watcher sends the whole current text on every change, not just the changed range. Text
     * set through the set* view methods passes through here too, because setText fires watchers.
     * While mPresenter is null the watchers do nothing.
     */
    private TextWatcher mOnInvoiceNumberTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateInvoiceNumber(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mOnNavigationRateTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateNavigationRate(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mOnNavigationDistanceTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateNavigationDistance(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mOnSubtotalAmountTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateSubTotalAmount(s.toString());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mOnTaxTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateTax(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mOnInvoiceAmountTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateInvoiceAmount(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The description is sent exactly as typed, with no trimming or rounding, and it has no focus
     * listener.
     */
    private TextWatcher mOnInvoiceDescriptionTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mPresenter != null) {
                mPresenter.updateInvoiceDescription(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Receives the date chosen in the picker opened by openDatePickerDialog, together with the
     * callback tag given there. The tag tells the presenter which picker answered;
     * onInvoiceDateClicked passes "InvoiceDatePicker".
     */
    private DatePickerDialogFragment.OnDatePickerDateSetListener mOnDatePickerDateSetListener
            = new DatePickerDialogFragment.OnDatePickerDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day, String callBackTag) {
            if (mPresenter != null) {
                mPresenter.updateInvoiceDate(year, month, day, callBackTag);
            }
        }
    };

    /**
     * Handles the Yes button of each confirmation dialog, using the same tag that
     * showConfirmationDialog used to open it. Any other tag does nothing. With no presenter set,
     * nothing happens for any tag, the upload tag included.
     */
    private AlertDialogConfirmationFragment.OnDialogFragmentClickListener
            mConfirmationAlertDialogTagClickListener =
            new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {
        @Override
        public void onPositiveButtonPressed(String dialogTag, DialogInterface dialog) {
            if (mPresenter != null) {
                switch (dialogTag) {
                    case "dialog_tag_upload_receipt":{
                        // Upload does not call the presenter directly; it first asks the user to
                        // pick an image size.
                        showAttachmentSizeChooserDialog();
                        break;
                    }
                    case "dialog_tag_create_invoice": {
                        mPresenter.createInvoiceOnServer();
                        break;
                    }
                    // Both allocation tags lead to the same submit action; their dialogs differ
                    // only in the message.
                    case "dialog_default_submit_alloc":
                    case "dialog_submit_alloc_inv_diff" : {
                        mPresenter.submitAllocationToServer();
                    }
                }
            }
        }

        @Override
        public void onNegativeButtonPressed(String dialogTag, DialogInterface dialog) {
            // No presenter call is made on No; the dialog is cancelled and the screen stays as it
            // was.
            dialog.cancel();
        }
    };

    /**
     * Passed to the allocation adapter in onCreate, so row taps and deletes reach the presenter.
     */
    OnAllocationTableRowEventListener mOnAllocationTableRowEventListener =
            new OnAllocationTableRowEventListener() {
        @Override
        public void onAllocationItemDeleted(String id) {
            if (mPresenter != null) {
                mPresenter.deleteAllocation(id);
            }
        }

        @Override
        public void onAllocationItemClicked(String id) {
            if (mPresenter != null) {
                mPresenter.doEventOnAllocationDataItemClicked(id);
            }
        }
    };

    /**
     * Views are bound before the toolbar, status bar and listener setup, because those steps use
     * the bound fields. Listeners are attached before the presenter is built, so any text set
     * later through the set* methods already reaches the watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);

        ButterKnife.bind(this);
        setupToolbar();
        setUpWindowsStatusBar();
        setUpListeners();

        Intent detailIntent = getIntent();
        String receiptTabState = detailIntent.getStringExtra(getString(R.string.intent_current_receipt_tab_state));
        String uniqueId = detailIntent.getStringExtra(getString(R.string.intent_current_receipt_unique_id));
        String receiptType = detailIntent.getStringExtra(getString(R.string.intent_current_receipt_type));

        // Without a tab state or unique id the screen closes before the snackbar, adapter or
        // presenter exist. onPause then skips the save because mPresenter is still null.
        if (receiptTabState == null || uniqueId == null) {
            finish();
            return;
        }

        // A missing type defaults to "DefaultReceipts". That value matches neither navigation
        // type, so the navigation row stays hidden and in Capture the amount fields follow the
        // non-navigation rules.
        if (receiptType == null) {
            receiptType = "DefaultReceipts";
        }

        mProgressBarSnackbar = ProgressBarSnackbar.make(cl_capture_receipt_detail_root, Snackbar.LENGTH_INDEFINITE);
        // The adapter gets the row listener here, so row events reach the presenter once it is
        // assigned below.
        mAllocationTableRvAdapter = new AllocationTableRvAdapter(
                new ArrayList<AllocationTableData>(0), mOnAllocationTableRowEventListener);
        rv_allocation.setAdapter(mAllocationTableRvAdapter);
        // Built last, after the views, adapter and snackbar exist, so every field a presenter
        // callback may touch is already set.
        mPresenter = new ReceiptDetailPresenterImpl(this, receiptTabState, uniqueId, receiptType);
    }

    @Override
    protected void onPause() {
        // Receipt data is written when the screen is paused, before the screen below gets its result
        // and reloads its list, so edits show there and survive when the screen is left. This is
        // skipped when onCreate finished early and no presenter exists.
        if (mPresenter != null) {
            mPresenter.writeReceiptDataToDatabase();
        }
        super.onPause();
    }

    /**
     * Only calls the base class; saving happens in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The home and up indicators are turned off. Back navigation comes only from tv_icon_back and
     * the system back button, and both end in onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar_receipt_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void setUpWindowsStatusBar() {
        // Setting the status bar colour needs API 21; on older versions the theme colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }
    }

    /**
     * Every editable field gets a text watcher that sends edits to the presenter. The five numeric
     * fields also get a focus listener that rounds on exit. The invoice number and description
     * have no focus listener, so their text is never reformatted.
     */
    private void setUpListeners() {
        //editTextListeners
        et_rcp_value_invoice_number.addTextChangedListener(mOnInvoiceNumberTextChangeListener);
        et_navigation_rate_value.addTextChangedListener(mOnNavigationRateTextChangeListener);
        et_navigation_distance.addTextChangedListener(mOnNavigationDistanceTextChangeListener);
        et_rcp_value_subtotal_amount.addTextChangedListener(mOnSubtotalAmountTextChangeListener);
        et_rcp_value_tax.addTextChangedListener(mOnTaxTextChangeListener);
        et_rcp_value_invoice_amount.addTextChangedListener(mOnInvoiceAmountTextChangeListener);
        et_rcp_value_description.addTextChangedListener(mOnInvoiceDescriptionTextChangeListener);

        //Focus Listeners
        et_rcp_value_tax.setOnFocusChangeListener(mOnTaxFocusChangeListener);
        et_rcp_value_subtotal_amount.setOnFocusChangeListener(mOnSubTotalAmountFocusChangeListener);
        et_rcp_value_invoice_amount.setOnFocusChangeListener(mOnInvoiceAmountFocusChangeListener);
        et_navigation_rate_value.setOnFocusChangeListener(mOnNavigationRateFocusChangeListener);
        et_navigation_distance.setOnFocusChangeListener(mOnNavigationDistanceFocusChangeListener);
    }

    /**
     * Locks or unlocks each field for the tab state. "Capture" is editable, "Submitted" is
     * read-only, and "Created"/"Validate" are read-only with the submit button shown. Any other
     * state changes nothing here except the navigation row visibility. receiptType must be non-null.
     */
    private void setUIWithReceiptTabState(final String tabState, final String receiptType) {
        // A switch on a String throws NullPointerException when tabState is null.
        switch (tabState) {
            case "Capture": {
                tv_receipt_toolbar_title.setText(getString(R.string.title_capture_receipt_detail));
                // The add-attachment button is hidden first in every known state. Only manual
                // navigation receipts in Capture show it again, so it never stays visible from an
                // earlier state.
                hideAddAttachmentFAB();
                rl_upload_capture_receipt.setVisibility(View.VISIBLE);
                ib_upload_capture_receipt.setVisibility(View.VISIBLE);
                pb_upload_capture_receipt.setVisibility(View.GONE);

                rl_rcp_document_type.setVisibility(View.VISIBLE);

                //Unlock Invoice Number
                et_rcp_value_invoice_number.setEnabled(true);
                et_rcp_value_invoice_number.setCursorVisible(true);
                et_rcp_value_invoice_number.setBackground(
                        ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));
                et_rcp_value_invoice_number.setTextColor(
                        ContextCompat.getColor(this, R.color.textColorPrimary));

                tv_rcp_value_date.setBackground(
                        ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));
                tv_rcp_value_date.setTextColor(
                        ContextCompat.getColor(this, R.color.textColorPrimary));

                tv_rcp_value_date.setEnabled(true);

                // Both navigation types get an editable rate and locked amount, subtotal and tax
                // fields. This match is exact-case, while toggleNavigationViews ignores case.
                if ("NavigationReceipts".equals(receiptType) ||
                        ("ManualNavigationReceipts".equals(receiptType))) {
                    //Unlock Invoice rate
                    et_navigation_rate_value.setEnabled(true);
                    et_navigation_rate_value.setCursorVisible(true);
                    et_navigation_rate_value.setTextColor(
                            ContextCompat.getColor(this, R.color.textColorPrimary));
                    rl_navigation_value_rate.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));

                    //Lock Invoice amount, subtotal amount, tax
                    et_rcp_value_invoice_amount.setEnabled(false);
                    et_rcp_value_invoice_amount.setCursorVisible(false);
                    et_rcp_value_invoice_amount.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                    et_rcp_value_subtotal_amount.setEnabled(false);
                    et_rcp_value_subtotal_amount.setCursorVisible(false);
                    et_rcp_value_subtotal_amount.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                    et_rcp_value_tax.setEnabled(false);
                    et_rcp_value_tax.setCursorVisible(false);
                    et_rcp_value_tax.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                    rl_rcp_value_subtotal_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                    rl_rcp_value_tax.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                    rl_rcp_value_invoice_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                    // Only manual navigation receipts also open distance and description for
                    // editing and show the add-attachment button.
                    if (receiptType.equalsIgnoreCase("ManualNavigationReceipts")) {
                        showAddAttachmentFAB();
                        et_navigation_distance.setEnabled(true);
                        et_navigation_distance.setCursorVisible(true);
                        et_navigation_distance.setTextColor(
                                ContextCompat.getColor(this, R.color.textColorPrimary));
                        et_navigation_distance.setBackground(ContextCompat.getDrawable(
                                this, R.drawable.bg_border_receipt_column));

                        //Unlock Description
                        et_rcp_value_description.setFocusableInTouchMode(true);
                        et_rcp_value_description.setEnabled(true);
                        et_rcp_value_description.setCursorVisible(true);
                        et_rcp_value_description.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
                        et_rcp_value_description.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));

                    } else {
                        // For the other navigation type, distance is disabled but stays focusable
                        // in touch mode. The description stays enabled but takes no touch focus
                        // and uses the locked colours.
                        et_navigation_distance.setEnabled(false);
                        et_navigation_distance.setCursorVisible(false);
                        et_navigation_distance.setFocusableInTouchMode(true);
                        et_navigation_distance.setTextColor(
                                ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                        et_navigation_distance.setBackgroundColor(
                                ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                        et_rcp_value_description.setEnabled(true);
                        et_rcp_value_description.setCursorVisible(false);
                        et_rcp_value_description.setFocusableInTouchMode(false);
                        et_rcp_value_description.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                        et_rcp_value_description.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                    }
                } else {

                    et_rcp_value_invoice_amount.setTextColor(
                            ContextCompat.getColor(this, R.color.textColorPrimary));
                    et_rcp_value_invoice_amount.setEnabled(true);
                    et_rcp_value_invoice_amount.setCursorVisible(true);

                    et_rcp_value_subtotal_amount.setTextColor(
                            ContextCompat.getColor(this, R.color.textColorPrimary));
                    et_rcp_value_subtotal_amount.setEnabled(true);
                    et_rcp_value_subtotal_amount.setCursorVisible(true);

                    et_rcp_value_tax.setTextColor(
                            ContextCompat.getColor(this, R.color.textColorPrimary));
                    et_rcp_value_tax.setEnabled(true);
                    et_rcp_value_tax.setCursorVisible(true);

                    rl_rcp_value_subtotal_amount.setBackground(
                            ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));

                    rl_rcp_value_tax.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));
                    rl_rcp_value_invoice_amount.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_border_receipt_column));

                    //Unlock Description
                    et_rcp_value_description.setFocusableInTouchMode(true);
                    et_rcp_value_description.setEnabled(true);
                    et_rcp_value_description.setCursorVisible(true);
                    et_rcp_value_description.setTextColor(
                            ContextCompat.getColor(this, R.color.textColorPrimary));
                    et_rcp_value_description.setBackground(ContextCompat.getDrawable(
                            this, R.drawable.bg_border_receipt_column));
                }

                // Capture hides the allocation row, the allocation list and the card number, and
                // shows the attachment pager frame instead of the single preview.
                rl_allocation.setVisibility(View.GONE);
                rv_allocation.setVisibility(View.GONE);
                rl_rcp_card_number.setVisibility(View.GONE);

                fl_capture_attachment_view.setVisibility(View.VISIBLE);
                container_default_attachment_view.setVisibility(View.GONE);

                // Submit is hidden while capturing; only Created and Validate show it.
                fab_btn_submit.setVisibility(View.GONE);
                break;
            }
            // Submitted locks every field and hides the upload and document type rows. The
            // visibility of the allocation list and the card number is left as it was.
            case "Submitted": {
                tv_receipt_toolbar_title.setText(getString(R.string.title_submitted_receipt_detail));
                hideAddAttachmentFAB();

                rl_upload_capture_receipt.setVisibility(View.GONE); //Lock view
                rl_rcp_document_type.setVisibility(View.GONE);

                //Lock Invoice Number
                et_rcp_value_invoice_number.setEnabled(false);
                et_rcp_value_invoice_number.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                et_rcp_value_invoice_number.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Invoice rate
                et_navigation_rate_value.setEnabled(false);
                et_navigation_rate_value.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                rl_navigation_value_rate.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Distance
                et_navigation_distance.setEnabled(false);
                et_navigation_distance.setCursorVisible(false);
                et_navigation_distance.setFocusableInTouchMode(true);
                et_navigation_distance.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                et_navigation_distance.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Invoice amount
                et_rcp_value_invoice_amount.setEnabled(false);
                et_rcp_value_invoice_amount.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                //Lock subtotal amount
                et_rcp_value_subtotal_amount.setEnabled(false);
                et_rcp_value_subtotal_amount.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                //Lock Tax
                et_rcp_value_tax.setEnabled(false);
                et_rcp_value_tax.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                rl_rcp_value_subtotal_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                rl_rcp_value_tax.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                rl_rcp_value_invoice_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock date
                tv_rcp_value_date.setEnabled(false);
                tv_rcp_value_date.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                tv_rcp_value_date.setTextColor(
                        ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                //Lock Description
                et_rcp_value_description.setEnabled(true);
                // The description stays enabled but cannot take touch focus. Every locked state
                // uses this same pairing for the description.
                et_rcp_value_description.setFocusableInTouchMode(false);
                et_rcp_value_description.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                et_rcp_value_description.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                rl_allocation.setVisibility(View.GONE);

                fl_capture_attachment_view.setVisibility(View.GONE);
                container_default_attachment_view.setVisibility(View.VISIBLE);

                fab_btn_submit.setVisibility(View.GONE);
                break;
            }
            case "Created":
            case "Validate": {
                // Created and Validate share one title and the same locks. They differ only in
                // whether the allocation row is shown and, through setFabSubmitText, in the submit
                // label.
                tv_receipt_toolbar_title.setText(getString(R.string.title_validating_receipt_detail));
                hideAddAttachmentFAB();

                rl_upload_capture_receipt.setVisibility(View.GONE); //Lock view
                rl_rcp_document_type.setVisibility(View.GONE);

                //Lock Invoice Number
                et_rcp_value_invoice_number.setEnabled(false);
                et_rcp_value_invoice_number.setCursorVisible(false);
                et_rcp_value_invoice_number.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                et_rcp_value_invoice_number.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Invoice rate
                et_navigation_rate_value.setEnabled(false);
                et_navigation_rate_value.setCursorVisible(false);
                et_navigation_rate_value.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                rl_navigation_value_rate.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Distance
                et_navigation_distance.setEnabled(false);
                et_navigation_distance.setCursorVisible(false);
                et_navigation_distance.setFocusableInTouchMode(true);
                et_navigation_distance.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                et_navigation_distance.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock Invoice amount
                et_rcp_value_invoice_amount.setEnabled(false);
                et_rcp_value_invoice_amount.setCursorVisible(false);
                et_rcp_value_invoice_amount.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                //Lock subtotal amount
                et_rcp_value_subtotal_amount.setEnabled(false);
                et_rcp_value_subtotal_amount.setCursorVisible(false);
                et_rcp_value_subtotal_amount.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                //Lock Tax
                et_rcp_value_tax.setEnabled(false);
                et_rcp_value_tax.setCursorVisible(false);
                et_rcp_value_tax.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                rl_rcp_value_subtotal_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                rl_rcp_value_tax.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                rl_rcp_value_invoice_amount.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));

                //Lock date
                tv_rcp_value_date.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                tv_rcp_value_date.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));
                tv_rcp_value_date.setEnabled(false);

                //Lock Description
                et_rcp_value_description.setEnabled(true);
                et_rcp_value_description.setCursorVisible(false);
                et_rcp_value_description.setFocusableInTouchMode(false);
                et_rcp_value_description.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryBackgroundColor));
                et_rcp_value_description.setTextColor(ContextCompat.getColor(this, R.color.defaultReceiptColumnColor));

                // The allocation row opens only in Validate; Created hides it.
                if (tabState.equalsIgnoreCase("Created")) {
                    rl_allocation.setVisibility(View.GONE);
                } else {
                    rl_allocation.setVisibility(View.VISIBLE);
                }

                fl_capture_attachment_view.setVisibility(View.GONE);
                container_default_attachment_view.setVisibility(View.VISIBLE);

                fab_btn_submit.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Runs for every tab state, including unknown ones, and needs receiptType to be non-null.
        toggleNavigationViews(receiptType);
    }
    /* ---------------------------------------- On Click ------------------------------------- */

    @OnClick(R.id.tv_icon_back)
    public void onBackButtonClicked() {
        // Sends the toolbar back icon through onBackPressed, so both ways back return the same
        // result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with an empty intent, even when nothing was edited.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * This handler and the ones below only pass the click to the presenter, and they ignore it
     * while no presenter is set.
     */
    @OnClick(R.id.ib_upload_capture_receipt)
    public void onCaptureReceiptUploadClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnUploadCaptureReceiptClicked();
        }
    }

    @OnClick(R.id.tv_icon_refresh_document_type)
    public void onRefreshDocumentTypeClicked() {
        if (mPresenter != null) {
            mPresenter.refreshDocumentType();
        }
    }

    @OnClick(R.id.tv_rcp_value_date)
    public void onInvoiceDateClicked() {
        if (mPresenter != null) {
            // This tag comes back with the chosen date in mOnDatePickerDateSetListener.
            mPresenter.selectDate("InvoiceDatePicker");
        }
    }

    @OnClick(R.id.rl_allocation)
    public void onAllocationClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnAddAllocationClicked();
        }
    }

    @OnClick(R.id.fab_btn_submit)
    public void onFABSubmitClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnSubmitClicked();
        }
    }

    @OnClick(R.id.fab_add_attachment)
    public void onFABAddAttachmentClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnAddAttachmentIconClicked();
        }
    }

    @OnClick(R.id.container_default_attachment_view)
    public void onDefaultAttachmentViewClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnAttachmentViewClicked();
        }
    }

    /* -------------------------------------- Interface Methods ------------------------------------------ */
    @Override
    public void setPresenter(ReceiptDetailContract.Presenter presenter) {
        // Assigning a presenter starts it at once. Passing null only clears the reference, and
        // later callbacks are then ignored.
        this.mPresenter = presenter;
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void disableCapturedReceiptUploadIcon() {
        // The enabled flag and the icon image change together, so the icon's look matches whether
        // taps are accepted.
        ib_upload_capture_receipt.setEnabled(false);
        ib_upload_capture_receipt.setImageResource(R.drawable.ic_upload_doc_disabled);
    }

    @Override
    public void enableCapturedReceiptUploadIcon() {
        ib_upload_capture_receipt.setEnabled(true);
        ib_upload_capture_receipt.setImageResource(R.drawable.ic_upload_doc_enabled);
    }

    @Override
    public void showCapturedReceiptUploadIcon() {
        ib_upload_capture_receipt.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCapturedReceiptUploadIcon() {
        ib_upload_capture_receipt.setVisibility(View.GONE);
    }

    @Override
    public void showPDFConversionProgressDialog() {
        // Each call creates and shows a new dialog and replaces the field, so only the latest
        // dialog can be dismissed later.
        mCircularProgressDialog = new CircularProgressDialog(this,
                "Converting to Pdf...", true, false, this);
        mCircularProgressDialog.setProgressBarIndeterminateDrawable(
                ContextCompat.getDrawable(this, R.drawable.progress));
        mCircularProgressDialog.setLinearLayoutBackgroundDrawable(null);
        mCircularProgressDialog.show();
    }

    @Override
    public void hidePDFConversionProgressDialog() {
        // Does nothing if no dialog was ever shown. The field is kept, so a second call dismisses
        // the same dialog again.
        if (mCircularProgressDialog != null) {
            mCircularProgressDialog.dismiss();
        }
    }

    @Override
    public void hideCapturedReceiptUploadProgressBar() {
        pb_upload_capture_receipt.setVisibility(View.GONE);
    }

    @Override
    public void showCapturedReceiptUploadProgressBar() {
        pb_upload_capture_receipt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVendor(String vendor) {
        et_rcp_value_vendor.setText(vendor);
    }

    @Override
    public void setDocumentType(String documentType) {
        tv_rcp_value_document_type.setText(documentType);
    }

    @Override
    public void showRefreshDocumentTypeIcon() {
        tv_icon_refresh_document_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshDocumentTypeIcon() {
        tv_icon_refresh_document_type.setVisibility(View.GONE);
    }

    @Override
    public void showDocumentTypeProgressBar() {
        pb_receipt_refresh_document_type.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDocumentTypeProgressBar() {
        pb_receipt_refresh_document_type.setVisibility(View.GONE);
    }

    @Override
    public void setInvoiceNumber(String invoiceNumber) {
        et_rcp_value_invoice_number.setText(invoiceNumber);
    }

    @Override
    public void toggleNavigationViews(String receiptType) {
        // Matches the two navigation types without regard to case; any other non-null type hides
        // the whole navigation row. A null type throws.
        if (receiptType.equalsIgnoreCase("NavigationReceipts") ||
                (receiptType.equalsIgnoreCase("ManualNavigationReceipts"))) {
            ll_rcp_navigation_views.setVisibility(View.VISIBLE);
        } else {
            ll_rcp_navigation_views.setVisibility(View.GONE);
        }
    }

    /**
     * Like the other set* methods for editable fields, this setText fires the field's text
     * watcher, so the value also goes back to the presenter when one is set.
     */
    @Override
    public void setNavigationDistance(String distance) {
        et_navigation_distance.setText(distance);
    }

    @Override
    public void setNavigationRate(String rate) {
        et_navigation_rate_value.setText(rate);
    }

    @Override
    public void setSubtotalAmount(String subtotal) {
        et_rcp_value_subtotal_amount.setText(subtotal);
    }

    @Override
    public void setTaxAmount(String tax) {
        et_rcp_value_tax.setText(tax);
    }

    @Override
    public void setInvoiceAmount(String amount) {
        et_rcp_value_invoice_amount.setText(amount);
    }

    @Override
    public void setTaxTitle(String taxTitle) {
        tv_rcp_tax.setText(taxTitle);
    }

    @Override
    public void openDatePickerDialog(int year, int month, int day, String callBackTag) {
        // The picker opens at the given date. The callback tag is stored on the fragment and
        // returned in onDateSet.
        DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.getInstance(year,
                month, day);
        datePickerDialog.setCallBack(mOnDatePickerDateSetListener, callBackTag);
        // Uses the framework fragment manager, while the confirmation and message dialogs use the
        // support manager.
        datePickerDialog.show(getFragmentManager(), "DatePicker");
    }

    @Override
    public void setDate(String date) {
        tv_rcp_value_date.setText(date);
    }

    @Override
    public void setDescription(String description) {
        et_rcp_value_description.setText(description);
    }

    @Override
    public void showAllocationProgressBar() {
        pb_download_allocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAllocationProgressBar() {
        pb_download_allocation.setVisibility(View.GONE);
    }

    @Override
    public void setAllocationText(String allocationTxt) {
        tv_rcp_allocation.setText(allocationTxt);
    }

    @Override
    public void showAddAttachmentFAB() {
        fab_add_attachment.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddAttachmentFAB() {
        fab_add_attachment.setVisibility(View.GONE);
    }

    @Override
    public void setFabSubmitText(String tabState) {
        // Only "Created" and "Validate" change the label; any other state keeps the button's
        // current text. equals is case-sensitive and throws when the state is null.
        if (tabState.equals("Created")) {
            fab_btn_submit.setText(getString(R.string.title_create));
        } else if (tabState.equals("Validate")) {
            fab_btn_submit.setText(getString(R.string.title_submit));
        }
    }

    @Override
    public void showAlertMessageSnackbar(String message) {
        // Uses the base class snackbar, which is separate from the indefinite progress snackbar.
        super.showSnackBarWithMessage(message);
    }

    @Override
    public void showErrorLogDialogBox(String errorTrace) {
        // Shows the raw trace in a full-screen dialog with one neutral OK button that only
        // dismisses it. Each call builds a new dialog.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        mAlertDialog.setTitle("Alert");
        mAlertDialog.setMessage(errorTrace);
        mAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    @Override
    public void showProgressbarSnackBar(String message) {
        // Reuses the one snackbar created in onCreate; only its text changes between calls.
        mProgressBarSnackbar.setText(message);
        mProgressBarSnackbar.show();
    }

    @Override
    public void hideProgressbarSnackBar() {
        // Dismisses the shared snackbar but keeps it, so the next show call can reuse it.
        mProgressBarSnackbar.dismiss();
    }

    @Override
    public void showConfirmationDialog(String dialogTag) {
        // Each known tag picks its message string. The tag also names the dialog fragment and
        // comes back in mConfirmationAlertDialogTagClickListener. An unknown tag shows nothing.
        if (dialogTag.equals("dialog_tag_upload_receipt")) {
            showConfirmAlertDialogByTag(dialogTag, getString(R.string.app_name),
                    getString(R.string.alert_upload_capture_receipt),
                    getString(R.string.YES), getString(R.string.NO),
                    mConfirmationAlertDialogTagClickListener);
        } else if (dialogTag.equals("dialog_tag_create_invoice")) {
            showConfirmAlertDialogByTag(dialogTag, getString(R.string.app_name),
                    getString(R.string.alert_create_invoice),
                    getString(R.string.YES), getString(R.string.NO),
                    mConfirmationAlertDialogTagClickListener);
        } else if (dialogTag.equals("dialog_default_submit_alloc")) {
            showConfirmAlertDialogByTag(dialogTag, getString(R.string.app_name),
                    getString(R.string.alert_submit_allocation_default),
                    getString(R.string.YES), getString(R.string.NO),
                    mConfirmationAlertDialogTagClickListener);
        } else if (dialogTag.equals("dialog_submit_alloc_inv_diff")) {
            showConfirmAlertDialogByTag(dialogTag, getString(R.string.app_name),
                    getString(R.string.alert_submit_allocation_invoice_diff),
                    getString(R.string.YES), getString(R.string.NO),
                    mConfirmationAlertDialogTagClickListener);
        }
    }

    @Override
    public void showMessageAlertDialog(String message) {
        // Uses the app name as the title and the Ok string as the only button.
        showMessageAlertDialog(getString(R.string.app_name), message, getString(R.string.Ok));
    }

    @Override
    public void updateUIWithReceiptTabState(String tabState, String receiptType) {
        // Field locks and visibility are set first, then the submit label. Both steps need a
        // non-null tab state.
        setUIWithReceiptTabState(tabState, receiptType);
        setFabSubmitText(tabState);
    }

    @Override
    public void updateCardNumber(String cardFormat) {
        tv_rcp_value_card_number.setText(cardFormat);
    }

    @Override
    public void showAllocationTableData(List<AllocationTableData> allocationTableData, String receiptTabState, float totalInvoiceAmount) {
        // A null or empty list only hides the table; the adapter keeps its old rows.
        if (allocationTableData != null && !allocationTableData.isEmpty()) {
            mAllocationTableRvAdapter.replaceList(allocationTableData, receiptTabState, totalInvoiceAmount);
            rv_allocation.setVisibility(View.VISIBLE);
        } else {
            rv_allocation.setVisibility(View.GONE);
        }

        // The scroll to the bottom runs after 700 ms whether or not rows were shown, which lets
        // the new layout settle before scrolling.
        sv_receipt_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv_receipt_detail.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 700);
    }

    @Override
    public void initFragmentInvoiceAttachmentViewPager(List<String> attachedPaths) {
        // Sizes the pager frame from the screen size in pixels minus the frame's own margins.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                fl_capture_attachment_view.getLayoutParams();

        Point devDimensions = ScreenUtils.getScreenDimensionsInDIP(this);

        // Width is the full converted screen width minus the left and right margins.
        int deviceWidth = ScreenUtils.convertDIPToPixels(this,
                devDimensions.x) - layoutParams.leftMargin - layoutParams.rightMargin;

        int deviceHeight = ScreenUtils.convertDIPToPixels(this,
                devDimensions.y) - layoutParams.topMargin - layoutParams.bottomMargin;

        // For example, a converted height of 1920 px with 16 px top and bottom margins gives 1888.
        // A phone gets 1888/2 = 944 px, and an extra-large screen gets 2*1888/3 = 1258 px;
        // multiplying first keeps integer division from losing the third.
        if (ScreenUtils.hasXLargeScreen(this)) {
            //tablet
            layoutParams.height = 2*deviceHeight/3;
        } else {
            layoutParams.height = deviceHeight/2;
        }

        layoutParams.width = deviceWidth;

        fl_capture_attachment_view.setLayoutParams(layoutParams);

        FragmentInvoiceAttachmentViewPager fragmentInvoiceAttachmentView =
                FragmentInvoiceAttachmentViewPager.newInstance();

        ActivityUtils.replaceFragmentOfActivity(
                getSupportFragmentManager(), fragmentInvoiceAttachmentView, R.id.fl_capture_attachment_view);

        // The fragment's presenter is built after the fragment is placed and is given the attached
        // paths. The activity keeps no reference to it.
        new FragmentInvoiceAttachmentPresenterImpl(fragmentInvoiceAttachmentView, attachedPaths);
    }

    @Override
    public void navigateToAddAllocationActivity(String mode, String documentOraseq,
                                                String flysheetOraseq,
                                                String lineNumber,
                                                String invoiceAmount,
                                                String description) {
        // All six values are sent as string extras under keys from string resources; the receiving
        // screen must read the same keys.
        Intent intent = new Intent(ReceiptDetailActivity.this, AddAllocationActivity.class);
        intent.putExtra(getString(R.string.intent_alloc_detail_insert_update_mode), mode);
        intent.putExtra(getString(R.string.intent_alloc_detail_document_oraseq), documentOraseq);
        intent.putExtra(getString(R.string.intent_alloc_detail_flysheet_oraseq), flysheetOraseq);
        intent.putExtra(getString(R.string.intent_alloc_detail_line_number), lineNumber);
        intent.putExtra(getString(R.string.intent_alloc_detail_default_amount), invoiceAmount);
        intent.putExtra(getString(R.string.intent_alloc_detail_default_description), description);
        // Started for a result under the allocation request code, so an OK return refreshes only
        // the allocation table.
        startActivityForResult(intent, INTENT_ADD_ALLOCATION_REQUEST_CODE);
    }

    @Override
    public void navigateToAttachmentActivity(String uniqueInvoiceId) {
        Intent intent = new Intent(ReceiptDetailActivity.this, AttachmentActivity.class);
        intent.putExtra(getString(R.string.intent_unique_invoice_id), uniqueInvoiceId);
        // Opened in view-only mode with OCR off and not for a result, so returning from it
        // triggers no refresh here.
        intent.putExtra(getString(R.string.intent_attachment_ocr_mode), false);
        intent.putExtra(getString(R.string.intent_attachment_view_only_mode), true);
        startActivity(intent);
    }

    @Override
    public void navigateToAddAttachmentActivity(String captureImageKey) {
        Intent intent = new Intent(ReceiptDetailActivity.this, AddAttachmentActivity.class);
        intent.putExtra(getString(R.string.intent_attachment_id), captureImageKey);
        // An OK result from this screen makes onActivityResult call start() on the presenter
        // again.
        startActivityForResult(intent, INTENT_ADD_ATTACHMENT_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void setDefaultReceiptAttachmentView(String imageUrl) {
        // Loads through the application context, so the request is not tied to this activity's
        // lifecycle. The gray placeholder shows while the image loads.
        Glide.with(this.getApplicationContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_empty_photo_gray)
                .into(iv_default_attachment_view);
    }

    @Override
    public void setImageCountInAttachmentView(int imageCount) {
        // The count is shown as plain digits.
        tv_count_attachment.setText(String.valueOf(imageCount));
    }


    @Override
    public void disableAllClicks() {
        // setFocusable(false) also clears focusable-in-touch-mode, so none of these fields can
        // gain focus until enableAllClicks. The date view is disabled instead. The enabled state
        // of the text fields does not change.
        et_rcp_value_invoice_number.setFocusable(false);
        et_rcp_value_invoice_amount.setFocusable(false);

        et_rcp_value_subtotal_amount.setFocusable(false);

        et_rcp_value_tax.setFocusable(false);

        et_rcp_value_description.setFocusable(false);

        et_navigation_distance.setFocusable(false);

        et_navigation_rate_value.setFocusable(false);

        tv_rcp_value_date.setEnabled(false);
    }

    @Override
    public void enableAllClicks() {
        // Setting focusable-in-touch-mode also makes each field focusable again. This covers every
        // field, so a call after the tab-state setup also gives touch focus back to a locked
        // description and re-enables the date. Fields that were disabled still take no input.
        et_rcp_value_invoice_number.setFocusableInTouchMode(true);

        et_rcp_value_invoice_amount.setFocusableInTouchMode(true);

        et_rcp_value_subtotal_amount.setFocusableInTouchMode(true);

        et_rcp_value_tax.setFocusableInTouchMode(true);

        et_rcp_value_description.setFocusableInTouchMode(true);

        et_navigation_distance.setFocusableInTouchMode(true);

        et_navigation_rate_value.setFocusableInTouchMode(true);

        tv_rcp_value_date.setEnabled(true);
    }

    private void showConfirmAlertDialogByTag(String dialogTag,
                                             String header,
                                             String message,
                                             String yesButtonText,
                                             String noButtonText,
                                             AlertDialogConfirmationFragment.OnDialogFragmentClickListener
                                                     clickListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment receives the tag and is shown under the same tag, and the click listener
        // switches on that tag.
        AlertDialogConfirmationFragment fragment = AlertDialogConfirmationFragment.newInstance(
                dialogTag, header, message, R.style.AppAlertDialogTheme, yesButtonText, noButtonText);
        fragment.setDialogFragmentClickListener(clickListener);
        fragment.show(fragmentManager, dialogTag);
    }

    private void showMessageAlertDialog(String header, String message, String buttonText) {
        FragmentManager fm = getSupportFragmentManager();
        // Shown under the fixed tag "fragment_alert"; no result is expected back.
        AlertDialogMessageFragment alertDialog = AlertDialogMessageFragment.newInstance(
                header, message, R.style.AppAlertDialogTheme, buttonText);
        alertDialog.show(fm, "fragment_alert");
    }
    /**
     * Called when the progress dialog is cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dismisses the cancelled dialog explicitly; the field still points to it afterwards.
        if (mCircularProgressDialog != null) {
            mCircularProgressDialog.dismiss();
        }
    }

    @Override
    public void doEventOnViewPagerItemClicked() {
        // A tap on a pager page is handled the same way as a tap on the single preview image.
        if (mPresenter != null) {
            mPresenter.doEventOnAttachmentViewClicked();
        }
    }

    /**
     * Pager title updates have no effect on this screen.
     */
    @Override
    public void updatePagerTitle(String title) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens that were cancelled or failed change nothing here.
        if (resultCode == RESULT_OK) {
            try {
                // The allocation screen only refreshes the table; the add-attachment screen calls
                // start() on the presenter again.
                if (requestCode == INTENT_ADD_ALLOCATION_REQUEST_CODE) {
                    if (mPresenter != null) {
                        mPresenter.refreshAllocationTableData();
                    }
                } else if (requestCode == INTENT_ADD_ATTACHMENT_ACTIVITY_REQUEST_CODE) {
                    if (mPresenter != null) {
                        mPresenter.start();
                    }
                }
            } catch (Exception e) {
                // Any exception from the refresh or restart is printed and swallowed, so the
                // screen stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only the start of a touch, once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only a focused EditText is handled; when any other view has focus, the touch passes
            // through unchanged.
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Touch outside the focused field: clear focus and hide the keyboard
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    // Clearing focus fires the field's focus listener, so an amount, rate or
                    // distance field is rounded as soon as the user taps outside it.
                    v.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The touch is always passed on, so the view that was tapped still receives it.
        return super.dispatchTouchEvent( ev ) ;
    }

    private void showAttachmentSizeChooserDialog() {
        // The list items come from a resource array, and their order must match the position
        // switch below.
        String[] sizeArr = getResources().getStringArray(R.array.array_document_upload_size);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.row_list_document_size , sizeArr);
        View dialogView = getLayoutInflater().inflate(
                R.layout.view_dialog_document_size_type, null);

        ListView listView=dialogView.findViewById(R.id.lv_doc_size_type);
        listView.setAdapter(arrayAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        AlertDialog.Builder alert = new AlertDialog.Builder(ReceiptDetailActivity.this);
        alert.setTitle(getString(R.string.app_name));
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setView(dialogView);
        final AlertDialog mDialog=alert.create();
        // The click listener is attached after show and reaches the dialog through this final
        // local variable.
        mDialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0, 1 and 2 map to "Small", "Medium" and "Actual"; any further item
                // only closes the dialog.
                switch (position) {
                    case 0: {
                        if (mPresenter != null) {
                            mPresenter.uploadCapturedReceipt("Small");
                        }
                        break;
                    }
                    case 1: {
                        if (mPresenter != null) {
                            mPresenter.uploadCapturedReceipt("Medium");
                        }
                        break;
                    }
                    case 2: {
                        if (mPresenter != null) {
                            mPresenter.uploadCapturedReceipt("Actual");
                        }
                        break;
                    }
                }
                // The dialog closes after any item is tapped, even when no presenter is set.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }
}
