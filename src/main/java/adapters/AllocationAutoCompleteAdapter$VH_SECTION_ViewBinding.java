/*
 * Binds the section-header view holder's single TextView to the view with the matching id inside
 * the row, and clears it again on unbind. The target is set to null during unbind, so a second
 * unbind call throws IllegalStateException.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AllocationAutoCompleteAdapter$VH_SECTION_ViewBinding implements Unbinder {
  private AllocationAutoCompleteAdapter.VH_SECTION target;

  public AllocationAutoCompleteAdapter$VH_SECTION_ViewBinding(AllocationAutoCompleteAdapter.VH_SECTION target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is not a
    // TextView, naming the field in the message.
    target.tv_lov_item_section_text = Utils.findRequiredViewAsType(source, R.id.tv_lov_item_section_text, "field 'tv_lov_item_section_text'", TextView.class);
  }

  @Override
  public void unbind() {
    AllocationAutoCompleteAdapter.VH_SECTION target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_lov_item_section_text = null;
  }
}
