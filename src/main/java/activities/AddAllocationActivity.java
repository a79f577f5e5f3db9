/*
 * Shows the fields of one allocation in a RecyclerView, sends the user's edits and dropdown
 * actions to a presenter, and redraws rows when the presenter asks. onCreate reads the document,
 * flysheet and line identifiers, an optional mode and optional defaults from the launching intent.
 * It sets up the row adapter with an empty list and builds the presenter, or closes at once if an
 * identifier is missing. Row events, autocomplete searches and picks, and the result of the
 * separate LOV screen all go to the presenter. The presenter then calls the view methods here to
 * fill the list, open or filter suggestions, toggle per-row spinners, alert, or finish with
 * RESULT_OK.
 */
package activities;

import adapters.AllocationAutoCompleteAdapter;
import adapters.AllocationDetailsRvAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import businesslogic.AllocationDetail.AllocationDetailPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmic.expense.R;

import custom.UIComponent.Dialogs.AlertDialogMessageFragment;

import interfaces.contract.AllocationDetail.AllocationDetailContract;

import java.util.ArrayList;
import java.util.List;

import model.AllocationDetailItem;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.LOV;
import model.LOVSectionHeader;

import util.StringUtils;

/**
 * Each view method that changes a single row first finds that row's view by adapter position, and
 * does nothing when that row is not laid out on screen.
 */
public class AddAllocationActivity extends BaseActivity implements AllocationDetailContract.View {

