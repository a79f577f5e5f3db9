/*
 * Shows one form row per allocation detail item in a RecyclerView, each with a column name and a
 * value field whose look and behaviour depend on the item's field settings. In VIEW_ONLY mode a
 * row gets only its name and formatted value. In any other mode onBindViewHolder also sets the
 * currency, required-star and drop-down icons, editability, input type and length limit, and wires
 * click, touch, focus and text listeners that report back through the row event listener.
 * getFieldColumnValueString builds the displayed value and is reused by the focus listener to
 * reformat number fields when they lose focus.
 */
package adapters;

import activities.AddAllocationActivity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;

import java.util.List;
import java.util.Locale;

import model.AllocationDetailItem;
import model.FlysheetFieldValue;
import model.FlysheetFields;

import util.ApplicationUtils;
import util.StringUtils;

import viewholder.AllocationDetailsViewHolder;

public class AllocationDetailsRvAdapter extends RecyclerView.Adapter<AllocationDetailsViewHolder> {

    /**
     * Compared with "VIEW_ONLY" through equals in onBindViewHolder, so it must not be null; it is
     * also passed to every view holder.
     */
    private String mAllocationMode;
    private AddAllocationActivity.OnAllocationDetailRvRowEventListener mOnAllocationDetailRvRowEventListener;
    /**
     * Held by reference, not copied; replaceList swaps in a new list object.
     */
    private List<AllocationDetailItem> mAllocationDetailItemList;


    public AllocationDetailsRvAdapter(String allocationMode, List<AllocationDetailItem> allocDetailItemList, AddAllocationActivity.OnAllocationDetailRvRowEventListener onAllocationDetailRvRowEventListener) {
        mAllocationMode = allocationMode;
        mAllocationDetailItemList = allocDetailItemList;
        mOnAllocationDetailRvRowEventListener = onAllocationDetailRvRowEventListener;
    }

    /**
     * Rebinds every row, since no finer change is reported.
     */
    public void replaceList(List<AllocationDetailItem> allocationDetailItemlist) {
        setList(allocationDetailItemlist);
        notifyDataSetChanged();
    }

    private void setList(List<AllocationDetailItem> allocDetailItemList) {
        mAllocationDetailItemList = allocDetailItemList;
    }

