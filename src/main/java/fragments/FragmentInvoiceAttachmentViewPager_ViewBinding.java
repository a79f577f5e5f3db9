/*
 * Finds the ViewPager and index TextView by id in the inflated layout and assigns them to the
 * attachment pager fragment's fields. unbind clears those fields and may be called only once.
 */
package fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class FragmentInvoiceAttachmentViewPager_ViewBinding implements Unbinder {
	private FragmentInvoiceAttachmentViewPager target;

	public FragmentInvoiceAttachmentViewPager_ViewBinding(FragmentInvoiceAttachmentViewPager target, View source) {
		this.target = target;

		target.view_pager_attachment_view = Utils.findRequiredViewAsType(source, R.id.view_pager_attachment_view, "field 'view_pager_attachment_view'", ViewPager.class);
		// Like the pager lookup, this throws if the id is missing or the view is not a TextView.
		target.tv_attachment_index = Utils.findRequiredViewAsType(source, R.id.tv_attachment_index, "field 'tv_attachment_index'", TextView.class);
	}

	@Override
	public void unbind() {
		FragmentInvoiceAttachmentViewPager target = this.target;
		// A second unbind throws, because the first call already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.view_pager_attachment_view = null;
		target.tv_attachment_index = null;
	}
}
