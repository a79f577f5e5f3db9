/*
 * Binds the five row views of an AllocationTableViewHolder by id and releases them on unbind. The
 * constructor is marked to run on the UI thread, and unbind may be called only once per binding.
 */
package viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AllocationTableViewHolder_ViewBinding implements Unbinder {

	/**
	 * Cleared to null by unbind. That null is how a repeated unbind is detected.
	 */
	private AllocationTableViewHolder target;

	@UiThread
	public AllocationTableViewHolder_ViewBinding(AllocationTableViewHolder target, View source) {
		this.target = target;

		// Lookups run in order and stop at the first id that is absent or of the wrong class,
		// throwing IllegalStateException with the quoted field name.
		target.rl_row_allocation_layout = Utils.findRequiredViewAsType(source, R.id.rl_row_allocation_layout, "field 'rl_row_allocation_layout'", RelativeLayout.class);
		target.ll_allocation_row_data = Utils.findRequiredViewAsType(source, R.id.ll_allocation_row_data, "field 'll_allocation_row_data'", LinearLayout.class);
		target.tv_allocation_description = Utils.findRequiredViewAsType(source, R.id.tv_allocation_description, "field 'tv_allocation_description'", TextView.class);
		target.tv_allocation_amount = Utils.findRequiredViewAsType(source, R.id.tv_allocation_amount, "field 'tv_allocation_amount'", TextView.class);
		target.tv_icon_allocation_delete = Utils.findRequiredViewAsType(source, R.id.tv_icon_allocation_delete, "field 'tv_icon_allocation_delete'", TextView.class);
	}

	@Override
	public void unbind() {
		AllocationTableViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rl_row_allocation_layout = null;
		target.ll_allocation_row_data = null;
		target.tv_allocation_description = null;
		target.tv_allocation_amount = null;
		target.tv_icon_allocation_delete = null;
	}
}