    @Override
    public AllocationDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_add_allocation_form_mode, parent, false);
        return new AllocationDetailsViewHolder(v, mAllocationMode);
    }

    @Override
    public void onBindViewHolder(AllocationDetailsViewHolder holder, int position) {
        // The position is fixed at bind time and captured by the listeners below, so they report
        // this position until the row is bound again.
        final int adapterPosition = holder.getAdapterPosition();
        final AllocationDetailItem allocationDetailItem = mAllocationDetailItemList.get(adapterPosition);
        final FlysheetFields flysheetFields = allocationDetailItem.getFlysheetFields();
        if (mAllocationMode.equals("VIEW_ONLY")) {
            /*
                Configure the ViewHolder for VIEW_ONLY Mode
             */
            holder.tv_column_name.setText(getColumnNameString(flysheetFields));
            holder.et_column_value.setText(getFieldColumnValueString(allocationDetailItem));
        } else {
            /*
                Configure the ViewHolder for all other Modes
             */
            holder.et_column_value.setCursorVisible(false);
            final Context context = holder.itemView.getContext();
            String flysheetFieldCurrencyflag = flysheetFields.getFlysheetFieldCurrencyFlag();
            boolean isFlySheetFieldHasCurrencyField = ApplicationUtils.getBooleanValueForBooleanString(flysheetFieldCurrencyflag);
            if (isFlySheetFieldHasCurrencyField) {
                holder.tv_amount_currency.setVisibility(View.VISIBLE);
            } else {
                holder.tv_amount_currency.setVisibility(View.GONE);
            }
            boolean isStarIconVisible = isStarIconVisible(flysheetFields);
            if (isStarIconVisible) {
                holder.tv_icon_star.setVisibility(View.VISIBLE);
            } else {
                holder.tv_icon_star.setVisibility(View.GONE);
            }
            // A field is editable when it is required, or when it is updatable and not
            // display-only; a field that is not editable gets the disabled background and never
            // shows the down arrow.
            boolean isFlySheetFieldEditable = isFlysheetFieldEditable(flysheetFields);
            if (isFlySheetFieldEditable) {
                holder.rl_column_value_with_arrow.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_add_allocation_column_value));
                boolean isDownArrowIconVisible = isDownArrowIconVisible(flysheetFields);
                if (isDownArrowIconVisible) {
                    holder.tv_icon_down_arrow.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_icon_down_arrow.setVisibility(View.GONE);
                }
                holder.et_column_value.setEnabled(true);
            } else {
                holder.rl_column_value_with_arrow.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_disabled_allocation_detail_item));
                holder.et_column_value.setEnabled(false);
                holder.tv_icon_down_arrow.setVisibility(View.GONE);
            }

            String displayDataType = flysheetFields.getFlysheetFieldDataType();
            // The type check ignores case; number fields use a numeric keyboard, with decimals
            // allowed only when the field has more than zero decimal places, and are aligned to
            // the end.
            if (displayDataType != null && displayDataType.equalsIgnoreCase("NUMBER")) {
                int flysheetFieldDecimalPlaces = flysheetFields.getFlysheetFieldDecimalPlaces();
                if (flysheetFieldDecimalPlaces > 0) {
                    holder.et_column_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else {
                    holder.et_column_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                holder.et_column_value.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                // The limit counts every character typed, the decimal point included.
                holder.et_column_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(flysheetFields.getFlysheetFieldMaxLength())});
            } else {
                holder.et_column_value.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.et_column_value.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // An empty filter array removes any length limit that a number row may have left
                // on this recycled field.
                holder.et_column_value.setFilters(new InputFilter[0]);
            }

            holder.tv_icon_down_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAllocationDetailRvRowEventListener != null) {
                        mOnAllocationDetailRvRowEventListener.onDownArrowClicked(allocationDetailItem, adapterPosition);
                    }
                }
            });
            holder.et_column_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //  on click of EditText make the cursor visible
                    holder.et_column_value.setCursorVisible(true);
                    // Returning false leaves the touch to the field's normal handling, so it still
                    // gains focus and places the cursor.
                    return false;
                }
            });

            // A recycled row keeps the watcher of the item it showed before: remove it, so typing
            // reaches this row's item only.
            TextWatcher previousTextWatcher = (TextWatcher) holder.et_column_value.getTag(R.id.et_column_value);
            if (previousTextWatcher != null) {
                holder.et_column_value.removeTextChangedListener(previousTextWatcher);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (holder.et_column_value.isFocused()) {        // to pickup values only in focused mode. i.e. onTextChanged callback called due to user's input
                        if (mOnAllocationDetailRvRowEventListener != null) {
                            // The arrow flag tells the listener whether this field takes its value
                            // from a list or from free typing.
                            boolean isDownArrowVisible = isDownArrowIconVisible(flysheetFields);
                            mOnAllocationDetailRvRowEventListener.onAllocationDetailItemValueChanged(s.toString(), allocationDetailItem, adapterPosition, isDownArrowVisible);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // Keyed by the field's own id, the tag stores the watcher so the next bind of this
            // holder can find and remove it.
            holder.et_column_value.setTag(R.id.et_column_value, textWatcher);
            holder.et_column_value.addTextChangedListener(textWatcher);
            holder.et_column_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    boolean isDownArrowIconVisible = isDownArrowIconVisible(flysheetFields);
                    // Only fields without a list are reformatted, and the text comes from the
                    // item's stored value, not from what was typed; with two decimal places a
                    // stored "7.5" shows as "7.50".
                    if (!hasFocus && !isDownArrowIconVisible) {
                        // To show decimal values for Number Fields
                        holder.et_column_value.setText(getFieldColumnValueString(allocationDetailItem));
                    }
                }
            });

            // Edit modes trim the title; VIEW_ONLY mode shows it untrimmed.
            String columnNameString = getColumnNameString(flysheetFields).trim();
            holder.tv_column_name.setText(columnNameString);
            String columnValueString = getFieldColumnValueString(allocationDetailItem);
            // This setText runs after the new watcher is attached, but onTextChanged ignores it
            // unless the field has focus.
            holder.et_column_value.setText(columnValueString);
        }
    }

    @Override
    public int getItemCount() {
        return mAllocationDetailItemList.size();
    }


    private String getColumnNameString(FlysheetFields flysheetFields) {
        String flysheetFieldTitle = flysheetFields.getFlysheetFieldTitle();
        return StringUtils.removeNullStrings(flysheetFieldTitle);
    }

    public String getFieldColumnValueString(AllocationDetailItem allocationDetailItem) {
        FlysheetFieldValue flysheetFieldValue = allocationDetailItem.getFlysheetFieldValue();
        FlysheetFields flysheetFields = allocationDetailItem.getFlysheetFields();
        String allocationValue = StringUtils.removeNullStrings(flysheetFieldValue.getFlysheetAllocationValue());
        String allocationDesc = StringUtils.removeNullStrings(flysheetFieldValue.getFlysheetAllocationDesc());
        String fieldValue;
        // Value "100" with description "Travel" gives "(100) Travel"; when only one is present it
        // is used alone; when both are empty the result is "".
        if (!allocationValue.isEmpty() && !allocationDesc.isEmpty()) {
            fieldValue = "(" + allocationValue + ") " + allocationDesc;
        } else if (allocationValue.isEmpty() && allocationDesc.isEmpty()) {
            fieldValue = "";
        } else {
            fieldValue = allocationValue + allocationDesc;
        }

        String displayDataType = flysheetFields.getFlysheetFieldDataType();
        boolean isDataTypeNumber = displayDataType != null && displayDataType.equalsIgnoreCase("NUMBER");
        if (isDataTypeNumber) {
            try {
                // Display at most 2 decimal places
                int decimalPlacesToDisplay = flysheetFields.getFlysheetFieldDecimalPlaces();
                // At most two decimals are shown, so a field with four decimal places displays
                // two.
                decimalPlacesToDisplay = Math.min(decimalPlacesToDisplay, 2);
                // The format uses the default locale; with two places "7.5" becomes "7.50", while
                // a combined text like "(100) Travel" fails to parse and falls into the catch.
                fieldValue = String.format("%." + decimalPlacesToDisplay + "f", Double.parseDouble(fieldValue));
            } catch (Exception e) {
                // Any failure, including an empty value, yields "0.00".
                fieldValue = String.format(Locale.ENGLISH, "%.2f", 0.0f);
            }

            int flysheetFieldDecimalPlaces = flysheetFields.getFlysheetFieldDecimalPlaces();
            // With zero or fewer decimal places the text is parsed again and cut to a whole
            // number: "7.6" is first formatted as "8" and stays "8", and the fallback "0.00"
            // becomes "0".
            if (flysheetFieldDecimalPlaces <= 0) {
                fieldValue = String.valueOf(Double.valueOf(Double.parseDouble(fieldValue)).longValue());
            }
        }

        return fieldValue;
    }

    private boolean isStarIconVisible(FlysheetFields flysheetFields) {
        return ApplicationUtils.getBooleanValueForBooleanString(flysheetFields.getFlysheetFieldReqFlag());
    }

    private boolean isDownArrowIconVisible(FlysheetFields flysheetFields) {
        boolean isDownArrowVisible = false;
        String displayType = flysheetFields.getFlysheetFieldDisplayType();
        // The display type is trimmed and compared ignoring case, so " lov " and "DropList" both
        // show the arrow; null shows none.
        if (displayType != null && (displayType.trim().equalsIgnoreCase("LOV") || displayType.trim().equalsIgnoreCase("DROPLIST"))) {
            isDownArrowVisible = true;
        }
        return isDownArrowVisible;
    }

    private boolean isFlysheetFieldEditable(FlysheetFields flysheetFields) {
        boolean isMandatory = ApplicationUtils.getBooleanValueForBooleanString(flysheetFields.getFlysheetFieldReqFlag());
        boolean isEditable = ApplicationUtils.getBooleanValueForBooleanString(flysheetFields.getFlysheetFieldUpdateFlag());
        boolean isDisplayOnly = ApplicationUtils.getBooleanValueForBooleanString(flysheetFields.getFlysheetFieldDisplayOnlyFlag());
        // The required flag overrides the others: a required field is editable even when it is
        // also display-only.
        return isMandatory || (isEditable && !isDisplayOnly);
    }


}
