/*
 * Keeps the views of one receipt row: the row layout, a selection check box, an attachment image,
 * an attachment count, a PDF label, and the invoice number, amount and date text. ButterKnife
 * binds all eight fields from the item view in the constructor, so they are non-null from then
 * until the binding is cleared.
 */
package viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

public class ReceiptViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_row_item_receipt)
    public RelativeLayout rl_row_item_receipt;

    @BindView(R.id.chkBox_receipt)
    public CheckBox chkBox_receipt;

    @BindView(R.id.iv_default_attachment_view)
    public ImageView iv_default_attachment_view;

    @BindView(R.id.tv_count_attachment)
    public TextView tv_count_attachment;

    @BindView(R.id.tv_label_pdf)
    public TextView tv_label_pdf;

    @BindView(R.id.tv_invoice_number)
    public TextView tv_invoice_number;


    @BindView(R.id.tv_invoice_amount)
    public TextView tv_invoice_amount;

    @BindView(R.id.tv_invoice_date)
    public TextView tv_invoice_date;

    public ReceiptViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