    /**
     * Request code of the LOV screen; onActivityResult matches on it.
     */
    private static final int INTENT_ALLOCATION_LOV_ACTIVITY = 0;
    /**
     * ButterKnife.bind in onCreate fills in these fields, so they cannot be read before that call.
     */
    @BindView(R.id.tv_icon_back)
    TextView tv_icon_back;
    @BindView(R.id.rv_add_allocation)
    RecyclerView rv_add_allocation;
    @BindView(R.id.btn_add_allocation)
    Button btn_add_allocation;
    /**
     * Created only in onCreate, after the three required extras have been found, and never
     * replaced afterwards.
     */
    private AllocationDetailsRvAdapter mAllocationDetailsRvAdapter;
    /**
     * The row adapter gets this listener at construction; both callbacks do nothing while no
     * presenter exists.
     */
    private OnAllocationDetailRvRowEventListener mOnAllocationDetailRvRowEventListener = new OnAllocationDetailRvRowEventListener() {
        @Override
        public void onDownArrowClicked(AllocationDetailItem allocationDetailItem, int position) {
            if (mPresenter != null) {
                mPresenter.doEventOnLOVDropDownItemClicked(allocationDetailItem, position);
            }
        }

        @Override
        public void onAllocationDetailItemValueChanged(String updatedValue, AllocationDetailItem allocationDetailItem, int position, boolean isLovItem) {
            if (mPresenter != null) {
                // The flag picks the path: an edit in an LOV field goes with its position, so the
                // presenter can open or filter suggestions on that row, while a plain text edit
                // only stores the new text on the item.
                if (isLovItem) {
                    mPresenter.doEventOnAllocDetailItemLOVValueChanged(updatedValue, allocationDetailItem, position);
                } else {
                    mPresenter.updateAllocDetailItemTextValue(updatedValue, allocationDetailItem);
                }
            }
        }
    };
    /**
     * Adapter of the suggestion dropdown most recently opened; it stays null until the first
     * popup, so replace and filter calls are skipped until then.
     */
    private AllocationAutoCompleteAdapter mAllocationAutoCompleteAdapter;
    /**
     * Each new autocomplete adapter gets this listener and reports its search string and list
     * through it to the presenter.
     */
    private OnLOVAutocompleteListSearchedListener mOnLOVAutocompleteListSearchedListener = new OnLOVAutocompleteListSearchedListener() {
        @Override
        public void onLOVAutocompleteListSearched(String searchString, List<LOVSectionHeader> allocLOVList) {
            if (mPresenter != null) {
                mPresenter.doEventOnLOVAutocompleteListSearched(searchString, allocLOVList);
            }
        }
    };
    /**
     * Receives the AutoCompleteTextView itself as the view argument, because
     * LOVAutoCompleteDropdownOnItemClickListener puts it in place of the clicked row before
     * forwarding.
     */
    private AdapterView.OnItemClickListener mOnLOVAutocompleteListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Get the LOV of the item
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
            // The parent's adapter is the AllocationAutoCompleteAdapter that
            // showAllocDetailItemLOVPopUpWindow attached to this field.
            AllocationAutoCompleteAdapter allocationAutoCompleteAdapter = ((AllocationAutoCompleteAdapter) parent.getAdapter());
            LOVSectionHeader lovSectionHeader = allocationAutoCompleteAdapter.getItem(position);
            if (lovSectionHeader != null) {
                LOV selectedLOV = lovSectionHeader.getLOV();
                if (selectedLOV != null) {
                    String selectedCode = StringUtils.removeNullStrings(selectedLOV.getCode());
                    String selectedDescription = StringUtils.removeNullStrings(selectedLOV.getDescription());
                    // A selectedCode of "4100" with a selectedDescription of "Travel" gives
                    // "(4100) Travel"; a code that is empty or only spaces gives just "Travel".
                    String selectedItemDesc = !selectedCode.trim().isEmpty() ? "(" + selectedCode + ") " + selectedDescription : selectedDescription;

                    // Update the value on the view
                    autoCompleteTextView.setText(selectedItemDesc.trim());

                    // Store the pick as the LOV screen's result is stored (this also clears the
                    // fields that depend on it)
                    if (mPresenter != null) {
                        mPresenter.updateAllocDetailItemLOVValue(selectedLOV);
                    }
                }
            }
        }
    };

    /**
     * Assigned in onCreate, and can be swapped later by setPresenter; it stays null when onCreate
     * finishes early, so every forwarding call checks it.
     */
    private AllocationDetailContract.Presenter mPresenter;

    /**
     * setContentView has to come before ButterKnife.bind, and the adapter is attached before the
     * presenter is built, so view callbacks made from then on find both ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_allocation);

        ButterKnife.bind(this);

        setUpWindowsStatusBar();

        // Get the mode of operation and flysheet oraseq from the intent
        Intent intent = getIntent();
        // The extra keys come from string resources, so the launching screen must put its values
        // under the same resource strings.
        String intentParamMode = intent.getStringExtra(getString(R.string.intent_alloc_detail_insert_update_mode));
        String intentParamFlysheetOraseq = intent.getStringExtra(getString(R.string.intent_alloc_detail_flysheet_oraseq));
        String intentParamDocumentOraseq = intent.getStringExtra(getString(R.string.intent_alloc_detail_document_oraseq));
        String intentParamLineNumber = intent.getStringExtra(getString(R.string.intent_alloc_detail_line_number));
        String intentParamDefaultAmount = intent.getStringExtra(getString(R.string.intent_alloc_detail_default_amount));
        String intentParamDefaultDescription = intent.getStringExtra(getString(R.string.intent_alloc_detail_default_description));

        // If any of the parameters as null then stop activity
        if (intentParamFlysheetOraseq != null && intentParamDocumentOraseq != null && intentParamLineNumber != null) {
            // With no mode given, "VIEW_ONLY" is used; showSaveUpdateAllocationButton hides the
            // button for that value.
            if (intentParamMode == null) {
                // Flysheet allocation addition is default in view only mode
                intentParamMode = "VIEW_ONLY";
            }

            // set up the allocation detail layout
            mAllocationDetailsRvAdapter = new AllocationDetailsRvAdapter(intentParamMode, new ArrayList<AllocationDetailItem>(0), mOnAllocationDetailRvRowEventListener);
            rv_add_allocation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_add_allocation.setAdapter(mAllocationDetailsRvAdapter);

            // The defaults go to the presenter unchanged, even when null.
            mPresenter = new AllocationDetailPresenter(this, intentParamMode, intentParamDocumentOraseq, intentParamFlysheetOraseq, intentParamLineNumber, intentParamDefaultAmount, intentParamDefaultDescription);

        } else {
            // Closes without setting a result, so the caller receives its default result.
            finish();
        }
    }

    // For Windows status bar changes (Lollipop and above)
    private void setUpWindowsStatusBar() {

        // Lollipop and above version, its safe to use StatusBar color method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set the color for status bar
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }

    }

    @OnClick(R.id.tv_icon_back)
    public void onBackButtonClicked() {
        onBackPressed();
    }

    /**
     * Both the add and the update action go through this one button; which text it shows is set by
     * showSaveUpdateAllocationButton.
     */
    @OnClick(R.id.btn_add_allocation)
    public void onAddUpdateAllocButtonClicked() {
        if (mPresenter != null) {
            mPresenter.doEventOnAddUpdateAllocButtonClicked();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Relies on the adapter that onCreate built, which exists whenever the presenter exists.
     */
    @Override
    public void showAllocDetailItemList(List<AllocationDetailItem> allocationDetailItemList) {
        mAllocationDetailsRvAdapter.replaceList(allocationDetailItemList);
    }

    /**
     * Extras for the field's LOV oraseq and title, and for its current code, are added only when
     * the item has those objects. The recent-code list must really be an ArrayList, or the cast
     * for putStringArrayListExtra throws ClassCastException.
     */
    @Override
    public void navigateToAllocLOVActivity(String flysheetLOVBodyXML, String flysheetLOVParamString, AllocationDetailItem selectedAllocationDetailItem, List<String> recentLOVCodesList) {

        // Create a intent to navigate to next screen
        Intent allocationLOVIntent = new Intent(this, AllocationLOVActivity.class);

        FlysheetFieldValue flysheetFieldValue = selectedAllocationDetailItem.getFlysheetFieldValue();
        FlysheetFields flysheetFields = selectedAllocationDetailItem.getFlysheetFields();
        if (flysheetFields != null) {
            String strSelectedAllocationLOVOraSeq = flysheetFields.getFlysheetFieldLovOraseq();
            String strSelectedAllocationLOVTitle = flysheetFields.getFlysheetFieldTitle();
            allocationLOVIntent.putExtra(getString(R.string.intent_selected_allocation_lov_oraseq), strSelectedAllocationLOVOraSeq);
            allocationLOVIntent.putExtra(getString(R.string.intent_allocation_title), strSelectedAllocationLOVTitle);
        }
        if (flysheetFieldValue != null) {
            String selectedAllocationLOVCode = flysheetFieldValue.getFlysheetAllocationValue();
            allocationLOVIntent.putExtra(getString(R.string.intent_selected_allocation_lov_code), selectedAllocationLOVCode);
        }

        allocationLOVIntent.putExtra(getString(R.string.intent_allocation_lov_body_xml), flysheetLOVBodyXML);
        allocationLOVIntent.putExtra(getString(R.string.intent_allocation_lov_param_string), flysheetLOVParamString);
        allocationLOVIntent.putStringArrayListExtra(getString(R.string.intent_recent_alloc_lov_code_list_string), (ArrayList<String>) recentLOVCodesList);

        // Start the LOV activity for a result
        startActivityForResult(allocationLOVIntent, INTENT_ALLOCATION_LOV_ACTIVITY);
    }

    /**
     * Rewrites the text only when the row is on screen, using the adapter's own formatting of the
     * item's value. It then closes any suggestion list still open on that field.
     */
    @Override
    public void updateAllocDetailItemLOVView(int position, AllocationDetailItem allocationDetailItem) {

        // Check if the item view is visible in RecyclerVIew
        RecyclerView.LayoutManager layoutManager = rv_add_allocation.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View allocItemView = layoutManager.findViewByPosition(position);
        if (allocItemView != null) {

            // Update the allocation item value
            AutoCompleteTextView editTextColumnValue = (AutoCompleteTextView) allocItemView.findViewById(R.id.et_column_value);
            // Set the allocation string to view
            editTextColumnValue.setText(mAllocationDetailsRvAdapter.getFieldColumnValueString(allocationDetailItem));
            editTextColumnValue.dismissDropDown();
        }
    }

    /**
     * Keeps the current dropdown and only swaps its contents, so search results show up without
     * rebuilding the popup.
     */
    @Override
    public void replaceAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovItemSuggestionList) {
        // Update the list only if the adapter is not null
        if (mAllocationAutoCompleteAdapter != null) {
            mAllocationAutoCompleteAdapter.replaceListAfterSearch(lovItemSuggestionList);
        }
    }

    /**
     * Returns early when there is no layout manager or the row is not on screen.
     */
    @Override
    public void showAllocDetailItemLOVPopUpWindow(List<LOVSectionHeader> lovItemSuggestionList, String previouslySelectedLOVCode, int position) {

        // Check if the item view is visible in RecyclerVIew
        if (rv_add_allocation.getLayoutManager() == null) {
            return;
        }
        View allocItemView = rv_add_allocation.getLayoutManager().findViewByPosition(position);
        if (allocItemView != null) {

            // Prepare the autocomplete suggestions
            AutoCompleteTextView editTextColumnValue = (AutoCompleteTextView) allocItemView.findViewById(R.id.et_column_value);

            // Suggestions open only while this row's field has focus; otherwise nothing changes
            // and any earlier adapter stays in place.
            if (editTextColumnValue.hasFocus()) {
                mAllocationAutoCompleteAdapter = new AllocationAutoCompleteAdapter(lovItemSuggestionList, mOnLOVAutocompleteListSearchedListener);
                if (previouslySelectedLOVCode != null) {
                    mAllocationAutoCompleteAdapter.setSelectedAllocationLOV(previouslySelectedLOVCode);
                } else {
                    mAllocationAutoCompleteAdapter.setSelectedAllocationLOV(null);
                }

                // Set the width of the drop down equals parent width
                RelativeLayout rlColumnValueWithArrow = (RelativeLayout) allocItemView.findViewById(R.id.rl_column_value_with_arrow);
                // The width is 0 before the row has been laid out; the dropdown then keeps its
                // default width.
                if (rlColumnValueWithArrow.getWidth() > 0) {
                    editTextColumnValue.setDropDownWidth(rlColumnValueWithArrow.getWidth());
                }
                // The wrapper passes the text field, not the clicked suggestion row, to the shared
                // click listener, which needs it to set the chosen text.
                editTextColumnValue.setOnItemClickListener(new LOVAutoCompleteDropdownOnItemClickListener(editTextColumnValue, mOnLOVAutocompleteListClickListener));
                editTextColumnValue.setDropDownBackgroundResource(R.drawable.bg_add_allocation_column_value);
                // The adapter is attached before showDropDown so the popup opens with the
                // suggestion list already in place.
                editTextColumnValue.setAdapter(mAllocationAutoCompleteAdapter);
                editTextColumnValue.showDropDown();
            }
        }
    }

    @Override
    public void filterAllocDetailItemLOVPopUpWindow(String searchPrefixString) {
        // Update the list only if the adapter is not null
        if (mAllocationAutoCompleteAdapter != null) {
            // Android's Filter does its filtering off the calling thread and publishes results
            // later, so the list updates after this call returns.
            mAllocationAutoCompleteAdapter.getFilter().filter(searchPrefixString);
        }
    }

    /**
     * Shows the spinner only if this row's layout has one and the row is on screen.
     */
    @Override
    public void showLOVLoadingProgressBar(int position) {
        // Check if the item view is visible in RecyclerVIew
        if (rv_add_allocation.getLayoutManager() == null) {
            return;
        }
        View allocItemView = rv_add_allocation.getLayoutManager().findViewByPosition(position);
        if (allocItemView != null) {
            ProgressBar progressBar = (ProgressBar) allocItemView.findViewById(R.id.pb_field_lov);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same lookup as showLOVLoadingProgressBar; a row scrolled off screen is left as it
     * is.
     */
    @Override
    public void hideLOVLoadingProgressBar(int position) {
        // Check if the item view is visible in RecyclerVIew
        if (rv_add_allocation.getLayoutManager() == null) {
            return;
        }

        View allocItemView = rv_add_allocation.getLayoutManager().findViewByPosition(position);
        if (allocItemView != null) {
            ProgressBar progressBar = (ProgressBar) allocItemView.findViewById(R.id.pb_field_lov);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAlertForRequiredFields(String allocationTitle) {
        final String title = getString(R.string.app_name);
        // For a field titled "Project", the message is the resource text, then a space, then
        // "Project".
        final String message = getString(R.string.alert_title_provide_required_field) + " " + allocationTitle;
        final String negativeButtonString = getString(R.string.Ok);
        showMessageAlertDialog(title, message, negativeButtonString);
    }

    private void showMessageAlertDialog(String title, String message, String negativeText) {

        FragmentManager fm = getSupportFragmentManager();
        AlertDialogMessageFragment fragmentDialogMessageAlert = AlertDialogMessageFragment.newInstance(title, message, R.style.AppAlertDialogTheme, negativeText);
        // Shown through the support FragmentManager under the tag "fragment_alert", with OK as the
        // only button.
        fragmentDialogMessageAlert.show(fm, "fragment_alert");
    }

    @Override
    public void showAlertMessageSnackbar(String alertMessage) {
        super.showSnackBarWithMessage(alertMessage);
    }

    @Override
    public void showSaveUpdateAllocationButton(String saveModeString) {
        // A mode string other than these three values leaves the button's visibility and text as
        // they were.
        switch (saveModeString) {
            case "VIEW_ONLY":
                btn_add_allocation.setVisibility(View.GONE);
                break;
            case "INSERT":
                btn_add_allocation.setVisibility(View.VISIBLE);
                btn_add_allocation.setText(getString(R.string.title_save_allocation));
                break;
            case "UPDATE":
                btn_add_allocation.setVisibility(View.VISIBLE);
                btn_add_allocation.setText(getString(R.string.title_update_allocation));
                break;
        }
    }

    @Override
    public void hideSaveUpdateAllocationButton() {
        btn_add_allocation.setVisibility(View.GONE);
    }

    /**
     * Returns RESULT_OK with an empty intent, so the caller learns only that the save finished.
     */
    @Override
    public void navigateBack() {
        Intent intentData = new Intent();
        setResult(RESULT_OK, intentData);
        finish();
    }

    /**
     * Replaces the presenter from onCreate and calls start() on the new one; nothing else in this
     * class calls start().
     */
    @Override
    public void setPresenter(AllocationDetailContract.Presenter presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result is ignored. The selected LOV may be null if the extra
        // is absent, and it is passed to the presenter unchanged.
        if (requestCode == INTENT_ALLOCATION_LOV_ACTIVITY && resultCode == RESULT_OK) {
            // Retrieve the Selected Allocation LOV from intent data
            LOV selectedAllocationLOV = (LOV) data.getSerializableExtra(getString(R.string.return_intent_allocation_lov_selected_lov));

            if (mPresenter != null) {
                mPresenter.updateAllocDetailItemLOVValue(selectedAllocationLOV);
            }
        }
    }

    /**
     * On each touch down outside the focused EditText, that field loses focus and the soft
     * keyboard is hidden. The raw touch point is compared with the field's global visible
     * rectangle, and the event is always passed on to the normal dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The row adapter gets an instance of this at construction and calls it for arrow taps and
     * value edits.
     */
    public interface OnAllocationDetailRvRowEventListener {
        void onDownArrowClicked(AllocationDetailItem allocationDetailItem, int position);

        void onAllocationDetailItemValueChanged(String strValue, AllocationDetailItem allocationDetailItem, int position, boolean isLOVRadioButtonItem);
    }

    /**
     * Each AllocationAutoCompleteAdapter gets an instance and calls it with the typed search
     * string and its list.
     */
    public interface OnLOVAutocompleteListSearchedListener {
        void onLOVAutocompleteListSearched(String searchString, List<LOVSectionHeader> allocLOVList);
    }

    /**
     * Wraps a click listener so the AutoCompleteTextView it is built with, rather than the clicked
     * dropdown row, is passed on as the view.
     */
    public static class LOVAutoCompleteDropdownOnItemClickListener implements AdapterView.OnItemClickListener {

        AutoCompleteTextView mAutoCompleteTextView;
        AdapterView.OnItemClickListener mOnItemClickListener;

        LOVAutoCompleteDropdownOnItemClickListener(AutoCompleteTextView autoCompleteTextView, AdapterView.OnItemClickListener onItemClickListener) {
            mAutoCompleteTextView = autoCompleteTextView;
            mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Pass the autocomplete view on instead of the clicked row view
            mOnItemClickListener.onItemClick(parent, mAutoCompleteTextView, position, id);
        }
    }
}
