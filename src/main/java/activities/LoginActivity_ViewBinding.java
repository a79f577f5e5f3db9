/*
 * Wires a LoginActivity to its layout. The constructor looks up each required view by id, stores
 * it in the activity's fields, and attaches click listeners that call the activity's login,
 * offline-access and settings handlers. The three clickable views are also kept here so unbind can
 * detach their listeners later. unbind clears the activity's fields and those listeners, and it
 * can run only once.
 */
package activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmic.expense.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;

  private View btnOfflineAccessView;

  private View tvSettingsIconView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so every id must already be in the activity's content
    // when this runs, which means after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // btn_login breaks binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLoginButtonPressed'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // The debouncing listener guards against rapid repeated taps, so a double tap does not start
    // two credential validations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offlineAccess, "field 'btn_offlineAccess' and method 'onOfflineButtonPressed'");
    target.btn_offlineAccess = Utils.castView(view, R.id.btn_offlineAccess, "field 'btn_offlineAccess'", Button.class);
    btnOfflineAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOfflineButtonPressed();
      }
    });
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_tenantId = Utils.findRequiredViewAsType(source, R.id.et_tenantId, "field 'et_tenantId'", EditText.class);
    // tv_settings_icon gets only a click listener. No activity field receives it, so the only
    // reference to it is tvSettingsIconView.
    view = Utils.findRequiredView(source, R.id.tv_settings_icon, "method 'onSettingGearIconClicked'");
    tvSettingsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingGearIconClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the next line, so a repeated unbind throws here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.btn_offlineAccess = null;
    target.iv_logo = null;
    target.et_username = null;
    target.et_password = null;
    target.et_tenantId = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through these anonymous listeners.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnOfflineAccessView.setOnClickListener(null);
    btnOfflineAccessView = null;
    tvSettingsIconView.setOnClickListener(null);
    tvSettingsIconView = null;
  }
}
