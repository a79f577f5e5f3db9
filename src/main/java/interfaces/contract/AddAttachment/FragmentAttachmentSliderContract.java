/*
 * Defines the view and presenter contract for the attachment slider list. The presenter tracks the
 * image list and selected position, handles item clicks and follows positions from the view pager.
 * The view shows the list, refreshes one item and syncs the view pager.
 */
package interfaces.contract.AddAttachment;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

public interface FragmentAttachmentSliderContract {

    interface View extends BaseView<Presenter> {

        void showAttachmentList(List<String> imageList);

        void updateAttachmentItemViewInRecyclerView(int position);

        void syncUpWithAttachmentViewPagerFragment(int position);
    }

    interface Presenter extends BasePresenter {

        void onAttachmentItemClicked(int position);

        void updateAttachmentList(List<String> imageList);

        void updateCurrentSelectedPosition(int position);

        void updateAttachmentViewAfterAttachmentViewPagerEventCompleted(int position);
    }
}
