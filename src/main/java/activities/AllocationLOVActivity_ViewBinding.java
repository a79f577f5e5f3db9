/*
 * Binds the activity's annotated view fields to the views in its layout, and clears them again on
 * unbind. Each field is looked up by id under the given root view and cast to its declared type.
 * unbind nulls the same fields so the activity keeps no view references.
 */
package activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

import custom.UIComponent.widget.DefaultSearchView;

public class AllocationLOVActivity_ViewBinding implements Unbinder {
  private AllocationLOVActivity target;

  public AllocationLOVActivity_ViewBinding(AllocationLOVActivity target) {
    // With no root given, the lookup runs over the window's decor view, so it must be called after
    // setContentView or the views are not found.
    this(target, target.getWindow().getDecorView());
  }

  public AllocationLOVActivity_ViewBinding(AllocationLOVActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title_toolbar'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_allocation_lov, "field 'mToolbar'", Toolbar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view_allocation_lov, "field 'mSearchView'", DefaultSearchView.class);
    target.swipe_refresh_layout_allocation_lov = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_allocation_lov, "field 'swipe_refresh_layout_allocation_lov'", SwipeRefreshLayout.class);
    target.rv_allocation_lov = Utils.findRequiredViewAsType(source, R.id.rv_allocation_lov, "field 'rv_allocation_lov'", RecyclerView.class);
    target.pb_circular_loader = Utils.findRequiredViewAsType(source, R.id.pb_circular_loader, "field 'pb_circular_loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AllocationLOVActivity target = this.target;
    // A second unbind throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_toolbar = null;
    target.mToolbar = null;
    target.mSearchView = null;
    target.swipe_refresh_layout_allocation_lov = null;
    target.rv_allocation_lov = null;
    target.pb_circular_loader = null;
  }
}
