/*
 * Keeps the title text and tick icon of one list-of-values row, bound from the item view through
 * ButterKnife when the holder is created.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

public class AllocationLOVViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title_lov)
    public TextView tv_title_lov;

    @BindView(R.id.tv_icon_tick)
    public TextView tv_icon_tick;

    public AllocationLOVViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
