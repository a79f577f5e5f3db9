/*
 * Links the activity's back icon, allocation list and save button fields to views looked up in a
 * root view. It gives the icon and the button debounced click listeners that call the activity's
 * handlers. With one argument, the root is the activity window's decor view. unbind clears those
 * fields and listeners and may run only once.
 */
package activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AddAllocationActivity_ViewBinding implements Unbinder {
  private AddAllocationActivity target;

  private View tvIconBackView;

  private View btnAddAllocationView;

  public AddAllocationActivity_ViewBinding(AddAllocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAllocationActivity_ViewBinding(final AddAllocationActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife stops with an error when the id is not found under source; the description names
    // the field and method for that message.
    view = Utils.findRequiredView(source, R.id.tv_icon_back, "field 'tv_icon_back' and method 'onBackButtonClicked'");
    target.tv_icon_back = Utils.castView(view, R.id.tv_icon_back, "field 'tv_icon_back'", TextView.class);
    tvIconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackButtonClicked();
      }
    });
    target.rv_add_allocation = Utils.findRequiredViewAsType(source, R.id.rv_add_allocation, "field 'rv_add_allocation'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_allocation, "field 'btn_add_allocation' and method 'onAddUpdateAllocButtonClicked'");
    target.btn_add_allocation = Utils.castView(view, R.id.btn_add_allocation, "field 'btn_add_allocation'", Button.class);
    btnAddAllocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddUpdateAllocButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddAllocationActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_icon_back = null;
    target.rv_add_allocation = null;
    target.btn_add_allocation = null;

    // Removing the listeners lets the views stop holding anonymous listeners that refer back to
    // the activity.
    tvIconBackView.setOnClickListener(null);
    tvIconBackView = null;
    btnAddAllocationView.setOnClickListener(null);
    btnAddAllocationView = null;
  }
}
