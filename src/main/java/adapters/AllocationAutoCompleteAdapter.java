/*
 * Feeds a filterable drop-down list whose rows are either section headers or selectable values,
 * both stored as LOVSectionHeader items; an item whose LOV is null is a header. The adapter keeps
 * a full list and a displayed list, which start as the same list object. Typed text runs
 * ValueFilter, which matches it against each value row's "(code) description" title, drops
 * headers, makes the matches the displayed list and hands them to the listener. getView inflates
 * one of two layouts per row type, reuses its holder through the view tag, and shows a tick on the
 * row whose code equals the selected code.
 */
package adapters;

import activities.AddAllocationActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import model.LOV;
import model.LOVSectionHeader;

import util.StringUtils;

public class AllocationAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Receives the selected code and the new displayed list after each filter pass; may be null,
     * in which case results are only stored.
     */
    private AddAllocationActivity.OnLOVAutocompleteListSearchedListener mOnLOVAutocompleteListSearchedListener;
    /**
     * Rows currently shown; getCount, getItem and getView all read this list, and filtering or
     * replaceListAfterSearch replace it.
     */
    private List<LOVSectionHeader> mLOVSectionHeaderList;
    /**
     * The list every filter pass searches; it is set only through setList in the constructor.
     */
    private List<LOVSectionHeader> mOriginalSectionHeaderList;
    private ValueFilter mValueFilter;
    /**
     * Code of the value row that gets the tick; compared with each row's code by equals, so null
     * ticks no row.
     */
    private String mSelectedLOV;

    /**
     * TYPE_MAX_COUNT is 2, the number of row layouts; the two ids must stay 0 and 1 because the
     * list requires view types from 0 up to the count minus one.
     */
    private final int VIEW_TYPE_ROW_SECTION_HEADER = 0, VIEW_TYPE_ROW_VALUE = 1, TYPE_MAX_COUNT = VIEW_TYPE_ROW_VALUE + 1;

    public AllocationAutoCompleteAdapter(List<LOVSectionHeader> lovSectionHeaderList, AddAllocationActivity.OnLOVAutocompleteListSearchedListener onLOVAutocompleteListSearchedListener) {
        mOnLOVAutocompleteListSearchedListener = onLOVAutocompleteListSearchedListener;
        setList(lovSectionHeaderList);
    }

    public void setSelectedAllocationLOV(String selectedLOV) {
        mSelectedLOV = selectedLOV;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        LOVSectionHeader lovSectionHeader = getItem(position);
        // A null LOV is what marks a section-header row; every other row is a value row.
        if (lovSectionHeader.getLOV() == null) {
            return VIEW_TYPE_ROW_SECTION_HEADER;
        } else {
            return VIEW_TYPE_ROW_VALUE;
        }
    }

    private void setList(List<LOVSectionHeader> lovList) {
        // Both fields point at the same list object, and a null list throws NullPointerException
        // here.
        mLOVSectionHeaderList = Preconditions.checkNotNull(lovList);
        mOriginalSectionHeaderList = Preconditions.checkNotNull(lovList);
    }

    /**
     * Only the displayed list changes; the filter still searches the list given at construction,
     * so the next filter pass starts over from that list.
     */
    public void replaceListAfterSearch(List<LOVSectionHeader> lovList) {
        mLOVSectionHeaderList = Preconditions.checkNotNull(lovList);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        int viewType = getItemViewType(position);
        LOVSectionHeader sectionHeader = getItem(position);

        switch (viewType) {
            case VIEW_TYPE_ROW_SECTION_HEADER:
                VH_SECTION vh_section;
                // The list hands back only views created for the same view type, so the tag holds
                // a VH_SECTION here and a VH_VALUE in the value branch.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.lov_section_header, parent, false);
                    vh_section = new VH_SECTION(convertView);
                    convertView.setTag(vh_section);
                } else {
                    vh_section = (VH_SECTION) convertView.getTag();
                }
                // The header text depends only on isRecent: the recent title when true, otherwise
                // the others title.
                vh_section.tv_lov_item_section_text.setText(context.getString(sectionHeader.isRecent() ? R.string.title_section_recent : R.string.title_section_others));
                break;

            case VIEW_TYPE_ROW_VALUE:
                VH_VALUE vh_value;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.row_view_alloc_lov, parent, false);
                    vh_value = new VH_VALUE(convertView);
                    convertView.setTag(vh_value);
                } else {
                    vh_value = (VH_VALUE) convertView.getTag();
                }
                LOV lov = sectionHeader.getLOV();
                vh_value.tv_title_lov.setText(getRowViewTitle(lov));
                // getCode must not return null here, because equals is called on it; a null
                // selection simply hides the tick.
                if (lov.getCode().equals(mSelectedLOV)) {
                    vh_value.tv_icon_tick.setVisibility(View.VISIBLE);
                } else {
                    vh_value.tv_icon_tick.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mLOVSectionHeaderList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the same item gets a different id after filtering changes its
        // place.
        return position;
    }

    @Override
    public LOVSectionHeader getItem(int position) {
        return mLOVSectionHeaderList.get(position);
    }

    private String getRowViewTitle(LOV lov) {
        // For code "A12" and description "Rent" this gives "(A12) Rent"; the same string is shown
        // in the row, searched by the filter and written into the field on selection.
        return ("(" + lov.getCode() + ") " + StringUtils.removeNullStrings(lov.getDescription()));
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later call.
        if (mValueFilter == null) {
            mValueFilter = new ValueFilter();
        }
        return mValueFilter;
    }

    private class ValueFilter extends Filter {
        /**
         * The text the drop-down writes into the field when a row is picked: the row's title, not the
         * row object's toString(). Header rows give "".
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            LOV lov = ((LOVSectionHeader) resultValue).getLOV();
            return lov == null ? "" : getRowViewTitle(lov);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            //If there's nothing to filter on, return the original data for your list
            if (constraint == null || constraint.length() <= 0) {
                results.count = mOriginalSectionHeaderList.size();
                results.values = mOriginalSectionHeaderList;
            } else {
                // Both sides are lowercased, and the match is a substring anywhere in the title,
                // so "rent" matches "(A12) Rent" and "a1" matches it too.
                String filterPattern = constraint.toString().toLowerCase();
                List<LOVSectionHeader> filterList = new ArrayList<>();
                for (int i = 0; i < mOriginalSectionHeaderList.size(); i++) {
                    LOVSectionHeader lovSectionHeader = mOriginalSectionHeaderList.get(i);
                    LOV lov = lovSectionHeader.getLOV();
                    // Header rows are never added, so filtered results hold value rows only.
                    if (lov != null) {
                        String title = getRowViewTitle(lov);
                        if (title.toLowerCase().contains(filterPattern)) {
                            filterList.add(lovSectionHeader);
                        }
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast is unchecked, but both branches of performFiltering store a List of
            // LOVSectionHeader.
            mLOVSectionHeaderList = (List<LOVSectionHeader>) results.values;
            if (mOnLOVAutocompleteListSearchedListener != null) {
                mOnLOVAutocompleteListSearchedListener.onLOVAutocompleteListSearched(mSelectedLOV, mLOVSectionHeaderList);
            }
        }
    }

    /**
     * Holds the header row's text view; bound in the constructor and kept in the row view's tag.
     */
    static class VH_SECTION {
        @BindView(R.id.tv_lov_item_section_text)
        public TextView tv_lov_item_section_text;

        VH_SECTION(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the value row's title and tick views; bound in the constructor and kept in the row
     * view's tag.
     */
    static class VH_VALUE {
        @BindView(R.id.tv_title_lov)
        public TextView tv_title_lov;
        @BindView(R.id.tv_icon_tick)
        public TextView tv_icon_tick;

        VH_VALUE(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
