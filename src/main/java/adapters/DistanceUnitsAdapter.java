/*
 * Supplies distance units to a spinner-style BaseAdapter. The closed view shows only the unit
 * name, while the drop-down list is styled with dividers and a tick on the selected unit. The
 * selected unit is held as a string and compared with each unit's sequence number, not with its
 * name. Both view methods reuse convertView and keep the ViewHolder in the view's tag, so views
 * are not looked up again on reuse.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;
import com.google.common.base.Preconditions;

import java.util.List;

import model.DistanceUnit;

public class DistanceUnitsAdapter extends BaseAdapter {

    private List<DistanceUnit> mDistanceUnitList;
    /**
     * Holds a sequence number as text, matched case-insensitively against
     * String.valueOf(getSeqNo()).
     */
    private String mSelectedDistanceUnit;

    public DistanceUnitsAdapter(List<DistanceUnit> distanceUnitList) {
        setList(distanceUnitList);
    }

    public void setSelectedDistanceUnit(String selectedDistanceUnit) {
        this.mSelectedDistanceUnit = selectedDistanceUnit;
    }

    public void replaceDistanceUnitListData(List<DistanceUnit> distanceUnitList) {
        setList(distanceUnitList);
        notifyDataSetChanged();
    }

    private void setList(List<DistanceUnit> distanceUnitList) {
        // A null list makes Guava throw NullPointerException, and the previous list stays in
        // place.
        mDistanceUnitList = Preconditions.checkNotNull(distanceUnitList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        View rootView;

        // A fresh row is inflated and its holder is stored as the tag; a recycled row gives that
        // holder back from its tag.
        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.row_view_distance_units, parent,
                    false);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (ViewHolder) rootView.getTag();
        }

        DistanceUnit distanceUnit = mDistanceUnitList.get(position);

        viewHolder.tv_title_distance_unit.setText(distanceUnit.getDistanceUnitName());
        // The closed view never shows the tick, not even for the selected unit.
        viewHolder.tv_icon_tick.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rootView;
        Context context = parent.getContext();

        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.row_view_distance_units, parent,
                    false);
            viewHolder = new ViewHolder(rootView);
            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (ViewHolder) rootView.getTag();
        }

        DistanceUnit distanceUnit = mDistanceUnitList.get(position);

        viewHolder.tv_title_distance_unit.setText(distanceUnit.getDistanceUnitName());

        // Add margin start
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder
                .tv_title_distance_unit.getLayoutParams();
        // setMarginStart takes pixels, so this is 32 px on every density. Setting it on every call
        // keeps recycled rows consistent without accumulating.
        layoutParams.setMarginStart(32);
        viewHolder.tv_title_distance_unit.setLayoutParams(layoutParams);

        // Every row except the last gets the divider background; a recycled last row loses it.
        if (position < getCount() - 1) {
            viewHolder.tv_title_distance_unit.setBackgroundResource(
                    R.drawable.bg_spinner_unit_divider);
            viewHolder.tv_icon_tick.setBackgroundResource(R.drawable.bg_spinner_unit_divider);
        } else {
            viewHolder.tv_title_distance_unit.setBackgroundResource(0);
            viewHolder.tv_icon_tick.setBackgroundResource(0);
        }

        // For a selected value of "2", the unit with sequence number 2 gets the tick.
        if (String.valueOf(distanceUnit.getSeqNo())
                .equalsIgnoreCase(mSelectedDistanceUnit)) {
            viewHolder.tv_icon_tick.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_icon_tick.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public int getCount() {
        return mDistanceUnitList.size();
    }

    @Override
    public DistanceUnit getItem(int position) {
        return mDistanceUnitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id refers to a different unit once the list is replaced.
        return position;
    }

    /**
     * Its fields are filled by the ButterKnife binding class during construction.
     */
    static class ViewHolder {
        @BindView(R.id.rl_row_distance_unit)
        RelativeLayout rl_row_distance_unit;
        @BindView(R.id.tv_title_distance_unit)
        TextView tv_title_distance_unit;
        @BindView(R.id.tv_icon_tick)
        TextView tv_icon_tick;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }
}
