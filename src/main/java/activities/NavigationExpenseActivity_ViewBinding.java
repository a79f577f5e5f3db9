/*
 * Binds NavigationExpenseActivity's toolbar and title text view into the activity's fields, and
 * unbind nulls them. With no click handlers here, unbind only clears references.
 */
package activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class NavigationExpenseActivity_ViewBinding implements Unbinder {
  private NavigationExpenseActivity target;

  @UiThread
  public NavigationExpenseActivity_ViewBinding(NavigationExpenseActivity target) {
    // The decor view is the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationExpenseActivity_ViewBinding(NavigationExpenseActivity target, View source) {
    this.target = target;

    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title_toolbar'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_navigation_expense, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationExpenseActivity target = this.target;
    // The first call nulls target, so a second unbind throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_toolbar = null;
    target.mToolbar = null;
  }
}
