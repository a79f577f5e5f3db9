/*
 * Binds HomeActivity's view fields and click handlers to the views of its layout, and undoes that
 * binding on unbind. The constructor looks each view up by id under a root view, casts it to the
 * field's type where needed and stores it on the activity. Views that get a listener are also kept
 * in this class's own fields, because unbind nulls the activity's fields first and still needs
 * those views to detach their listeners. Each listener forwards to a no-argument handler on the
 * activity. unbind may run once per binding; a second call throws.
 */
package activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmic.expense.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.UIComponent.widget.AllocationSearchView;

/**
 * Implements Butter Knife's Unbinder, so the owner holds one instance per bound activity and calls
 * unbind when it is done with the views.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings are already gone.
   */
  private HomeActivity target;

  /**
   * These fields point to the same views as the matching activity fields. They are kept here so
   * the listeners can be removed after the activity's fields are nulled. Views with no listener
   * get no field here.
   */
  private View tvIconMultiCheckView;
  private View tvIconHamburgerView;
  private View rlSignOutView;
  private View rlClearDataView;
  private View viewTransparentView;
  private View viewBackgroundFabHomeView;
  private View fabHomeAddView;
  private View fabHomeCameraView;
  private View fabHomeLocationView;
  private View fabHomeInvoiceView;
  private View fabHomeDeleteView;
  private View fabHomeUploadView;
  private View tvIconActionModeBackView;
  private View chkBoxSelectAllView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; any required id that is not found under it makes the lookup throw.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding follows a fixed order, and each required lookup throws as soon as one id is missing,
   * so a layout without any of these ids fails here rather than later with a null field.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for every view that also takes a listener: it holds the uncast view just found.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; the quoted text only names
    // the field in the error raised when the view is missing or of the wrong type.
    target.cl_home_root = Utils.findRequiredViewAsType(source, R.id.cl_home_root, "field 'cl_home_root'", CoordinatorLayout.class);
    target.toolbar_home = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbar_home'", Toolbar.class);
    // Lookup and cast are split here because the uncast view is still needed for the listener and
    // the private field; the message names both the field and the handler it serves.
    view = Utils.findRequiredView(source, R.id.tv_icon_multi_check, "field 'tv_icon_multi_check' and method 'onMultiCheckIconClicked'");
    target.tv_icon_multi_check = Utils.castView(view, R.id.tv_icon_multi_check, "field 'tv_icon_multi_check'", TextView.class);
    tvIconMultiCheckView = view;
    // The debouncing listener collapses rapid repeat taps into one call, so a double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMultiCheckIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_icon_hamburger, "field 'tv_icon_hamburger' and method 'onHamburgerIconClicked'");
    target.tv_icon_hamburger = Utils.castView(view, R.id.tv_icon_hamburger, "field 'tv_icon_hamburger'", TextView.class);
    tvIconHamburgerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHamburgerIconClicked();
      }
    });
    target.container_view_home_hamburger = Utils.findRequiredViewAsType(source, R.id.container_view_home_hamburger, "field 'container_view_home_hamburger'", ViewGroup.class);
    target.tv_user_initial = Utils.findRequiredViewAsType(source, R.id.tv_user_initial, "field 'tv_user_initial'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_document_type = Utils.findRequiredViewAsType(source, R.id.tv_document_type, "field 'tv_document_type'", TextView.class);
    target.tv_emp_bp_details = Utils.findRequiredViewAsType(source, R.id.tv_emp_bp_details, "field 'tv_emp_bp_details'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sign_out, "field 'rl_sign_out' and method 'onSignOutButtonClicked'");
    target.rl_sign_out = Utils.castView(view, R.id.rl_sign_out, "field 'rl_sign_out'", RelativeLayout.class);
    rlSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignOutButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_data, "field 'rl_clear_data' and method 'onClearDataButtonClicked'");
    target.rl_clear_data = Utils.castView(view, R.id.rl_clear_data, "field 'rl_clear_data'", RelativeLayout.class);
    rlClearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearDataButtonClicked();
      }
    });
    // The activity field for this view is a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.view_transparent, "field 'view_transparent' and method 'onTransparentViewClicked'");
    target.view_transparent = view;
    viewTransparentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTransparentViewClicked();
      }
    });
    target.tab_layout_home = Utils.findRequiredViewAsType(source, R.id.tab_layout_home, "field 'tab_layout_home'", TabLayout.class);
    target.tv_lbl_no_receipt = Utils.findRequiredViewAsType(source, R.id.tv_lbl_no_receipt, "field 'tv_lbl_no_receipt'", TextView.class);
    target.rv_receipt_list = Utils.findRequiredViewAsType(source, R.id.rv_receipt_list, "field 'rv_receipt_list'", RecyclerView.class);
    // The background behind the floating action button menu takes clicks too, which forwards taps
    // outside the buttons to the activity.
    view = Utils.findRequiredView(source, R.id.view_background_fab_home, "field 'view_background_fab_home' and method 'onFabMenuBackgroundViewClicked'");
    target.view_background_fab_home = view;
    viewBackgroundFabHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabMenuBackgroundViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_add, "field 'fab_home_add' and method 'onFabAddButtonClicked'");
    target.fab_home_add = Utils.castView(view, R.id.fab_home_add, "field 'fab_home_add'", FloatingActionButton.class);
    fabHomeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_camera, "field 'fab_home_camera' and method 'onFabCameraButtonClicked'");
    target.fab_home_camera = Utils.castView(view, R.id.fab_home_camera, "field 'fab_home_camera'", FloatingActionButton.class);
    fabHomeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabCameraButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_location, "field 'fab_home_location' and method 'onFabLocationButtonClicked'");
    target.fab_home_location = Utils.castView(view, R.id.fab_home_location, "field 'fab_home_location'", FloatingActionButton.class);
    fabHomeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabLocationButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_invoice, "field 'fab_home_invoice' and method 'onFabInvoiceButtonClicked'");
    target.fab_home_invoice = Utils.castView(view, R.id.fab_home_invoice, "field 'fab_home_invoice'", FloatingActionButton.class);
    fabHomeInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabInvoiceButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_delete, "field 'fab_home_delete' and method 'onFabDeleteButtonClicked'");
    target.fab_home_delete = Utils.castView(view, R.id.fab_home_delete, "field 'fab_home_delete'", FloatingActionButton.class);
    fabHomeDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabDeleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_home_upload, "field 'fab_home_upload' and method 'onFabUploadButtonClicked'");
    target.fab_home_upload = Utils.castView(view, R.id.fab_home_upload, "field 'fab_home_upload'", FloatingActionButton.class);
    fabHomeUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabUploadButtonClicked();
      }
    });
    // Bound without a listener; only its children below take input.
    target.container_action_mode_home = Utils.findRequiredViewAsType(source, R.id.container_action_mode_home, "field 'container_action_mode_home'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_icon_action_mode_back, "field 'tv_icon_action_mode_back' and method 'onActionModeBackButtonClicked'");
    target.tv_icon_action_mode_back = Utils.castView(view, R.id.tv_icon_action_mode_back, "field 'tv_icon_action_mode_back'", TextView.class);
    tvIconActionModeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionModeBackButtonClicked();
      }
    });
    target.tv_receipt_selected_count = Utils.findRequiredViewAsType(source, R.id.tv_receipt_selected_count, "field 'tv_receipt_selected_count'", TextView.class);
    target.search_view_action_mode_home = Utils.findRequiredViewAsType(source, R.id.search_view_action_mode_home, "field 'search_view_action_mode_home'", AllocationSearchView.class);
    // The checkbox has no click listener; it reports changes of its checked state instead.
    view = Utils.findRequiredView(source, R.id.chkBox_select_all, "field 'chkBox_select_all' and method 'onSelectAllChecked'");
    target.chkBox_select_all = Utils.castView(view, R.id.chkBox_select_all, "field 'chkBox_select_all'", CheckBox.class);
    chkBoxSelectAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onSelectAllChecked();
      }
    });
    // The last binding has no listener, so it needs no field of its own and nothing to detach in
    // unbind.
    target.search_view_home = Utils.findRequiredViewAsType(source, R.id.search_view_home, "field 'search_view_home'", AllocationSearchView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a second
    // unbind, even one made while this one is running, finds null and throws.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, so the activity holds no views from a
    // layout it no longer uses.
    target.cl_home_root = null;
    target.toolbar_home = null;
    target.tv_icon_multi_check = null;
    target.tv_icon_hamburger = null;
    target.container_view_home_hamburger = null;
    target.tv_user_initial = null;
    target.tv_name = null;
    target.tv_document_type = null;
    target.tv_emp_bp_details = null;
    target.rl_sign_out = null;
    target.rl_clear_data = null;
    target.view_transparent = null;
    target.tab_layout_home = null;
    target.tv_lbl_no_receipt = null;
    target.rv_receipt_list = null;
    target.view_background_fab_home = null;
    target.fab_home_add = null;
    target.fab_home_camera = null;
    target.fab_home_location = null;
    target.fab_home_invoice = null;
    target.fab_home_delete = null;
    target.fab_home_upload = null;
    target.container_action_mode_home = null;
    target.tv_icon_action_mode_back = null;
    target.tv_receipt_selected_count = null;
    target.search_view_action_mode_home = null;
    target.chkBox_select_all = null;
    target.search_view_home = null;

    // The private view fields are used here because the activity's fields were nulled above;
    // removing each listener also drops the view's reference to the activity through the listener.
    tvIconMultiCheckView.setOnClickListener(null);
    tvIconMultiCheckView = null;
    tvIconHamburgerView.setOnClickListener(null);
    tvIconHamburgerView = null;
    rlSignOutView.setOnClickListener(null);
    rlSignOutView = null;
    rlClearDataView.setOnClickListener(null);
    rlClearDataView = null;
    viewTransparentView.setOnClickListener(null);
    viewTransparentView = null;
    viewBackgroundFabHomeView.setOnClickListener(null);
    viewBackgroundFabHomeView = null;
    fabHomeAddView.setOnClickListener(null);
    fabHomeAddView = null;
    fabHomeCameraView.setOnClickListener(null);
    fabHomeCameraView = null;
    fabHomeLocationView.setOnClickListener(null);
    fabHomeLocationView = null;
    fabHomeInvoiceView.setOnClickListener(null);
    fabHomeInvoiceView = null;
    fabHomeDeleteView.setOnClickListener(null);
    fabHomeDeleteView = null;
    fabHomeUploadView.setOnClickListener(null);
    fabHomeUploadView = null;
    tvIconActionModeBackView.setOnClickListener(null);
    tvIconActionModeBackView = null;
    ((CompoundButton) chkBoxSelectAllView).setOnCheckedChangeListener(null);
    chkBoxSelectAllView = null;
  }
}
