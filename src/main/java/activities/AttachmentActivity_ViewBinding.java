/*
 * Finds the toolbar title and the toolbar in the activity's view tree and stores them in its
 * annotated fields; unbind clears both fields and may run only once.
 */
package activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AttachmentActivity_ViewBinding implements Unbinder {
  private AttachmentActivity target;

  public AttachmentActivity_ViewBinding(AttachmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttachmentActivity_ViewBinding(AttachmentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title_toolbar'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_attachment_view, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AttachmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_toolbar = null;
    target.mToolbar = null;
  }
}
