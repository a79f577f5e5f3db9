/*
 * Shows an invoice's attachments in a swipeable pager and, in OCR mode, runs OCR on them and
 * returns the extracted fields. onCreate reads the invoice id and two mode flags from the intent
 * and builds the activity presenter. The activity exposes the contract methods that create the
 * pager fragment with its own presenter, update titles, and show or hide OCR progress. A delete
 * reads the current page from the fragment presenter and passes it to the activity presenter. Each
 * exit sets a result: RESULT_OK on a plain back press or with OCR fields, and RESULT_CANCELED when
 * OCR is discarded or no attachments remain.
 */
package activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import businesslogic.Attachment.AttachmentPresenterImpl;
import businesslogic.Attachment.FragmentInvoiceAttachmentPresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;
import custom.UIComponent.Dialogs.CircularProgressDialog;

import fragments.FragmentInvoiceAttachmentViewPager;

import interfaces.contract.Attachment.AttachmentContract;
import interfaces.contract.FragmentAttachmentContract;

import java.util.List;

import model.OCRFields;

import ocr.ProgressDialogFragment;

import util.ActivityUtils;

public class AttachmentActivity extends AppCompatActivity implements AttachmentContract.View,DialogInterface.OnCancelListener,
        FragmentInvoiceAttachmentViewPager.FragmentAttachmentViewPagerInteractionListener{
    @BindView(R.id.tv_toolbar_title) TextView tv_title_toolbar;
    @BindView(R.id.toolbar_attachment_view) Toolbar mToolbar;

    boolean isListChanged = false;
    /**
     * Both flags are read from the intent in onCreate, so these initializers are only the values
     * before that. ocrMode decides the Done item and the back handling, and attachmentViewOnlyMode
     * hides the menu actions.
     */
    boolean ocrMode = false;
    boolean attachmentViewOnlyMode = true;

    private ProgressDialogFragment progressDialogFragment;                  // Progress Dialog Fragment
    private AttachmentContract.Presenter mPresenter;
    /**
     * Set only by initFragmentInvoiceAttachmentViewPager; until then, deletes and list updates are
     * skipped.
     */
    private FragmentAttachmentContract.Presenter mFragmentAttachmentPresenter;
    /**
     * Kept so that both hideRunningOCRProgressDialog and onCancel can dismiss the dialog shown
     * last.
     */
    private CircularProgressDialog mCircularProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the UI
        setContentView(R.layout.activity_attachment);
        ButterKnife.bind(this);

        // Setup the toolbar
        setupToolbar();

        // Setup the windows status bar
        setUpWindowsStatusBar();

        // Retrieve data passed from previous component
        Intent intent = getIntent();
        String invoiceUniqueId = intent.getStringExtra(getString(R.string.intent_unique_invoice_id));
        // The defaults are OCR off and view-only on, so a caller that sets neither flag gets a
        // read-only viewer with no menu actions.
        ocrMode = intent.getBooleanExtra(getString(R.string.intent_attachment_ocr_mode), false);
        attachmentViewOnlyMode = intent.getBooleanExtra(getString(R.string.intent_attachment_view_only_mode), true);
        // Setup the presenter
        mPresenter = new AttachmentPresenterImpl(this, invoiceUniqueId, ocrMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_attachment, menu);

        final MenuItem item_done = menu.findItem(R.id.action_done);
        final MenuItem item_delete = menu.findItem(R.id.action_delete);

        // View-only mode hides both items, and the OCR check after it then decides Done on its
        // own, so Done shows whenever OCR is on. For example, view-only with OCR shows only Done,
        // and editable without OCR shows only Delete.
        if(attachmentViewOnlyMode){
            item_delete.setVisible(false);
            item_done.setVisible(false);
        }

        if(ocrMode){
            item_done.setVisible(true);
        } else {
            item_done.setVisible(false);
        }

        return true;
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // Delete asks for confirmation first; the deletion itself happens in
            // mDeleteDialogClickListener.
            case R.id.action_delete:
                showDeleteConfirmAlertDialog(getString(R.string.app_name),getString(R.string.alert_delete_attachment),getString(R.string.Ok),getString(R.string.Cancel), mDeleteDialogClickListener);
                return true;

            // Done starts OCR through the presenter; the outcome comes back through the OCR
            // progress and completion methods below.
            case R.id.action_done:
                if (mPresenter != null) {
                    mPresenter.performOCR();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        // Set the actionbar
        setSupportActionBar(mToolbar);

        // Get reference to the actionbar
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Home and up stay hidden, so the user leaves through the back key and onBackPressed,
            // where OCR mode gets its discard prompt.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void setToolbarTitle(String title) {
        tv_title_toolbar.setText(title);
    }

    private void setUpWindowsStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }
    }

    private AlertDialogConfirmationFragment.OnDialogFragmentClickListener mDeleteDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {
        @Override
        public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
            isListChanged = true;
            if (mFragmentAttachmentPresenter != null) {
                // The page deleted is the one the pager shows now, read from the fragment
                // presenter; without a fragment presenter nothing is deleted.
                int currentPagePosition = mFragmentAttachmentPresenter.getCurrentPagePosition();
                if(mPresenter != null){
                    mPresenter.deleteAttachment(currentPagePosition);
                }
            }
        }

        @Override
        public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
            // Cancelling only closes the dialog and leaves the attachments as they are.
            dialog.cancel();
        }
    };

    private void showDeleteConfirmAlertDialog(String alertDialogTitle,String alertDialogMessage,String alertOkButtonMessage,String alertCancelButtonMessage,AlertDialogConfirmationFragment.OnDialogFragmentClickListener mAlertDialogFragmentClickListener) {
        FragmentManager fm = getSupportFragmentManager();
        // Both confirmation dialogs are shown under the same fragment tag, "fragment_alert".
        AlertDialogConfirmationFragment alertDialogFragment = AlertDialogConfirmationFragment.newInstance("", alertDialogTitle, alertDialogMessage, R.style.AppAlertDialogTheme, alertOkButtonMessage,alertCancelButtonMessage);
        alertDialogFragment.setDialogFragmentClickListener(mAlertDialogFragmentClickListener);
        alertDialogFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onBackPressed() {
        // In OCR mode, back first asks before the scan is discarded; otherwise it returns
        // RESULT_OK with an empty intent.
        if (ocrMode) {
            showOCRScanCancellationAlertDialog(getString(R.string.app_name),getString(R.string.alert_discard_ocr),getString(R.string.Ok),getString(R.string.Cancel), mOCRCancellationDialogClickListener);
        } else{
            Intent intent =  new Intent();
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private final AlertDialogConfirmationFragment.OnDialogFragmentClickListener mOCRCancellationDialogClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener() {
        @Override
        public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
            // The OCR session is cancelled before the screen finishes, and the caller gets
            // RESULT_CANCELED with no OCR fields.
            if(mPresenter!=null){
                mPresenter.cancelOcrSession();
            }
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }

        @Override
        public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
            dialog.cancel();
        }
    };

    private void showOCRScanCancellationAlertDialog(String alertDialogTitle, String alertDialogMessage, String alertOkButtonMessage, String alertCancelButtonMessage, AlertDialogConfirmationFragment.OnDialogFragmentClickListener mAlertDialogFragmentClickListener) {
        FragmentManager fm = getSupportFragmentManager();
        AlertDialogConfirmationFragment alertDialogFragment = AlertDialogConfirmationFragment.newInstance("", alertDialogTitle, alertDialogMessage, R.style.AppAlertDialogTheme, alertOkButtonMessage,alertCancelButtonMessage);
        alertDialogFragment.setDialogFragmentClickListener(mAlertDialogFragmentClickListener);
        alertDialogFragment.show(fm, "fragment_alert");
    }

    /**
     * This method will show the progress
     */
    private void showProgressDialog(String message) {
        if (progressDialogFragment != null && progressDialogFragment.isVisible()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }

        progressDialogFragment = null;

        progressDialogFragment = new ProgressDialogFragment(message);
        FragmentManager fm = getSupportFragmentManager();
        progressDialogFragment.show(fm, ProgressDialogFragment.class.toString());
    }

    /**
     * This method will dismiss the progress
     */
    private void dismissDialog() {
        progressDialogFragment.dismiss();
    }

    @Override
    public void initFragmentInvoiceAttachmentViewPager(List<String> bitmapList) {
        // The fragment is placed in fl_attachment_view first and then gets its presenter with the
        // image list. From this point on, deletes and list updates reach the pager.
        FragmentInvoiceAttachmentViewPager mFragmentViewAttachment = FragmentInvoiceAttachmentViewPager.newInstance();
        ActivityUtils.replaceFragmentOfActivity(getSupportFragmentManager(),mFragmentViewAttachment,R.id.fl_attachment_view);
        mFragmentAttachmentPresenter = new FragmentInvoiceAttachmentPresenterImpl(mFragmentViewAttachment,bitmapList);
    }

    @Override
    public void updateFragmentAttachmentViewPager(List<String> bitmapList) {
        // Updates that arrive before the pager exists are dropped.
        if (mFragmentAttachmentPresenter != null) {
            mFragmentAttachmentPresenter.updateAttachmentList(bitmapList);
        }
    }

    @Override
    public void navigateBackWhenAttachmentEmpty() {
        // Used when no attachments remain, so the caller gets RESULT_CANCELED instead of an empty
        // viewer.
        Intent intent =  new Intent();
        setResult(RESULT_CANCELED,intent);
        finish();
    }

    @Override
    public void updateToolbarTitle(String toolbarTitle) {
        setToolbarTitle(toolbarTitle);
    }

    @Override
    public void showRunningOCRProgressDialog() {
        // This activity is passed as the cancel listener, so cancelling the dialog lands in
        // onCancel, which dismisses it.
        mCircularProgressDialog = new CircularProgressDialog(this,getString(R.string.alert_running_ocr),true, false, this);
        mCircularProgressDialog.setProgressBarIndeterminateDrawable(ContextCompat.getDrawable(this,R.drawable.progress));
        mCircularProgressDialog.setLinearLayoutBackgroundDrawable(null);
        mCircularProgressDialog.show();
    }

    @Override
    public void hideRunningOCRProgressDialog() {
        if(mCircularProgressDialog!=null){
            mCircularProgressDialog.dismiss();
        }
    }

    @Override
    public void doEventOnOCRTaskCompleted(OCRFields ocrFields) {
        // The OCR fields go back under the ocr_values_object key with RESULT_OK, and the screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.ocr_values_object), ocrFields);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setPresenter(AttachmentContract.Presenter presenter) {
        this.mPresenter = presenter;

        // start runs only for a non-null presenter, right after it is stored, so the presenter's
        // first callbacks find mPresenter set.
        if(mPresenter!=null) {
            mPresenter.start();
        }
    }

    @Override
    public void updatePagerTitle(String toolbarTitle) {
        setToolbarTitle(toolbarTitle);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(mCircularProgressDialog!=null){
            mCircularProgressDialog.dismiss();
        }
    }

    @Override
    public void doEventOnViewPagerItemClicked() {

    }
}
