/*
 * Shows a receipt's allocations as a table with a header row, one row per allocation, and a footer
 * row holding the total invoice amount. Row positions are offset by one: position 0 is the header,
 * positions 1 to n map to list index position-1, and position n+1 is the footer. An empty list
 * shows nothing at all. The tab state and the total arrive through replaceList together with the
 * data. Taps on a data row or on its delete icon report that allocation's line number to the
 * OnAllocationTableRowEventListener.
 */
package adapters;

import activities.ReceiptDetailActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;

import java.util.List;

import model.AllocationTableData;

import util.StringUtils;

import viewholder.AllocationTableViewHolder;

public class AllocationTableRvAdapter extends RecyclerView.Adapter<AllocationTableViewHolder> {

    private List<AllocationTableData> mAllocationTableData;
    private ReceiptDetailActivity.OnAllocationTableRowEventListener mOnAllocationTableRowEventListener;
    /**
     * Printed in the footer; it stays 0 until replaceList supplies a total.
     */
    private float mTotalInvoiceAmount = 0f;
    /**
     * Null until replaceList runs, yet onBindViewHolder dereferences it, so replaceList must be
     * called before any row is bound.
     */
    private String mReceiptTabState;

    public AllocationTableRvAdapter(List<AllocationTableData> allocationTableData,
                                    ReceiptDetailActivity.OnAllocationTableRowEventListener onAllocationTableRowEventListener) {
        mAllocationTableData = allocationTableData;
        mOnAllocationTableRowEventListener = onAllocationTableRowEventListener;
    }

    public void replaceList(List<AllocationTableData> mAllocationTableData,
                            String receiptTabState,
                            float totalInvoiceAmount) {
        mReceiptTabState = receiptTabState;
        mTotalInvoiceAmount = totalInvoiceAmount;
        setList(mAllocationTableData);
        // All three fields are set before this call, so the rebind sees the new state, total and
        // list together.
        notifyDataSetChanged();
    }


    private void setList(List<AllocationTableData> allocationTableData) {
        mAllocationTableData = allocationTableData;
    }

    @Override
    public AllocationTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_row_allocation_table_layout, parent,
                        false);
        return new AllocationTableViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AllocationTableViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        Context context = holder.itemView.getContext();

        // Header row with static titles from resources. INVISIBLE hides the delete icon but keeps
        // its space in the layout.
        if (adapterPosition == 0) {
            holder.rl_row_allocation_layout.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_border_alloc_table_layout_header));
            holder.tv_allocation_description.setTextColor(ContextCompat.getColor(context,
                    R.color.defaultAppBlueColor));
            holder.tv_allocation_description.setText(
                    context.getString(R.string.title_allocation));
            holder.tv_allocation_amount.setTextColor(ContextCompat.getColor(context,
                    R.color.defaultAppBlueColor));
            holder.tv_allocation_amount.setText(
                    context.getString(R.string.title_allocation_amount));
            holder.tv_icon_allocation_delete.setVisibility(View.INVISIBLE);
            holder.tv_icon_allocation_delete.setClickable(false);
        } else if (adapterPosition == getItemCount() - 1) {
            // Footer row: a total of 12.5 reads "$12.5", because the float is formatted as it
            // stands.
            holder.rl_row_allocation_layout.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_border_alloc_table_layout_footer));
            holder.tv_allocation_description.setTextColor(ContextCompat.getColor(context,
                    R.color.textColorPrimary));
            holder.tv_allocation_description.setText(context.getString(R.string.title_total));
            holder.tv_allocation_amount.setTextColor(ContextCompat.getColor(context,
                    R.color.textColorPrimary));
            holder.tv_allocation_amount.setText(String.format("%s%s", "$",
                    mTotalInvoiceAmount));
            holder.tv_icon_allocation_delete.setVisibility(View.INVISIBLE);
            holder.tv_icon_allocation_delete.setClickable(false);
        } else {
            // Data rows are shifted by the header; with 3 allocations the table has 5 rows, and
            // row 3 reads list index 2.
            final AllocationTableData allocationTableData = mAllocationTableData.get(adapterPosition - 1);

            // The last data row (row 3 of 5 in that example) gets a flat background colour instead
            // of the bordered row drawable.
            if (adapterPosition == getItemCount() - 2) {
                holder.rl_row_allocation_layout.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.bg_row_allocation_layout));
            } else {
                holder.rl_row_allocation_layout.setBackground(
                        ContextCompat.getDrawable(context,
                                R.drawable.bg_border_alloc_table_layout_rows));
            }

            holder.tv_allocation_description.setTextColor(ContextCompat.getColor(context,
                    R.color.textColorPrimary));
            holder.tv_allocation_description.setText(getAllocationDescription(allocationTableData));
            holder.tv_allocation_amount.setTextColor(ContextCompat.getColor(context,
                    R.color.textColorPrimary));
            holder.tv_allocation_amount.setText(String.format("%s%s", "$",
                    allocationTableData.getAmount()));
            holder.tv_icon_allocation_delete.setVisibility(View.VISIBLE);
            holder.tv_icon_allocation_delete.setClickable(true);
            // Listeners are attached on each bind and capture this row's data, so clicks report
            // the line number of the allocation bound to the row.
            holder.rl_row_allocation_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAllocationTableRowEventListener != null) {
                        mOnAllocationTableRowEventListener.onAllocationItemClicked(
                                allocationTableData.getLineNumber());
                    }
                }
            });
            holder.tv_icon_allocation_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAllocationTableRowEventListener != null) {
                        mOnAllocationTableRowEventListener.onAllocationItemDeleted(
                                allocationTableData.getLineNumber());
                    }
                }
            });
        }

        // This check runs after every branch, so a submitted receipt also hides the delete icon on
        // data rows, and GONE removes its space as well.
        if (mReceiptTabState.equals("Submitted")) {
            holder.tv_icon_allocation_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the header and footer; an empty list yields 0 rows rather than a
        // lone header and footer.
        if (!mAllocationTableData.isEmpty()) {
            return mAllocationTableData.size() + 2;
        } else {
            return 0;
        }
    }

    private String getAllocationDescription(AllocationTableData allocationTableData) {
        String description = StringUtils.removeNullStrings(
                allocationTableData.getDescription());
        // An empty description is shown as "<Not Available>".
        return description.isEmpty() ? "<Not Available>" : description;
    }
}
