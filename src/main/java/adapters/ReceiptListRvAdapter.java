/*
 * Shows receipts in a RecyclerView with a per-row selection checkbox, alternating or
 * selection-based row colors, an attachment thumbnail and count, and a text search over the
 * formatted fields. The host replaces the data through replaceReceiptListData, which also sets the
 * tab state that decides the invoice-number color, the PDF label and whether multi-select can stay
 * on. Selection is kept as a set of receipt unique ids, so it survives filtering and rebinding.
 * Each change to the set notifies the click listener, so the host can refresh its selected count.
 */
package adapters;

import activities.HomeActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmic.expense.R;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.Receipt;

import util.Constants.ApplicationConstants;
import util.FileUtils;
import util.StringUtils;

import viewholder.ReceiptViewHolder;

public class ReceiptListRvAdapter extends RecyclerView.Adapter<ReceiptViewHolder> implements Filterable {

    /**
     * Rows currently shown; after a search this is the filtered list.
     */
    private List<Receipt> mReceiptList;
    /**
     * Full list that every search runs against, so the filter never narrows an already filtered
     * result.
     */
    private List<Receipt> mOriginalReceiptList;

    /**
     * Tab name set by replaceReceiptListData; it is null until that call, and onBindViewHolder
     * calls equals on it.
     */
    private String mReceiptTabState;

    /**
     * Unique ids of the selected receipts, which are not row positions, so a selection still holds
     * when the filter reorders or hides rows.
     */
    private Set<String> mReceiptUniqueIdSet = new HashSet<>();

    private boolean multiSelectMode = false;

    private HomeActivity.OnReceiptListItemClickListener mOnReceiptListItemClickListener;
    private HomeActivity.OnReceiptListSearchListener mOnReceiptListSearchListener;

    private ValueFilter mValueFilter;

    /**
     * The list must be non-null; setList throws through Preconditions otherwise.
     */
    public ReceiptListRvAdapter(List<Receipt> receiptList,
                                HomeActivity.OnReceiptListItemClickListener onReceiptListItemClickListener,
                                HomeActivity.OnReceiptListSearchListener onReceiptListSearchListener) {
        this.mOnReceiptListItemClickListener = onReceiptListItemClickListener;
        this.mOnReceiptListSearchListener = onReceiptListSearchListener;
        setList(receiptList);
    }

    public void replaceReceiptListData(String receiptTabState, List<Receipt> receiptList) {
        mReceiptTabState = receiptTabState;
        // Only the "Capture" tab keeps multi-select on; any other tab turns it off before the data
        // is swapped.
        if (!receiptTabState.equals("Capture")) {
            multiSelectMode = false;
        }
        setList(receiptList);
        notifyDataSetChanged();
    }

    public void updateMultiSelectionMode(boolean multiSelectionMode) {
        multiSelectMode = multiSelectionMode;
        notifyDataSetChanged();
    }

    /**
     * Flips one id in or out of the selection set. It does not call notify, because the click
     * handler has already updated that row's checkbox and color directly.
     */
    private void toggleReceiptSelection(String receiptUniqueId) {
        if (mReceiptUniqueIdSet.contains(receiptUniqueId)) {
            mReceiptUniqueIdSet.remove(receiptUniqueId);
        } else {
            mReceiptUniqueIdSet.add(receiptUniqueId);
        }
        if (mOnReceiptListItemClickListener != null) {
            mOnReceiptListItemClickListener.updateSelectedReceiptCount();
        }
    }

    public void clearAllReceiptSelection() {
        mReceiptUniqueIdSet.clear();
        notifyDataSetChanged();
        if (mOnReceiptListItemClickListener != null) {
            mOnReceiptListItemClickListener.updateSelectedReceiptCount();
        }
    }

    /**
     * Returns the live set itself, so the caller sees later changes and any edits it makes change
     * this adapter's selection.
     */
    public Set<String> getSelectedReceiptUniqueId() {
        return mReceiptUniqueIdSet;
    }

