/*
 * Connects each view field of FragmentNavigationTracker to its view in the inflated layout and
 * later releases them. The constructor performs every lookup in one pass, and unbind reverses it
 * by nulling the same fields; an instance can be unbound only once.
 */
package fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class FragmentNavigationTracker_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private FragmentNavigationTracker target;

  public FragmentNavigationTracker_ViewBinding(FragmentNavigationTracker target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the field's type; a view that
    // is absent or of another type makes the lookup fail, with the quoted field name in the error.
    target.tv_distance_value = Utils.findRequiredViewAsType(source, R.id.tv_distance_value, "field 'tv_distance_value'", TextView.class);
    target.tv_toggle_navigation = Utils.findRequiredViewAsType(source, R.id.tv_toggle_navigation, "field 'tv_toggle_navigation'", TextView.class);
    target.rl_unit_drop_down = Utils.findRequiredViewAsType(source, R.id.rl_unit_drop_down, "field 'rl_unit_drop_down'", RelativeLayout.class);
    target.spinner_units = Utils.findRequiredViewAsType(source, R.id.spinner_units, "field 'spinner_units'", AppCompatSpinner.class);
    target.tv_unit_dropdown_icon = Utils.findRequiredViewAsType(source, R.id.tv_unit_dropdown_icon, "field 'tv_unit_dropdown_icon'", TextView.class);
    target.et_origin_value = Utils.findRequiredViewAsType(source, R.id.et_origin_value, "field 'et_origin_value'", EditText.class);
    target.et_destination_value = Utils.findRequiredViewAsType(source, R.id.et_destination_value, "field 'et_destination_value'", EditText.class);
    target.rl_navigation_save_cancel = Utils.findRequiredViewAsType(source, R.id.rl_navigation_save_cancel, "field 'rl_navigation_save_cancel'", RelativeLayout.class);
    target.tv_navigation_save = Utils.findRequiredViewAsType(source, R.id.tv_navigation_save, "field 'tv_navigation_save'", TextView.class);
    target.tv_navigation_cancel = Utils.findRequiredViewAsType(source, R.id.tv_navigation_cancel, "field 'tv_navigation_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentNavigationTracker target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the old view tree.
    target.tv_distance_value = null;
    target.tv_toggle_navigation = null;
    target.rl_unit_drop_down = null;
    target.spinner_units = null;
    target.tv_unit_dropdown_icon = null;
    target.et_origin_value = null;
    target.et_destination_value = null;
    target.rl_navigation_save_cancel = null;
    target.tv_navigation_save = null;
    target.tv_navigation_cancel = null;
  }
}
