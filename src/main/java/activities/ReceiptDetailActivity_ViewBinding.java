/*
 * Connects a ReceiptDetailActivity to the views of its layout and routes clicks on eight of those
 * views to the activity's handler methods. The constructor looks up each view by resource id,
 * checks its type, and stores it in the activity's matching field. For every clickable view it
 * also keeps its own reference and sets a debouncing click listener that calls one activity
 * method. The constructor must run after the activity's content is set, and unbind must run at
 * most once, later, to null all 39 activity fields and detach the eight listeners.
 */
package activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmic.expense.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ReceiptDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ReceiptDetailActivity target;

  /**
   * The views with listeners are kept here as well as in the activity, so unbind can still reach
   * them after it has nulled the activity's fields.
   */
  private View tvIconBackView;

  private View ibUploadCaptureReceiptView;

  private View tvIconRefreshDocumentTypeView;

  private View tvRcpValueDateView;

  private View rlAllocationView;

  private View fabBtnSubmitView;

  private View containerDefaultAttachmentView;

  private View fabAddAttachmentView;

  /**
   * Searches the whole window, from the decor view down, so the activity's layout must already be
   * set; otherwise the first required lookup fails.
   */
  public ReceiptDetailActivity_ViewBinding(ReceiptDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is not found under source, and each typed lookup also
   * fails if the view is not of the given class. The quoted description names the field in the
   * error message, so a layout that lacks one of these ids stops binding at that view.
   */
  public ReceiptDetailActivity_ViewBinding(final ReceiptDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener, because that view is needed twice:
    // once cast for the field and once for the listener.
    View view;
    target.cl_capture_receipt_detail_root =
        Utils.findRequiredViewAsType(source, R.id.cl_capture_receipt_detail_root, "field 'cl_capture_receipt_detail_root'", CoordinatorLayout.class);
    target.toolbar_receipt_detail = Utils.findRequiredViewAsType(source, R.id.toolbar_receipt_detail, "field 'toolbar_receipt_detail'", Toolbar.class);
    // The description names both the field and the handler method, so an error for this id points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.tv_icon_back, "field 'tv_icon_back' and method 'onBackButtonClicked'");
    // Checks that the found view is a TextView before it is stored in the activity field.
    target.tv_icon_back = Utils.castView(view, R.id.tv_icon_back, "field 'tv_icon_back'", TextView.class);
    // Kept here so unbind can remove this listener after the activity field is cleared.
    tvIconBackView = view;
    // DebouncingOnClickListener calls doClick for the first click and drops further clicks until
    // the main thread has finished the current pass. For example, a fast double tap on the back
    // icon calls onBackButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, so while it stays attached the view keeps the
        // activity reachable.
        target.onBackButtonClicked();
      }
    });
    target.tv_receipt_toolbar_title =
        Utils.findRequiredViewAsType(source, R.id.tv_receipt_toolbar_title, "field 'tv_receipt_toolbar_title'", TextView.class);
    target.rl_upload_capture_receipt =
        Utils.findRequiredViewAsType(source, R.id.rl_upload_capture_receipt, "field 'rl_upload_capture_receipt'", RelativeLayout.class);
    target.pb_upload_capture_receipt =
        Utils.findRequiredViewAsType(source, R.id.pb_upload_capture_receipt, "field 'pb_upload_capture_receipt'", ProgressBar.class);
    // Same pattern as the back icon: find, cast, remember, then attach a listener that forwards to
    // one handler on the activity.
    view = Utils.findRequiredView(source, R.id.ib_upload_capture_receipt, "field 'ib_upload_capture_receipt' and method 'onCaptureReceiptUploadClicked'");
    target.ib_upload_capture_receipt = Utils.castView(view, R.id.ib_upload_capture_receipt, "field 'ib_upload_capture_receipt'", ImageView.class);
    ibUploadCaptureReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCaptureReceiptUploadClicked();
      }
    });
    target.sv_receipt_detail = Utils.findRequiredViewAsType(source, R.id.sv_receipt_detail, "field 'sv_receipt_detail'", ScrollView.class);
    target.et_rcp_value_vendor = Utils.findRequiredViewAsType(source, R.id.et_rcp_value_vendor, "field 'et_rcp_value_vendor'", EditText.class);
    target.rl_rcp_document_type = Utils.findRequiredViewAsType(source, R.id.rl_rcp_document_type, "field 'rl_rcp_document_type'", RelativeLayout.class);
    target.tv_rcp_value_document_type = Utils.findRequiredViewAsType(source, R.id.tv_rcp_value_document_type, "field 'tv_rcp_value_document_type'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_icon_refresh_document_type, "field 'tv_icon_refresh_document_type' and method 'onRefreshDocumentTypeClicked'");
    target.tv_icon_refresh_document_type = Utils.castView(view, R.id.tv_icon_refresh_document_type, "field 'tv_icon_refresh_document_type'", TextView.class);
    tvIconRefreshDocumentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRefreshDocumentTypeClicked();
      }
    });
    target.pb_receipt_refresh_document_type =
        Utils.findRequiredViewAsType(source, R.id.pb_receipt_refresh_document_type, "field 'pb_receipt_refresh_document_type'", ProgressBar.class);
    target.et_rcp_value_invoice_number =
        Utils.findRequiredViewAsType(source, R.id.et_rcp_value_invoice_number, "field 'et_rcp_value_invoice_number'", EditText.class);
    target.ll_rcp_navigation_views =
        Utils.findRequiredViewAsType(source, R.id.ll_rcp_navigation_views, "field 'll_rcp_navigation_views'", LinearLayout.class);
    target.et_navigation_distance =
        Utils.findRequiredViewAsType(source, R.id.et_navigation_distance, "field 'et_navigation_distance'", EditText.class);
    target.rl_navigation_value_rate =
        Utils.findRequiredViewAsType(source, R.id.rl_navigation_value_rate, "field 'rl_navigation_value_rate'", RelativeLayout.class);
    target.et_navigation_rate_value =
        Utils.findRequiredViewAsType(source, R.id.et_navigation_rate_value, "field 'et_navigation_rate_value'", EditText.class);
    target.rl_rcp_value_subtotal_amount =
        Utils.findRequiredViewAsType(source, R.id.rl_rcp_value_subtotal_amount, "field 'rl_rcp_value_subtotal_amount'", RelativeLayout.class);
    target.et_rcp_value_subtotal_amount =
        Utils.findRequiredViewAsType(source, R.id.et_rcp_value_subtotal_amount, "field 'et_rcp_value_subtotal_amount'", EditText.class);
    target.tv_rcp_tax = Utils.findRequiredViewAsType(source, R.id.tv_rcp_tax, "field 'tv_rcp_tax'", TextView.class);
    target.rl_rcp_value_tax = Utils.findRequiredViewAsType(source, R.id.rl_rcp_value_tax, "field 'rl_rcp_value_tax'", RelativeLayout.class);
    target.et_rcp_value_tax = Utils.findRequiredViewAsType(source, R.id.et_rcp_value_tax, "field 'et_rcp_value_tax'", EditText.class);
    target.rl_rcp_value_invoice_amount =
        Utils.findRequiredViewAsType(source, R.id.rl_rcp_value_invoice_amount, "field 'rl_rcp_value_invoice_amount'", RelativeLayout.class);
    target.et_rcp_value_invoice_amount =
        Utils.findRequiredViewAsType(source, R.id.et_rcp_value_invoice_amount, "field 'et_rcp_value_invoice_amount'", EditText.class);
    // The date row is a clickable TextView; a click does not edit text here but calls
    // onInvoiceDateClicked on the activity.
    view = Utils.findRequiredView(source, R.id.tv_rcp_value_date, "field 'tv_rcp_value_date' and method 'onInvoiceDateClicked'");
    target.tv_rcp_value_date = Utils.castView(view, R.id.tv_rcp_value_date, "field 'tv_rcp_value_date'", TextView.class);
    tvRcpValueDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInvoiceDateClicked();
      }
    });
    target.et_rcp_value_description = Utils.findRequiredViewAsType(source, R.id.et_rcp_value_description, "field 'et_rcp_value_description'", EditText.class);
    // The whole allocation row is clickable, so the listener is set on the RelativeLayout and not
    // on the text inside it.
    view = Utils.findRequiredView(source, R.id.rl_allocation, "field 'rl_allocation' and method 'onAllocationClicked'");
    target.rl_allocation = Utils.castView(view, R.id.rl_allocation, "field 'rl_allocation'", RelativeLayout.class);
    rlAllocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAllocationClicked();
      }
    });
    target.pb_download_allocation =
        Utils.findRequiredViewAsType(source, R.id.pb_download_allocation, "field 'pb_download_allocation'", ProgressBar.class);
    target.tv_rcp_allocation = Utils.findRequiredViewAsType(source, R.id.tv_rcp_allocation, "field 'tv_rcp_allocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_btn_submit, "field 'fab_btn_submit' and method 'onFABSubmitClicked'");
    // Looked up as a TextView, so the activity field must be declared as a TextView or a supertype
    // of it for this assignment to compile.
    target.fab_btn_submit = Utils.castView(view, R.id.fab_btn_submit, "field 'fab_btn_submit'", TextView.class);
    fabBtnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFABSubmitClicked();
      }
    });
    target.rv_allocation = Utils.findRequiredViewAsType(source, R.id.rv_allocation, "field 'rv_allocation'", RecyclerView.class);
    target.rl_rcp_card_number = Utils.findRequiredViewAsType(source, R.id.rl_rcp_card_number, "field 'rl_rcp_card_number'", RelativeLayout.class);
    target.tv_rcp_value_card_number =
        Utils.findRequiredViewAsType(source, R.id.tv_rcp_value_card_number, "field 'tv_rcp_value_card_number'", TextView.class);
    target.fl_capture_attachment_view =
        Utils.findRequiredViewAsType(source, R.id.fl_capture_attachment_view, "field 'fl_capture_attachment_view'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.container_default_attachment_view, "field 'container_default_attachment_view' and method 'onDefaultAttachmentViewClicked'");
    // Cast to ViewGroup, so any layout container with this id passes the type check.
    target.container_default_attachment_view = Utils.castView(view, R.id.container_default_attachment_view, "field 'container_default_attachment_view'", ViewGroup.class);
    containerDefaultAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDefaultAttachmentViewClicked();
      }
    });
    target.iv_default_attachment_view =
        Utils.findRequiredViewAsType(source, R.id.iv_default_attachment_view, "field 'iv_default_attachment_view'", ImageView.class);
    target.tv_count_attachment = Utils.findRequiredViewAsType(source, R.id.tv_count_attachment, "field 'tv_count_attachment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_attachment, "field 'fab_add_attachment' and method 'onFABAddAttachmentClicked'");
    // Must be a FloatingActionButton in the layout; any other view class fails the cast check
    // here.
    target.fab_add_attachment = Utils.castView(view, R.id.fab_add_attachment, "field 'fab_add_attachment'", FloatingActionButton.class);
    fabAddAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFABAddAttachmentClicked();
      }
    });
  }

  /**
   * Releases the bindings when the activity no longer needs its views; the listeners are detached
   * only after the activity fields have been nulled.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is nulled before the activity's
    // view fields are cleared.
    ReceiptDetailActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the activity is null, so activity code that runs after
    // unbind and touches these views gets a NullPointerException.
    target.cl_capture_receipt_detail_root = null;
    target.toolbar_receipt_detail = null;
    target.tv_icon_back = null;
    target.tv_receipt_toolbar_title = null;
    target.rl_upload_capture_receipt = null;
    target.pb_upload_capture_receipt = null;
    target.ib_upload_capture_receipt = null;
    target.sv_receipt_detail = null;
    target.et_rcp_value_vendor = null;
    target.rl_rcp_document_type = null;
    target.tv_rcp_value_document_type = null;
    target.tv_icon_refresh_document_type = null;
    target.pb_receipt_refresh_document_type = null;
    target.et_rcp_value_invoice_number = null;
    target.ll_rcp_navigation_views = null;
    target.et_navigation_distance = null;
    target.rl_navigation_value_rate = null;
    target.et_navigation_rate_value = null;
    target.rl_rcp_value_subtotal_amount = null;
    target.et_rcp_value_subtotal_amount = null;
    target.tv_rcp_tax = null;
    target.rl_rcp_value_tax = null;
    target.et_rcp_value_tax = null;
    target.rl_rcp_value_invoice_amount = null;
    target.et_rcp_value_invoice_amount = null;
    target.tv_rcp_value_date = null;
    target.et_rcp_value_description = null;
    target.rl_allocation = null;
    target.pb_download_allocation = null;
    target.tv_rcp_allocation = null;
    target.fab_btn_submit = null;
    target.rv_allocation = null;
    target.rl_rcp_card_number = null;
    target.tv_rcp_value_card_number = null;
    target.fl_capture_attachment_view = null;
    target.container_default_attachment_view = null;
    target.iv_default_attachment_view = null;
    target.tv_count_attachment = null;
    target.fab_add_attachment = null;

    // Detaching each listener drops the view's reference to the listener, and through it to the
    // activity. Without this, a view that outlives the activity would keep it in memory.
    tvIconBackView.setOnClickListener(null);
    // Each saved view reference is then dropped, so this binding object holds no views either once
    // unbind returns.
    tvIconBackView = null;
    ibUploadCaptureReceiptView.setOnClickListener(null);
    ibUploadCaptureReceiptView = null;
    tvIconRefreshDocumentTypeView.setOnClickListener(null);
    tvIconRefreshDocumentTypeView = null;
    tvRcpValueDateView.setOnClickListener(null);
    tvRcpValueDateView = null;
    rlAllocationView.setOnClickListener(null);
    rlAllocationView = null;
    fabBtnSubmitView.setOnClickListener(null);
    fabBtnSubmitView = null;
    containerDefaultAttachmentView.setOnClickListener(null);
    containerDefaultAttachmentView = null;
    fabAddAttachmentView.setOnClickListener(null);
    fabAddAttachmentView = null;
  }
}
