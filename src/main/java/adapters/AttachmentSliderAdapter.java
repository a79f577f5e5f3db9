/*
 * Binds a list of attachment image paths to RecyclerView rows, loading each image with Glide
 * behind a placeholder drawable. The listener styles each row on every bind and also receives taps
 * on the image. Selection highlighting is therefore driven from outside through
 * toggleAttachmentSelection, isPositionSelected and notifyItem. Selection is kept as a set of
 * positions, not of paths.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cmic.expense.R;

import interfaces.OnAttachmentSliderItemListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import viewholder.AttachmentSliderViewHolder;

public class AttachmentSliderAdapter extends RecyclerView.Adapter<AttachmentSliderViewHolder> {

    private List<String> mAttachmentPathList;
    private OnAttachmentSliderItemListener mOnAttachmentSliderItemListener;
    private Set<Integer> mSelectedPositionSet = new HashSet<>();
    private int mCurrentlySelectedItemPosition = -1;

    public AttachmentSliderAdapter(OnAttachmentSliderItemListener onAttachmentSliderItemListener,
                                   List<String> attachmentPathList) {
        mOnAttachmentSliderItemListener = onAttachmentSliderItemListener;
        setList(attachmentPathList);
    }

    @Override
    public AttachmentSliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_view_attachment_slider, parent, false);
        return new AttachmentSliderViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AttachmentSliderViewHolder holder, final int position) {
        String attachmentPath = mAttachmentPathList.get(position);

        Glide
            .with(holder.itemView.getContext())
            .load(attachmentPath)
            .placeholder(R.drawable.ic_empty_photo_gray)
            .into(holder.iv_attachment_slider);

        // This is called on every bind, so the listener can restyle each row, recycled ones
        // included, whenever it is bound.
        mOnAttachmentSliderItemListener.updateAttachmentSliderItemView(position,
                holder.rl_attachment_slider);

        holder.iv_attachment_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row was bound with, together with its container view.
                mOnAttachmentSliderItemListener.onAttachmentSliderItemClicked(position,
                        holder.rl_attachment_slider);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAttachmentPathList.size();
    }

    public void replaceAttachmentListData(List<String> mAttachmentPathList) {
        setList(mAttachmentPathList);
        notifyDataSetChanged();
    }

    private void setList(List<String> attachmentPathList) {
        mAttachmentPathList = attachmentPathList;
    }

    public void setCurrentSelectedItemPosition(int currentlySelectedItemPosition) {
        mCurrentlySelectedItemPosition = currentlySelectedItemPosition;
    }

    public int getCurrentSelectedItemPosition() {
        // Positions past the end read as -1; for example, 4 on a 3-item list.
        return (mCurrentlySelectedItemPosition >= getItemCount()) ? -1
                : mCurrentlySelectedItemPosition;
    }

    public void toggleAttachmentSelection(int position) {
        // Adds the position if it is absent and removes it if it is present; the int is boxed to
        // Integer for the set.
        if (mSelectedPositionSet.contains(position)) {
            mSelectedPositionSet.remove(position);
        } else {
            mSelectedPositionSet.add(position);
        }
    }

    public boolean isPositionSelected(int position) {
        return mSelectedPositionSet.contains(position);
    }

    /**
     * Redraws just one row, for example after its selection is toggled, which re-runs
     * onBindViewHolder and the listener's styling.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position);
    }
}
