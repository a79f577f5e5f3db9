/*
 * Drives the add-attachment screen. It reads the attachment file paths for one attachment id
 * through FileUtils and hands that list to a slider fragment and a view-pager fragment. It also
 * shows a prompt to select an image whenever the list is empty. start() builds the fragments,
 * refreshAttachmentList() re-reads the paths and updates the fragments already built, and
 * deleteAttachment() edits the cached list in place. The cached list is the state all of these
 * share, and isAttachmentAvailable() answers from it.
 */
package businesslogic.AddAttachment;

import interfaces.contract.AddAttachment.AddAttachmentContract;

import java.util.List;

import util.FileUtils;

public class AddAttachmentPresenterImpl implements AddAttachmentContract.Presenter {

    private AddAttachmentContract.View mView;
    private String mAttachmentId;
    private List<String> mAttachmentPathList;

    /**
     * The presenter registers itself with the view during construction, so the view can call back
     * before start() runs. A null view is accepted, and the methods then skip their view calls.
     */
    public AddAttachmentPresenterImpl(AddAttachmentContract.View addAttachmentView, final String attachmentId) {
        this.mView = addAttachmentView;
        this.mAttachmentId = attachmentId;

        if (this.mView != null) {
            this.mView.setPresenter(this);
        }
    }

    @Override
    public void start() {

        if (this.mView != null) {

            this.mAttachmentPathList = FileUtils.getInstance().getInvoiceAttachmentsPathList(this.mAttachmentId);

            this.mView.initFragmentAttachmentSlider(this.mAttachmentPathList);

            this.mView.initFragmentInvoiceAttachmentViewPager(this.mAttachmentPathList);

            if(this.mAttachmentPathList != null && !this.mAttachmentPathList.isEmpty()) {
                this.mView.hideSelectImageAlertMessage();
            } else {
                this.mView.showSelectImageAlertMessage();
            }

            this.mView.refreshOptionMenu();
        }
    }

    @Override
    public void refreshAttachmentList() {
        if (this.mView != null) {

            this.mAttachmentPathList = FileUtils.getInstance().getInvoiceAttachmentsPathList(this.mAttachmentId);

            // Unlike start(), this path updates fragments that already exist, and it makes the
            // slider visible first.
            this.mView.showFragmentAttachmentSlider();

            this.mView.updateFragmentAttachmentSlider(this.mAttachmentPathList);

            this.mView.updateFragmentAttachmentViewPager(this.mAttachmentPathList);

            if(this.mAttachmentPathList != null && !this.mAttachmentPathList.isEmpty()) {
                this.mView.hideSelectImageAlertMessage();
            } else {
                this.mView.showSelectImageAlertMessage();
            }

            this.mView.refreshOptionMenu();
        }
    }

    @Override
    public void doEventOnSaveAttachmentClicked() {
        if(this.mView != null) {
            this.mView.navigateBack();
        }
    }

    @Override
    public void deleteAttachment(final int pos) {

        // Positions outside 0 to size-1 are ignored, so nothing is removed or deleted. The list
        // must already have been loaded by start() or refreshAttachmentList().
        if(pos >= 0 && pos < this.mAttachmentPathList.size()) {

            // The path is read before the entry is removed, so the file can still be deleted
            // afterwards. For a list of three, deleting position 1 moves the former position 2 to
            // index 1.
            final String pathToDelete = this.mAttachmentPathList.get(pos);

            this.mAttachmentPathList.remove(pos);

            // delete from internal storage path

           FileUtils.getInstance().deleteAttachmentOfInvoiceFromInternalStorage(pathToDelete);

            // update the views with the remaining attachments

           if(this.mView != null) {

               this.mView.refreshOptionMenu();

               this.mView.updateFragmentAttachmentViewPager(this.mAttachmentPathList);

               this.mView.updateFragmentAttachmentSlider(this.mAttachmentPathList);

               if(this.mAttachmentPathList.isEmpty()) {
                   this.mView.showSelectImageAlertMessage();
               } else {
                   this.mView.hideSelectImageAlertMessage();
               }
           }
        }
    }

    @Override
    public boolean isAttachmentAvailable() {
        return this.mAttachmentPathList != null && !this.mAttachmentPathList.isEmpty();
    }
}
