/*
 * Lets the user view, add and delete the attachments of one item, using a large pager above a
 * thumbnail slider, each in its own fragment with its own presenter. onCreate binds the views,
 * reads the attachment id from the intent and builds the main presenter. The main presenter then
 * drives the screen through the view callbacks: it creates or updates the two fragments, the
 * toolbar title and the delete menu item. Pager and slider are kept in step through this activity,
 * which passes each one's new position to the other's presenter. New images come from ScanActivity
 * after the needed permission is granted, and a successful result makes the presenter reload the
 * list.
 */
package activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import businesslogic.AddAttachment.AddAttachmentPresenterImpl;
import businesslogic.AddAttachment.FragmentAddAttachmentViewPagerPresenterImpl;
import businesslogic.AddAttachment.FragmentAttachmentSliderPresenterImpl;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import custom.UIComponent.Dialogs.AlertDialogConfirmationFragment;

import fragments.FragmentAttachmentSlider;
import fragments.FragmentInvoiceAddAttachmentViewPager;

import interfaces.contract.AddAttachment.AddAttachmentContract;
import interfaces.contract.AddAttachment.FragmentAddAttachmentSliderViewPagerSyncListener;
import interfaces.contract.AddAttachment.FragmentAddAttachmentViewPagerContract;
import interfaces.contract.AddAttachment.FragmentAttachmentSliderContract;

import java.util.List;

import ocr.ScanActivity;
import ocr.ScanConstants;

import util.ActivityUtils;

/**
 * Shows the attachments of an item in a pager with a slider, lets the user
 * add images through the scan screen and delete the current attachment.
 */

