/*
 * Pairs a view and a presenter for paging through a receipt's attachment images, held as Strings.
 * The presenter deletes one by its page index and runs or cancels OCR, whose extracted fields come
 * back to the view as OCRFields.
 */
package interfaces.contract.Attachment;

import base.BasePresenter;
import base.BaseView;

import java.util.List;

import model.OCRFields;

public interface AttachmentContract {

    interface View extends BaseView<Presenter> {

        void updateFragmentAttachmentViewPager(List<String> imageArrayList);

        void initFragmentInvoiceAttachmentViewPager(List<String> imageArrayList);

        void navigateBackWhenAttachmentEmpty();

        void showRunningOCRProgressDialog();

        void hideRunningOCRProgressDialog();

        void updateToolbarTitle(String toolBarTitle);

        void doEventOnOCRTaskCompleted(OCRFields ocrFields);
    }

    interface Presenter extends BasePresenter {

        void performOCR();

        void cancelOcrSession();

        void deleteAttachment(int currentItem);

    }

}
