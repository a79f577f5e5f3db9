/*
 * Binds the value-row view holder's title and tick-icon TextViews to the views with matching ids
 * in the row, and sets both back to null on unbind.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AllocationAutoCompleteAdapter$VH_VALUE_ViewBinding implements Unbinder {
  private AllocationAutoCompleteAdapter.VH_VALUE target;

  public AllocationAutoCompleteAdapter$VH_VALUE_ViewBinding(AllocationAutoCompleteAdapter.VH_VALUE target,
      View source) {
    this.target = target;

    target.tv_title_lov = Utils.findRequiredViewAsType(source, R.id.tv_title_lov, "field 'tv_title_lov'", TextView.class);
    target.tv_icon_tick = Utils.findRequiredViewAsType(source, R.id.tv_icon_tick, "field 'tv_icon_tick'", TextView.class);
  }

  @Override
  public void unbind() {
    AllocationAutoCompleteAdapter.VH_VALUE target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call fail at the null check
    // above instead of clearing the fields again.
    this.target = null;

    target.tv_title_lov = null;
    target.tv_icon_tick = null;
  }
}
