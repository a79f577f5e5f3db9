/*
 * Sets the container and image fields of an AttachmentSliderViewHolder from its item view. Unbind
 * sets both back to null so the holder no longer references those views.
 */
package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class AttachmentSliderViewHolder_ViewBinding implements Unbinder {

    private AttachmentSliderViewHolder target;

    @UiThread
    public AttachmentSliderViewHolder_ViewBinding(AttachmentSliderViewHolder target, View source) {
        this.target = target;

        target.rl_attachment_slider = Utils.findRequiredViewAsType(source, R.id.rl_attachment_slider, "field 'rl_attachment_slider'", RelativeLayout.class);
        target.iv_attachment_slider = Utils.findRequiredViewAsType(source, R.id.iv_attachment_slider, "field 'iv_attachment_slider'", ImageView.class);
    }

    @Override
    public void unbind() {
        AttachmentSliderViewHolder target = this.target;
        // target is read into a local before this.target is cleared, so the fields can still be
        // nulled after the binding lets go of the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_attachment_slider = null;
        target.iv_attachment_slider = null;
    }
}
