/*
 * Defines the view and presenter contract for a paged attachment viewer. The presenter holds the
 * image list and current page position and reacts to page changes, while the view shows the list,
 * the scroll text and the current page.
 */
package interfaces.contract;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

public interface FragmentAttachmentContract {

    interface View extends BaseView<Presenter> {
        void updatePageScrollingText(int position);

        void setCurrentPagerPosition(int position);

        void showAttachmentListInViewPager(List<String> imageList);

    }

    interface Presenter extends BasePresenter {
        void updateAttachmentList(List<String> updatedImageList);

        int getCurrentPagePosition();

        void updateCurrentPagePosition(int position);

        void doEventOnPageChanged(int position);
    }
}
