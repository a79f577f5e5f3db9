/*
 * Looks up the title and tick views for an AllocationLOVViewHolder and sets them on it, and unbind
 * nulls both fields. Unbinding twice throws IllegalStateException.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AllocationLOVViewHolder_ViewBinding implements Unbinder {

	private AllocationLOVViewHolder target;

	@UiThread
	public AllocationLOVViewHolder_ViewBinding(AllocationLOVViewHolder target, View source) {
		this.target = target;

		// A missing id or a view of another class throws IllegalStateException naming the quoted
		// field.
		target.tv_title_lov = Utils.findRequiredViewAsType(source, R.id.tv_title_lov, "field 'tv_title_lov'", TextView.class);
		target.tv_icon_tick = Utils.findRequiredViewAsType(source, R.id.tv_icon_tick, "field 'tv_icon_tick'", TextView.class);
	}

	@Override
	public void unbind() {
		AllocationLOVViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title_lov = null;
		target.tv_icon_tick = null;
	}
}
