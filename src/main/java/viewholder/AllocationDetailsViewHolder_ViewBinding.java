/*
 * Fills the seven view fields of an AllocationDetailsViewHolder from its item view and clears them
 * again on unbind. ButterKnife.bind creates this class for the holder, so this constructor runs
 * before the holder's own code reads any field.
 */
package viewholder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AllocationDetailsViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound. It becomes null once unbind has run, which marks the bindings as
     * cleared.
     */
    private AllocationDetailsViewHolder target;

    @UiThread
    public AllocationDetailsViewHolder_ViewBinding(AllocationDetailsViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from source or the view
        // found is not of the given class. The quoted text names the field in that message.
        target.tv_column_name = Utils.findRequiredViewAsType(source, R.id.tv_column_name, "field 'tv_column_name'", TextView.class);
        target.tv_icon_star = Utils.findRequiredViewAsType(source, R.id.tv_icon_star, "field 'tv_icon_star'", TextView.class);
        target.rl_column_value_with_arrow = Utils.findRequiredViewAsType(source, R.id.rl_column_value_with_arrow, "field 'rl_column_value_with_arrow'", RelativeLayout.class);
        target.tv_amount_currency = Utils.findRequiredViewAsType(source, R.id.tv_amount_currency, "field 'tv_amount_currency'", TextView.class);
        target.et_column_value = Utils.findRequiredViewAsType(source, R.id.et_column_value, "field 'et_column_value'", AutoCompleteTextView.class);
        target.pb_field_lov = Utils.findRequiredViewAsType(source, R.id.pb_field_lov, "field 'pb_field_lov'", ProgressBar.class);
        target.tv_icon_down_arrow = Utils.findRequiredViewAsType(source, R.id.tv_icon_down_arrow, "field 'tv_icon_down_arrow'", TextView.class);
    }

    @Override
    public void unbind() {
        AllocationDetailsViewHolder target = this.target;
        // A second unbind fails at once instead of clearing a holder whose fields are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_column_name = null;
        target.tv_icon_star = null;
        target.rl_column_value_with_arrow = null;
        target.tv_amount_currency = null;
        target.et_column_value = null;
        target.pb_field_lov = null;
        target.tv_icon_down_arrow = null;
    }
}
