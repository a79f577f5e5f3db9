/*
 * Looks up the three views of a DistanceUnitsAdapter.ViewHolder by id in the inflated row and
 * assigns them to its fields, failing if any view is missing or of another type; unbind clears the
 * fields again.
 */
package adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class DistanceUnitsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DistanceUnitsAdapter.ViewHolder target;

  public DistanceUnitsAdapter$ViewHolder_ViewBinding(DistanceUnitsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rl_row_distance_unit = Utils.findRequiredViewAsType(source, R.id.rl_row_distance_unit, "field 'rl_row_distance_unit'", RelativeLayout.class);
    target.tv_title_distance_unit = Utils.findRequiredViewAsType(source, R.id.tv_title_distance_unit, "field 'tv_title_distance_unit'", TextView.class);
    target.tv_icon_tick = Utils.findRequiredViewAsType(source, R.id.tv_icon_tick, "field 'tv_icon_tick'", TextView.class);
  }

  @Override
  public void unbind() {
    DistanceUnitsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_row_distance_unit = null;
    target.tv_title_distance_unit = null;
    target.tv_icon_tick = null;
  }
}
