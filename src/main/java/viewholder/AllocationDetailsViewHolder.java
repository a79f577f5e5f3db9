/*
 * Holds the views of one allocation detail row: a label, a star marker, a currency label, an
 * editable auto-complete value with a down arrow, and a progress bar. The constructor binds them
 * through ButterKnife. In read-only mode it then hides the marker, progress bar and arrow and
 * disables editing.
 */
package viewholder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

public class AllocationDetailsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_column_name)
    public TextView tv_column_name;

    @BindView(R.id.tv_icon_star)
    public TextView tv_icon_star;

    @BindView(R.id.tv_amount_currency)
    public TextView tv_amount_currency;

    @BindView(R.id.et_column_value)
    public AutoCompleteTextView et_column_value;

    @BindView(R.id.rl_column_value_with_arrow)
    public RelativeLayout rl_column_value_with_arrow;

    @BindView(R.id.pb_field_lov)
    public ProgressBar pb_field_lov;

    @BindView(R.id.tv_icon_down_arrow)
    public TextView tv_icon_down_arrow;

    /**
     * mode must not be null, since equals is called on it. Any value other than "VIEW_ONLY" leaves
     * the layout as inflated.
     */
    public AllocationDetailsViewHolder(@NonNull View itemView, String mode) {
        super(itemView);
        // Binding has to come first, because the visibility calls below would throw on still-null
        // fields.
        ButterKnife.bind(this,itemView);

        if (mode.equals("VIEW_ONLY")) {
            tv_icon_star.setVisibility(View.GONE);
            pb_field_lov.setVisibility(View.GONE);
            tv_icon_down_arrow.setVisibility(View.GONE);
            et_column_value.setEnabled(false);
            rl_column_value_with_arrow.setBackground(null);
        }
    }
}