    /**
     * Adds only the receipts now shown, so with an active search the hidden receipts stay
     * unselected.
     */
    public void selectAllReceipt() {
        for (Receipt receipt : mReceiptList) {
            mReceiptUniqueIdSet.add(receipt.getReceiptUniqueId());
        }
        notifyDataSetChanged();
        if (mOnReceiptListItemClickListener != null) {
            mOnReceiptListItemClickListener.updateSelectedReceiptCount();
        }
    }

    /**
     * Both fields are assigned the same list object, so the first search starts from the full list
     * passed here.
     */
    private void setList(List<Receipt> receiptList) {
        mReceiptList = Preconditions.checkNotNull(receiptList);
        mOriginalReceiptList = Preconditions.checkNotNull(receiptList);
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_receipt_list, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReceiptViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        // Reads the holder's current adapter position for the row index instead of the position
        // argument.
        int pos = holder.getAdapterPosition();
        final Receipt receipt = mReceiptList.get(pos);
        final String receiptUniqueId = receipt.getReceiptUniqueId();

        boolean itemSelected = false;
        if (mReceiptUniqueIdSet.contains(receiptUniqueId)) {
            itemSelected = true;
        }

        if (multiSelectMode) {
            holder.chkBox_receipt.setVisibility(View.VISIBLE);
            if (itemSelected) {
                holder.chkBox_receipt.setChecked(true);
            } else {
                holder.chkBox_receipt.setChecked(false);
            }
        } else {
            holder.chkBox_receipt.setVisibility(View.GONE);
        }

        // In multi-select every row is colored by its selection state. Outside it, only even rows
        // are: row 2, unselected, gets the first-row color, while row 3 always gets the second-row
        // color.
        if (multiSelectMode || pos % 2 == 0) {
            if (itemSelected) {
                holder.rl_row_item_receipt.setBackgroundColor(ContextCompat.getColor(context, R.color.receiptListSecondRowColor));
            } else {
                holder.rl_row_item_receipt.setBackgroundColor(ContextCompat.getColor(context, R.color.receiptListFirstRowColor));
            }
        } else {
            holder.rl_row_item_receipt.setBackgroundColor(ContextCompat.getColor(context, R.color.receiptListSecondRowColor));
        }

        int invoiceNumberTextColor;
        // The map value is used as a color resource id. A tab with no entry falls back to the
        // accent color.
        Integer defaultReceiptColor = ApplicationConstants.sReceiptDefaultColorHashMap.get(mReceiptTabState);
        if (defaultReceiptColor != null) {
            invoiceNumberTextColor = defaultReceiptColor;
        } else {
            invoiceNumberTextColor = R.color.colorAccent;
        }

        holder.tv_invoice_number.setTextColor(ContextCompat.getColor(context, invoiceNumberTextColor));

        holder.tv_invoice_number.setText(getReceiptInvoiceNumber(receipt));
        holder.tv_invoice_amount.setText(getReceiptInvoiceAmount(receipt));
        holder.tv_invoice_date.setText(getReceiptInvoiceDate(receipt));

        holder.rl_row_item_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In multi-select a tap toggles the checkbox and recolors only this row, then
                // records the change by id. Otherwise it passes the tap on with the row's current
                // adapter position.
                if (multiSelectMode) {
                    holder.chkBox_receipt.setChecked(!holder.chkBox_receipt.isChecked());
                    if (holder.chkBox_receipt.isChecked()) {
                        holder.rl_row_item_receipt.setBackgroundColor(ContextCompat.getColor(context, R.color.receiptListSecondRowColor));
                    } else {
                        holder.rl_row_item_receipt.setBackgroundColor(ContextCompat.getColor(context, R.color.receiptListFirstRowColor));
                    }
                    toggleReceiptSelection(receiptUniqueId);
                } else {
                    if (mOnReceiptListItemClickListener != null) {
                        mOnReceiptListItemClickListener.onReceiptItemClicked(holder.getAdapterPosition(), receipt);
                    }
                }
            }
        });

        // The first attachment path becomes the thumbnail and the list size the count. A null or
        // empty list shows 0 and the empty-photo image.
        List<String> receiptPhotoPath = FileUtils.getInstance().getInvoiceAttachmentsPathList(receiptUniqueId);
        if (receiptPhotoPath != null && !receiptPhotoPath.isEmpty()) {
            String receiptDefaultPhotoPath = receiptPhotoPath.get(0);
            holder.tv_count_attachment.setText(String.valueOf(receiptPhotoPath.size()));
            Glide.with(holder.iv_default_attachment_view.getContext())
                    .load(receiptDefaultPhotoPath)
                    .placeholder(R.drawable.ic_empty_photo_gray)
                    .into(holder.iv_default_attachment_view);
        } else {
            holder.tv_count_attachment.setText(String.valueOf(0));
            holder.iv_default_attachment_view.setImageResource(R.drawable.ic_empty_photo_gray);
        }

        // The PDF label is hidden only on the "Capture" tab.
        if (mReceiptTabState.equals("Capture")) {
            holder.tv_label_pdf.setVisibility(View.GONE);
        } else {
            holder.tv_label_pdf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the shown, possibly filtered, list, not the original one.
     */
    @Override
    public int getItemCount() {
        return mReceiptList.size();
    }

    /**
     * Creates one filter lazily and reuses it on later calls.
     */
    @Override
    public Filter getFilter() {
        if (mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }
        return mValueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test on the same formatted strings the row
            // shows. Because the amount text starts with "$  ", a search for "$" matches every
            // receipt. A null or empty constraint returns the whole original list.
            if (constraint != null && constraint.length() > 0) {
                List<Receipt> filterReceiptList = new ArrayList<>();

                for (int index = 0; index < mOriginalReceiptList.size(); index++) {
                    Receipt receipt = mOriginalReceiptList.get(index);
                    String invoiceNumber = getReceiptInvoiceNumber(receipt);
                    String invoiceAmount = getReceiptInvoiceAmount(receipt);
                    String invoiceDate = getReceiptInvoiceDate(receipt);

                    if (invoiceNumber.toUpperCase().contains(constraint.toString().toUpperCase())
                            || invoiceAmount.toUpperCase().contains(constraint.toString().toUpperCase())
                            || invoiceDate.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterReceiptList.add(receipt);
                    }
                }
                results.count = filterReceiptList.size();
                results.values = filterReceiptList;
            } else {
                results.count = mOriginalReceiptList.size();
                results.values = mOriginalReceiptList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs performFiltering off the main thread and this method on it, so
            // the shown list is swapped and redrawn here. The host then gets the new list.
            mReceiptList = (List<Receipt>) results.values;
            notifyDataSetChanged();
            mOnReceiptListSearchListener.onReceiptListSearched(mReceiptList);
        }
    }

    /**
     * Null strings are passed through StringUtils.removeNullStrings so display and search get text
     * from the same helper.
     */
    private String getReceiptInvoiceNumber(Receipt receipt) {
        return StringUtils.removeNullStrings(receipt.getInvoiceNumber());
    }

    /**
     * Formats the amount as "$", two spaces, then the amount text, so 12.50 becomes "$  12.50".
     * Search matches against this same string.
     */
    private String getReceiptInvoiceAmount(Receipt receipt) {
        StringBuilder invoiceAmount = new StringBuilder();
        invoiceAmount.append("$").append("  ").append(StringUtils.removeNullStrings(receipt.getInvoiceAmount()));
        return invoiceAmount.toString();
    }

    /**
     * The creation date is used as the invoice date, both for display and for search.
     */
    private String getReceiptInvoiceDate(Receipt receipt) {
        return StringUtils.removeNullStrings(receipt.getCreationDate());
    }
}
