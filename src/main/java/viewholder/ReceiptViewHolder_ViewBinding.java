/*
 * Fills the eight receipt row fields of a ReceiptViewHolder from its item view and nulls them on
 * unbind. Construction and unbinding form a one-shot pair: after unbind the binding holds no
 * holder, and a further unbind throws.
 */
package viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class ReceiptViewHolder_ViewBinding implements Unbinder {

	/**
	 * Holder whose fields this binding owns. It is set by the constructor and cleared first thing
	 * in unbind.
	 */
	private ReceiptViewHolder target;

	@UiThread
	public ReceiptViewHolder_ViewBinding(ReceiptViewHolder target, View source) {
		this.target = target;

		// Each required lookup throws IllegalStateException, naming the quoted field, when the id
		// is absent from source or the view found is not the expected class, such as a view under
		// chkBox_receipt that is not a CheckBox.
		target.rl_row_item_receipt = Utils.findRequiredViewAsType(source, R.id.rl_row_item_receipt, "field 'rl_row_item_receipt'", RelativeLayout.class);
		target.chkBox_receipt = Utils.findRequiredViewAsType(source, R.id.chkBox_receipt, "field 'chkBox_receipt'", CheckBox.class);
		target.iv_default_attachment_view = Utils.findRequiredViewAsType(source, R.id.iv_default_attachment_view, "field 'iv_default_attachment_view'", ImageView.class);
		target.tv_count_attachment = Utils.findRequiredViewAsType(source, R.id.tv_count_attachment, "field 'tv_count_attachment'", TextView.class);
		target.tv_label_pdf = Utils.findRequiredViewAsType(source, R.id.tv_label_pdf, "field 'tv_label_pdf'", TextView.class);
		target.tv_invoice_number = Utils.findRequiredViewAsType(source, R.id.tv_invoice_number, "field 'tv_invoice_number'", TextView.class);
		target.tv_invoice_amount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tv_invoice_amount'", TextView.class);
		target.tv_invoice_date = Utils.findRequiredViewAsType(source, R.id.tv_invoice_date, "field 'tv_invoice_date'", TextView.class);
	}

	@Override
	public void unbind() {
		ReceiptViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference before the fields makes the null check above catch every later
		// call.
		this.target = null;

		target.rl_row_item_receipt = null;
		target.chkBox_receipt = null;
		target.iv_default_attachment_view = null;
		target.tv_count_attachment = null;
		target.tv_label_pdf = null;
		target.tv_invoice_number = null;
		target.tv_invoice_amount = null;
		target.tv_invoice_date = null;
	}
}
