/*
 * Finds the RecyclerView by its id in the inflated layout and stores it in the slider fragment's
 * field; unbind clears that field again.
 */
package fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class FragmentAttachmentSlider_ViewBinding implements Unbinder {
	private FragmentAttachmentSlider target;

	public FragmentAttachmentSlider_ViewBinding(FragmentAttachmentSlider target, View source) {
		this.target = target;

		// Throws if the layout has no such id or the view is not a RecyclerView, naming the field
		// in the message.
		target.rv_attachment_slider = Utils.findRequiredViewAsType(source, R.id.rv_attachment_slider, "field 'rv_attachment_slider'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		FragmentAttachmentSlider target = this.target;
		// unbind can succeed only once, because the first call nulls target and any later call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rv_attachment_slider = null;
	}
}
