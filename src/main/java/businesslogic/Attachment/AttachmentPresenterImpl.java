/*
 * Backs the attachment screen for one invoice. It loads that invoice's attachment file paths once,
 * in the constructor, shows them in a pager, deletes single attachments and runs OCR over the
 * remaining paths. Deleting updates both the in-memory list and internal storage, then refreshes
 * the view. OCR runs in an OCRAsyncTask, which calls back onOcrAsyncTaskCompleted with the parsed
 * fields.
 */
package businesslogic.Attachment;

import interfaces.contract.Attachment.AttachmentContract;

import java.util.List;

import model.OCRFields;

import ocr.OCRAsyncTask;

import util.FileUtils;

public class AttachmentPresenterImpl implements AttachmentContract.Presenter, OCRAsyncTask.OnOcrAsyncTaskCompleteListener {

    private AttachmentContract.View mView;
    private String mInvoiceUniqueId;
    private List<String> mAttachmentPathList;
    private boolean mOcrMode;


    public AttachmentPresenterImpl(AttachmentContract.View view, String invoiceUniqueId, boolean ocrMode) {

        this.mView = view;
        this.mInvoiceUniqueId = invoiceUniqueId;
        mAttachmentPathList = FileUtils.getInstance().getInvoiceAttachmentsPathList(mInvoiceUniqueId);
        this.mOcrMode = ocrMode;

        if (mView!=null){
            mView.setPresenter(this);
        }
    }

    @Override
    public void start() {

        if (mView!=null){
            mView.initFragmentInvoiceAttachmentViewPager(mAttachmentPathList);
        }
    }

    @Override
    public void deleteAttachment(int position) {

        // Positions outside the list are ignored without any feedback to the view.
        if (position >= 0 && position < mAttachmentPathList.size()) {

            String fileLocation = mAttachmentPathList.get(position);

            // The path is read before removal so the matching file can still be deleted from
            // storage.
            mAttachmentPathList.remove(position);

            FileUtils.getInstance().deleteAttachmentOfInvoiceFromInternalStorage(fileLocation);

            if (mView!=null) {
                mView.updateFragmentAttachmentViewPager(mAttachmentPathList);

                if (mAttachmentPathList.isEmpty()){
                    // When the last attachment is deleted, the view is told to leave the screen.
                    mView.navigateBackWhenAttachmentEmpty();
                }
            }
        }
    }

    @Override
    public void cancelOcrSession() {
        // Removes the stored invoice bitmap for this invoice's unique id.
        FileUtils.getInstance().deleteInvoiceBitmapFromInternalStorage(mInvoiceUniqueId);
    }

    @Override
    public void performOCR() {

        if (mView!=null) {
            mView.showRunningOCRProgressDialog();
        }

        // The task receives all current paths as one array.
        new OCRAsyncTask(this).execute(mAttachmentPathList.toArray(new String[0]));

    }

    @Override
    public void onOcrAsyncTaskCompleted(OCRFields ocrFields) {

        if (mView!=null) {

            mView.hideRunningOCRProgressDialog();
            mView.doEventOnOCRTaskCompleted(ocrFields);
        }
    }
}
