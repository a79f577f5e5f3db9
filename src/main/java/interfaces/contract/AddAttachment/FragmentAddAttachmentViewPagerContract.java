/*
 * Defines the view and presenter contract for the attachment view pager. The presenter tracks the
 * image list and current page, reacts to page changes, and moves the pager when the slider reports
 * a position. The view shows the list, the scroll text and the current page.
 */
package interfaces.contract.AddAttachment;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

public interface FragmentAddAttachmentViewPagerContract {

    interface View extends BaseView<Presenter> {
        void showAttachmentListInViewPager(List<String> imageList);

        void updatePageScrollingText(int position);

        void setCurrentPagerPosition(int position);
    }

    interface Presenter extends BasePresenter {
        void updateAttachmentList(List<String> imageList);

        void doEventOnPageChanged(int position);

        void updateCurrentPagePosition(int position);

        int getCurrentPagePosition();

        void updateViewPagerAfterAttachmentSliderEventCompleted(int position);
    }
}
