/*
 * Backs a filterable RecyclerView of allocation list-of-values rows. Each row shows "(code)
 * description", with a tick beside the row whose code equals the selected value. The adapter keeps
 * two list references: the original list, set by the constructor or replaceAllocationLOVListData,
 * and the displayed list, which ValueFilter swaps for a filtered subset. Filtering always runs
 * over the original list and passes the result to the OnListFilteredListener instead of refreshing
 * the view itself. Row clicks go to the AllocationLOVListItemListener with the clicked position
 * and that row's LOV.
 */
package adapters;

import activities.AllocationLOVActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import model.LOV;
import model.LOVSectionHeader;

import util.StringUtils;

import viewholder.AllocationLOVViewHolder;

public class AllocationLOVRvAdapter extends RecyclerView.Adapter<AllocationLOVViewHolder> implements Filterable {

    /**
     * Both fields start as the same list reference. Only publishResults points the displayed list
     * elsewhere, so the original stays the unfiltered source for every query.
     */
    private List<LOVSectionHeader> mLOVSectionHeaderList, mOriginalLOVSectionHeaderList;
    private String mSelectedLOV;
    private AllocationLOVActivity.AllocationLOVListItemListener mAllocationLOVListItemListener;
    private AllocationLOVActivity.OnListFilteredListener mOnListFilteredListener;
    private ValueFilter mValueFilter;
    /**
     * -1 means no ticked row; onBindViewHolder overwrites it whenever it binds the row carrying
     * the selected code.
     */
    private int mCurrentlySelectedItemPosition = -1;

    public AllocationLOVRvAdapter(List<LOVSectionHeader> mLOVSectionHeaderList,
                                  AllocationLOVActivity.AllocationLOVListItemListener mAllocationLOVListItemListener,
                                  AllocationLOVActivity.OnListFilteredListener mOnListFilteredListener) {
        setList(mLOVSectionHeaderList);
        this.mAllocationLOVListItemListener = mAllocationLOVListItemListener;
        this.mOnListFilteredListener = mOnListFilteredListener;
    }

    public void setSelectedAllocationLOV(String selectedLOV) {
        this.mSelectedLOV = selectedLOV;
    }

    public void setCurrentSelectedItemPosition(int currentlySelectedItemPosition) {
        this.mCurrentlySelectedItemPosition = currentlySelectedItemPosition;
    }

    public int getCurrentSelectedItemPosition() {
        // A stored position that no longer fits the displayed list is reported as -1; for example,
        // 5 after filtering down to 3 rows gives -1.
        return (mCurrentlySelectedItemPosition >= getItemCount()) ? -1
                : mCurrentlySelectedItemPosition;
    }

    public boolean isSelectedAllocationLOVAvailableInLOVList() {
        // Codes are compared ignoring case, and only the displayed list is searched, so a filter
        // that hides the selected row makes this return false.
        if (mSelectedLOV != null && (mLOVSectionHeaderList != null
                && !mLOVSectionHeaderList.isEmpty())) {
            for (LOVSectionHeader lovSectionHeader : mLOVSectionHeaderList) {
                if (lovSectionHeader.getLOV().getCode().equalsIgnoreCase(mSelectedLOV)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void replaceAllocationLOVListData(List<LOVSectionHeader> mLOVSectionHeaderList) {
        setList(mLOVSectionHeaderList);
        notifyDataSetChanged();
    }

    private void setList(List<LOVSectionHeader> mLOVSectionHeaderList) {
        // Guava throws NullPointerException on a null list before either field is changed.
        this.mLOVSectionHeaderList = Preconditions.checkNotNull(mLOVSectionHeaderList);
        this.mOriginalLOVSectionHeaderList = Preconditions.checkNotNull(mLOVSectionHeaderList);
    }

    @Override
    public AllocationLOVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_view_alloc_lov, parent, false);
        return new AllocationLOVViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AllocationLOVViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        // The LOV is read at the holder's adapter position rather than at the position argument.
        final LOV lov = mLOVSectionHeaderList.get(adapterPosition).getLOV();

        holder.tv_title_lov.setText(getRowViewTitle(lov));
        // This is an exact, case-sensitive comparison; a null selected code never matches, so no
        // tick is shown.
        if (lov.getCode().equals(mSelectedLOV)) {
            holder.tv_icon_tick.setVisibility(View.VISIBLE);
            mCurrentlySelectedItemPosition = holder.getAdapterPosition();
        } else {
            holder.tv_icon_tick.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, while lov is the one captured when the row
                // was bound.
                mAllocationLOVListItemListener.onAllocationLOVItemClick(v,
                        holder.getAdapterPosition(), lov);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLOVSectionHeaderList.size();
    }

    @Override
    public Filter getFilter() {
        if (mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }
        return mValueFilter;
    }

    private String getRowViewTitle(LOV lov) {
        // For code "A1" and description "Travel" the title is "(A1) Travel", and the filter
        // matches against this same text.
        return "(" + lov.getCode() + ")" + " "
                + StringUtils.removeNullStrings(lov.getDescription());
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the whole original list.
            if (charSequence != null && charSequence.length() > 0) {
                List<LOVSectionHeader> filteredLOVSectionHeaderList = new ArrayList<>();
                for (int i = 0; i < mOriginalLOVSectionHeaderList.size(); ++i) {
                    LOVSectionHeader lovSectionHeader = mOriginalLOVSectionHeaderList.get(i);
                    LOV lov = lovSectionHeader.getLOV();
                    // The title is upper-cased while the constraint is used as given, so a row is
                    // kept when its upper-cased title contains the constraint text.
                    String allocationLOVRowTitle = getRowViewTitle(lov).toUpperCase();
                    if (allocationLOVRowTitle.contains(charSequence.toString())) {
                        filteredLOVSectionHeaderList.add(lovSectionHeader);
                    }
                }
                results.count = filteredLOVSectionHeaderList.size();
                results.values = filteredLOVSectionHeaderList;
            } else {
                results.count = mOriginalLOVSectionHeaderList.size();
                results.values = mOriginalLOVSectionHeaderList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because both branches of performFiltering store a
            // List<LOVSectionHeader> in values. No refresh happens here; the listener receives the
            // new list.
            mLOVSectionHeaderList = (List<LOVSectionHeader>) results.values;
            mOnListFilteredListener.onListFilteredSuccessfully(mLOVSectionHeaderList);
        }
    }
}
