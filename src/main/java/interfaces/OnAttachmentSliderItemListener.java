package interfaces;

import android.view.View;

/**
 * Lets the owner of the attachment slider style each row and react to taps on it.
 */
public interface OnAttachmentSliderItemListener {

    /**
     * Called on every bind so the row can be drawn for its selection state.
     */
    void updateAttachmentSliderItemView(int position, View itemView);

    void onAttachmentSliderItemClicked(int position, View view);

}
