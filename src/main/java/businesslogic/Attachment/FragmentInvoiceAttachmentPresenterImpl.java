/*
 * Keeps the pager state for an invoice's attachment pages: the list of file paths and the current
 * page index, which starts at 0. start and updateAttachmentList push the list and the page text to
 * the view. updateAttachmentList also moves the pager back to the stored position.
 */
package businesslogic.Attachment;

import interfaces.contract.FragmentAttachmentContract;

import java.util.List;

public class FragmentInvoiceAttachmentPresenterImpl implements FragmentAttachmentContract.Presenter {

    private FragmentAttachmentContract.View mView;

    private List<String> mAttachmentPathList;

    private int mCurrentPagePosition =0;

    private String mCurrentPageTitle = "";

    public FragmentInvoiceAttachmentPresenterImpl(FragmentAttachmentContract.View view, List<String> attachmentFilePathList) {

        this.mAttachmentPathList = attachmentFilePathList;

        this.mView = view;

        if (mView!=null){
            mView.setPresenter(this);
        }

    }

    @Override
    public void start() {

        if (mView!=null) {

            mView.showAttachmentListInViewPager(mAttachmentPathList);
            mView.updatePageScrollingText(mCurrentPagePosition);
        }

    }

    @Override
    public void doEventOnPageChanged(int position) {
        if (mView!=null) {
            mView.updatePageScrollingText(position);
        }
    }

    @Override
    public void updateCurrentPagePosition(int position) {
        // Stores the position without touching the view; it is used when start or
        // updateAttachmentList redraws the pager.
        this.mCurrentPagePosition = position;
    }

    @Override
    public int getCurrentPagePosition() {
        return mCurrentPagePosition;
    }


    @Override
    public void updateAttachmentList(List<String> pathList) {

        this.mAttachmentPathList = pathList;

        if (mView!=null) {

            // Redraws in a fixed order: list, then page text, then pager position, all using the
            // stored index.
            mView.showAttachmentListInViewPager(mAttachmentPathList);
            mView.updatePageScrollingText(mCurrentPagePosition);
            mView.setCurrentPagerPosition(mCurrentPagePosition);
        }
    }
}
