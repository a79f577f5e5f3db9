/*
 * Keeps the view-pager fragment of the add-attachment screen in step with the attachment path list
 * and a stored page position. The stored position starts at 0 and changes only through
 * updateCurrentPagePosition(). Page changes and slider selections update the view directly without
 * storing anything. updateAttachmentList() redraws the pager and restores the stored position.
 */
package businesslogic.AddAttachment;

import interfaces.contract.AddAttachment.FragmentAddAttachmentViewPagerContract;

import java.util.List;

public class FragmentAddAttachmentViewPagerPresenterImpl implements FragmentAddAttachmentViewPagerContract.Presenter {

    private FragmentAddAttachmentViewPagerContract.View mView;
    private List<String> mAttachmentPathList;
    private int mCurrentPagePosition = 0;
    private String mCurrentPageTitle = "";

    public FragmentAddAttachmentViewPagerPresenterImpl(FragmentAddAttachmentViewPagerContract.View view, final List<String> attachmentPathList) {
        this.mAttachmentPathList = attachmentPathList;
        this.mView = view;

        if(this.mView != null) {
            this.mView.setPresenter(this);
        }
    }

    @Override
    public void start() {
        if(this.mView != null) {
            this.mView.showAttachmentListInViewPager(this.mAttachmentPathList);
            this.mView.updatePageScrollingText(this.mCurrentPagePosition);
        }
    }

    @Override
    public void updateViewPagerAfterAttachmentSliderEventCompleted(int selectedPos) {
        if(this.mView != null) {
            mView.updatePageScrollingText(selectedPos);
            mView.setCurrentPagerPosition(selectedPos);
        }
    }

    @Override
    public void doEventOnPageChanged(int position) {
        if(this.mView != null) {
            this.mView.updatePageScrollingText(position);
        }
    }

    /**
     * This only stores the position. The view does not see it until start() or
     * updateAttachmentList() reads it.
     */
    @Override
    public void updateCurrentPagePosition(int position) {
        this.mCurrentPagePosition = position;
    }

    @Override
    public int getCurrentPagePosition() {
        return this.mCurrentPagePosition;
    }

    @Override
    public void updateAttachmentList(List<String> attachmentPathList) {
        this.mAttachmentPathList = attachmentPathList;

        // After the list is redrawn, the stored position is applied again. If it is 2, the pager
        // returns to page 2 and the scrolling text shows that page.
        if(this.mView != null) {
            this.mView.showAttachmentListInViewPager(this.mAttachmentPathList);
            this.mView.updatePageScrollingText(this.mCurrentPagePosition);
            this.mView.setCurrentPagerPosition(this.mCurrentPagePosition);
        }
    }
}
