/*
 * Presents the attachment slider, a list of attachment paths shown in a recycler view, and keeps
 * one selected position. Item clicks are forwarded to the view so it can sync with the view pager.
 * The selected position changes only through updateCurrentSelectedPosition() and is applied again
 * after each list update.
 */
package businesslogic.AddAttachment;

import interfaces.contract.AddAttachment.FragmentAttachmentSliderContract;

import java.util.List;

public class FragmentAttachmentSliderPresenterImpl implements FragmentAttachmentSliderContract.Presenter {

    private FragmentAttachmentSliderContract.View mView;
    private List<String> mAttachmentPathList;
    /**
     * Defaults to 0 until updateCurrentSelectedPosition() is called.
     */
    private int mCurrentSelectedPosition;

    public FragmentAttachmentSliderPresenterImpl(final List<String> attachmentPathList,
                                             FragmentAttachmentSliderContract.View view) {
        this.mView = view;
        this.mAttachmentPathList = attachmentPathList;

        if(this.mView != null) {
            this.mView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        if(this.mView != null) {
            this.mView.showAttachmentList(this.mAttachmentPathList);
        }
    }

    /**
     * The click position is not stored here; the view's sync method receives it as given.
     */
    @Override
    public void onAttachmentItemClicked(int position) {
        if(this.mView != null) {
            this.mView.syncUpWithAttachmentViewPagerFragment(position);
        }
    }

    @Override
    public void updateCurrentSelectedPosition(int position) {
        this.mCurrentSelectedPosition = position;
    }

    @Override
    public void updateAttachmentViewAfterAttachmentViewPagerEventCompleted(int position) {
        if(this.mView != null) {
            mView.updateAttachmentItemViewInRecyclerView(position);
        }
    }

    /**
     * The new list is kept in mAttachmentPathList, so a later start() shows it too.
     */
    @Override
    public void updateAttachmentList(List<String> attachmentPathList) {
        this.mAttachmentPathList = attachmentPathList;

        if(this.mView != null) {
            this.mView.showAttachmentList(attachmentPathList);

            // Re-highlights the stored selection. After a refresh with selection 1, the item at
            // position 1 is redrawn.
            this.mView.updateAttachmentItemViewInRecyclerView(this.mCurrentSelectedPosition);
        }
    }
}
