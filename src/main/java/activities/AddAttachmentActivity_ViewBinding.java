/*
 * Connects the AddAttachmentActivity view fields to their layout views with ButterKnife and clears
 * them again on unbind. The constructor looks up each required view by id and type and stores it
 * in the matching field; unbind sets those fields back to null and forgets the target.
 */
package activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AddAttachmentActivity_ViewBinding implements Unbinder {
  private AddAttachmentActivity target;

  /**
   * Uses the window's decor view as the root, so views are searched through the whole activity
   * layout.
   */
  public AddAttachmentActivity_ViewBinding(AddAttachmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAttachmentActivity_ViewBinding(AddAttachmentActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, naming the field
    // in the error.
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_title_toolbar'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_add_attachment_view, "field 'mToolbar'", Toolbar.class);
    target.tv_alert_select_photos = Utils.findRequiredViewAsType(source, R.id.tv_alert_select_photos, "field 'tv_alert_select_photos'", TextView.class);
    target.fl_attachment_view = Utils.findRequiredViewAsType(source, R.id.fl_attachment_view, "field 'fl_attachment_view'", FrameLayout.class);
    target.fl_attachment_slider = Utils.findRequiredViewAsType(source, R.id.fl_attachment_slider, "field 'fl_attachment_slider'", FrameLayout.class);
    target.tv_select_photos = Utils.findRequiredViewAsType(source, R.id.tv_select_photos, "field 'tv_select_photos'", TextView.class);
    target.tv_save_attachment = Utils.findRequiredViewAsType(source, R.id.tv_save_attachment, "field 'tv_save_attachment'", TextView.class);
  }

  @Override
  public void unbind() {
    AddAttachmentActivity target = this.target;
    // Guards against a second unbind: the target is nulled on the first call, so a repeat throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_toolbar = null;
    target.mToolbar = null;
    target.tv_alert_select_photos = null;
    target.fl_attachment_view = null;
    target.fl_attachment_slider = null;
    target.tv_select_photos = null;
    target.tv_save_attachment = null;
  }
}
