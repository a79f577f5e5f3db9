/*
 * Holds a container layout and an image view for one attachment slide, both bound from the item
 * view by ButterKnife in the constructor.
 */
package viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

public class AttachmentSliderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_attachment_slider)
    public RelativeLayout rl_attachment_slider;

    @BindView(R.id.iv_attachment_slider)
    public ImageView iv_attachment_slider;

    public AttachmentSliderViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