public class AddAttachmentActivity extends BaseActivity implements AddAttachmentContract.View,
        FragmentInvoiceAddAttachmentViewPager.FragmentAddAttachmentViewPagerInteractionListener,
        View.OnClickListener, FragmentAddAttachmentSliderViewPagerSyncListener {

    /**
     * Request code for ScanActivity; onActivityResult reloads the attachment list only for this
     * code.
     */
    private final int INTENT_SCAN_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Permission request codes; they must differ so onRequestPermissionsResult can tell the camera
     * request from the gallery request.
     */
    private final int REQUEST_PERMISSION_CAMERA_CODE = 11;
    private final int REQUEST_PERMISSION_GALLERY_CODE = 12;

    @BindView(R.id.tv_toolbar_title)
    TextView tv_title_toolbar;

    @BindView(R.id.toolbar_add_attachment_view)
    Toolbar mToolbar;

    @BindView(R.id.tv_alert_select_photos)
    TextView tv_alert_select_photos;

    @BindView(R.id.fl_attachment_view)
    FrameLayout fl_attachment_view;

    @BindView(R.id.fl_attachment_slider)
    FrameLayout fl_attachment_slider;

    @BindView(R.id.tv_select_photos)
    TextView tv_select_photos;

    @BindView(R.id.tv_save_attachment)
    TextView tv_save_attachment;

    /**
     * The slider and pager presenters stay null until their init method runs; the update methods
     * use that null check to decide between updating and creating.
     */
    private AddAttachmentContract.Presenter mPresenter;
    private FragmentAttachmentSliderContract.Presenter mFragmentAttachmentSliderPresenter;
    private FragmentAddAttachmentViewPagerContract.Presenter mFragmentViewPagerAttachmentPresenter;
    /**
     * Taken from the launching intent and passed on both to the main presenter and to every
     * ScanActivity start; null if the extra was not supplied.
     */
    private String mAttachmentId;

    /**
     * Dialog results are routed by tag, which must equal the tag given to
     * showConfirmAlertDialogByTag; unknown tags do nothing on the positive button.
     */
    private AlertDialogConfirmationFragment.OnDialogFragmentClickListener mConfirmationAlertDialogTagClickListener = new AlertDialogConfirmationFragment.OnDialogFragmentClickListener(){

        @Override
        public void onPositiveButtonPressed(String tag, DialogInterface dialog) {
            if (mPresenter != null){
                switch(tag){

                    case "tag_delete_attachment":

                        if (mFragmentViewPagerAttachmentPresenter != null){
                            // Deletes the attachment at the pager's current page, so the removed
                            // item is the one on screen; nothing is deleted if the pager presenter
                            // was never created.
                            int currentSelectedItemPosition = mFragmentViewPagerAttachmentPresenter.getCurrentPagePosition();
                            if (mPresenter != null){
                                mPresenter.deleteAttachment(currentSelectedItemPosition);
                            }
                        }
                        break;

                }
            }
        }
        @Override
        public void onNegativeButtonPressed(String tag, DialogInterface dialog) {
            // Cancelling only closes the dialog and leaves the attachments unchanged.
            dialog.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife.bind, and bind must run before
        // setupToolbar and setUpListeners, which use the bound views.
        setContentView(R.layout.activity_add_attachment);
        ButterKnife.bind(this);
        setupToolbar();
        setUpWindowsStatusBar();
        setUpListeners();
        // The same string-resource key is used again in startScan, so the scan screen receives
        // this same id.
        mAttachmentId = getIntent().getStringExtra(getString(R.string.intent_attachment_id));
        // Built last, after the views and listeners exist, since the presenter reports back to
        // this activity through the view callbacks.
        mPresenter = new AddAttachmentPresenterImpl(this, mAttachmentId);
    }

    private void setUpListeners(){
        tv_select_photos.setOnClickListener(this);
        tv_save_attachment.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_attachment, menu);
        // Called again after refreshOptionMenu invalidates the menu, so delete visibility is
        // checked anew after each presenter change.
        MenuItem item = menu.findItem(R.id.action_delete);
        //Hide the Delete icon from menu if no attachment is available
        item.setVisible((mPresenter != null) && (mPresenter.isAttachmentAvailable()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            // The tag here must match the case in mConfirmationAlertDialogTagClickListener,
            // otherwise confirming would do nothing.
            showConfirmAlertDialogByTag("tag_delete_attachment",
                    getString(R.string.app_name), getString(R.string.alert_delete_attachment),
                    getString(R.string.YES), getString(R.string.NO), mConfirmationAlertDialogTagClickListener);
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    //sets up the toolbar for the Activity
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Home and up are turned off, so leaving the screen goes only through onBackPressed.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    //Sets title of the toolbar
    private void setToolbarTitle(String title) {
        tv_title_toolbar.setText(title);
    }

    private void setUpWindowsStatusBar() {

        // Status bar color can only be set from LOLLIPOP on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it always returns RESULT_OK with an empty intent and finishes, and
        // navigateBack uses the same path.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initFragmentAttachmentSlider(List<String> attachmentList) {
        // Replaces whatever fragment is in the slider container, then builds a new presenter
        // around the new fragment and list, dropping the old presenter.
        FragmentAttachmentSlider fragmentAttachmentSlider = FragmentAttachmentSlider.newInstance();
        //Attach fragment to activity
        ActivityUtils.replaceFragmentOfActivity(getSupportFragmentManager(), fragmentAttachmentSlider,
                R.id.fl_attachment_slider);
        //Initialize its presenter and pass data as parameter to the presenter
        mFragmentAttachmentSliderPresenter = new FragmentAttachmentSliderPresenterImpl(
                attachmentList, fragmentAttachmentSlider);
    }

    @Override
    public void updateFragmentAttachmentSlider(List<String> attachmentList) {
        // Falls back to creating the slider the first time a list arrives, so the presenter can
        // call update without knowing if init ran.
        if (mFragmentAttachmentSliderPresenter != null){
            mFragmentAttachmentSliderPresenter.updateAttachmentList(attachmentList);
        } else {
            //Slider presenter not created yet, so set up the slider fragment
            initFragmentAttachmentSlider(attachmentList);
        }
    }

    @Override
    public void initFragmentInvoiceAttachmentViewPager(List<String> attachmentList) {
        // Same steps as the slider: replace the fragment in its container, then create a presenter
        // that owns the fragment and the list.
        FragmentInvoiceAddAttachmentViewPager fragmentAttachmentViewPager =
                FragmentInvoiceAddAttachmentViewPager.newInstance();
        //Attach fragment to activity
        ActivityUtils.replaceFragmentOfActivity(getSupportFragmentManager(), fragmentAttachmentViewPager,
                R.id.fl_attachment_view);
        mFragmentViewPagerAttachmentPresenter = new FragmentAddAttachmentViewPagerPresenterImpl(
                fragmentAttachmentViewPager,
                attachmentList);

    }

    @Override
    public void updateFragmentAttachmentViewPager(List<String> attachmentList) {
        // As with the slider, the first update creates the pager.
        if (mFragmentViewPagerAttachmentPresenter != null){
            mFragmentViewPagerAttachmentPresenter.updateAttachmentList(attachmentList);
        } else {
            initFragmentInvoiceAttachmentViewPager(attachmentList);
        }
    }

    @Override
    public void refreshOptionMenu() {
        // Leads to onCreateOptionsMenu running again, which shows or hides the delete item from
        // the current presenter state.
        invalidateOptionsMenu();
    }

    @Override
    public void updateToolbarTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void showSelectImageAlertMessage() {
        tv_alert_select_photos.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSelectImageAlertMessage() {
        tv_alert_select_photos.setVisibility(View.GONE);
    }

    @Override
    public void showFragmentAttachmentSlider() {
        fl_attachment_slider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFragmentAttachmentSlider() {
        fl_attachment_slider.setVisibility(View.GONE);
    }

    @Override
    public void showAlertMessageSnackbar(String message) {
        super.showSnackBarWithMessage(message);
    }

    @Override
    public void navigateBack() {
        onBackPressed();
    }

    @Override
    public void doEventOnViewPagerItemClicked() {

    }

    @Override
    public void showConfirmationDialog(String message) {

    }

    @Override
    public void communicateWithFragmentAttachmentViewPager(int selectedPosition) {
        // Slider selection moves the pager: the stored page position is set first, then the pager
        // view is updated to it; skipped if the pager is not created yet.
        if (mFragmentViewPagerAttachmentPresenter != null) {
            mFragmentViewPagerAttachmentPresenter.updateCurrentPagePosition(selectedPosition);
            mFragmentViewPagerAttachmentPresenter.updateViewPagerAfterAttachmentSliderEventCompleted(selectedPosition);
        }
    }

    @Override
    public void communicateWithFragmentAttachmentSlider(int currentPagePosition) {
        // Pager page changes move the slider the same way, position first and then the view,
        // keeping both on the same index.
        if(mFragmentAttachmentSliderPresenter != null){
            mFragmentAttachmentSliderPresenter.updateCurrentSelectedPosition(currentPagePosition);
            mFragmentAttachmentSliderPresenter.updateAttachmentViewAfterAttachmentViewPagerEventCompleted(currentPagePosition);
        }
    }

    @Override
    public void setPresenter(AddAttachmentContract.Presenter presenter) {
        // Replaces the main presenter and starts it; with null the field is cleared and nothing is
        // started.
        this.mPresenter = presenter;
        if (mPresenter != null){
            mPresenter.start();
        }

    }

    @Override
    public void updatePagerTitle(String title) {
        setToolbarTitle(title);
    }

    @Override
    public void onClick(View v) {
        // Select photos goes through the permission check before the scan screen opens; save is
        // handed to the presenter.
        switch (v.getId()){
            case R.id.tv_select_photos:
                requestGalleryPermissions();
                break;

            case R.id.tv_save_attachment:
                if (mPresenter != null){
                    mPresenter.doEventOnSaveAttachmentClicked();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA_CODE:
                // An empty result array means the request was interrupted, so nothing happens.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // 2 opens the camera in the scan screen
                        startScan(ScanConstants.OPEN_CAMERA);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                    }
                }
                break;

            case REQUEST_PERMISSION_GALLERY_CODE:
                if (grantResults.length > 0) {
                    // Only the first result is checked, since the gallery request asks for a
                    // single permission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 1 opens the media gallery in the scan screen
                        startScan(ScanConstants.OPEN_GALERIE);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan reloads the list; a cancelled scan leaves the shown attachments
        // as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_SCAN_ACTIVITY_REQUEST_CODE:
                    try {
                        if (mPresenter != null){
                            mPresenter.refreshAttachmentList();
                        }
                    } catch (Exception e) {
                        // Any failure while reloading is printed and swallowed, so the activity
                        // stays open with the old list.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void requestGalleryPermissions() {
        // If the storage permission is missing it is requested and the scan starts later from
        // onRequestPermissionsResult; if granted, the scan starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_GALLERY_CODE);
        } else {
            startScan(ScanConstants.OPEN_GALERIE);
        }
    }

    private void startScan(int preference) {
        // The scan screen reads its start mode from "open_intent_preference"; it is started for a
        // result with INTENT_SCAN_ACTIVITY_REQUEST_CODE so onActivityResult can reload the list.
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra("open_intent_preference", preference);
        intent.putExtra(getString(R.string.intent_attachment_id), mAttachmentId);
        startActivityForResult(intent, INTENT_SCAN_ACTIVITY_REQUEST_CODE);
    }

    //Shows the alert dialog for normal text message
    private void showConfirmAlertDialogByTag(String tag, String title, String description,String positiveHint, String negativeHint,
                                             AlertDialogConfirmationFragment.OnDialogFragmentClickListener onDialogFragmentClickListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag is both the fragment tag and the value the listener later receives, which is how
        // the listener knows which dialog closed.
        AlertDialogConfirmationFragment alertDialogFragment =
                AlertDialogConfirmationFragment.newInstance(tag,
                        title, description,
                        R.style.AppAlertDialogTheme, positiveHint,negativeHint);
        // The listener is set before show, so the buttons report to it from the moment the dialog
        // appears.
        alertDialogFragment.setDialogFragmentClickListener(onDialogFragmentClickListener);
        alertDialogFragment.show(fragmentManager, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
