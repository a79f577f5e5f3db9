/*
 * Defines the view and presenter contract for the add-attachment screen. The presenter handles
 * saving and deleting attachments and refreshing the image list. It drives the view to build or
 * update its view pager and slider from string lists of images, show or hide the slider, update
 * the title and menu, show messages and dialogs, and navigate back.
 */
package interfaces.contract.AddAttachment;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

public interface AddAttachmentContract {

    interface View extends BaseView<Presenter> {
        void initFragmentInvoiceAttachmentViewPager(List<String> imageList);

        void updateFragmentAttachmentViewPager(List<String> imageList);

        void initFragmentAttachmentSlider(List<String> imageList);

        void updateFragmentAttachmentSlider(List<String> imageList);

        void showFragmentAttachmentSlider();

        void hideFragmentAttachmentSlider();

        void updateToolbarTitle(String title);

        void showAlertMessageSnackbar(String message);

        void showSelectImageAlertMessage();

        void hideSelectImageAlertMessage();

        void refreshOptionMenu();

        void navigateBack();

        void showConfirmationDialog(String message);
    }

    interface Presenter extends BasePresenter {

        void doEventOnSaveAttachmentClicked();

        boolean isAttachmentAvailable();

        void refreshAttachmentList();

        void deleteAttachment(int position);
    }
}
