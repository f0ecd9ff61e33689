/*
 * Binds the Wi-Fi form of AddDeviceByWifiActivity: two text inputs and a bind button whose taps
 * go, debounced, to onViewClicked(View). unbind nulls the three activity fields before detaching
 * the button's listener, and a second unbind throws.
 */
package cn.melbelia.zhgj.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class AddDeviceByWifiActivity_ViewBinding implements Unbinder {
  private AddDeviceByWifiActivity target;

  private View btnBindView;

  @UiThread
  public AddDeviceByWifiActivity_ViewBinding(AddDeviceByWifiActivity target) {
    // Uses the window's decor view as the search root, so it works only once the activity's
    // content view holds these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceByWifiActivity_ViewBinding(final AddDeviceByWifiActivity target, View source) {
    this.target = target;

    View view;
    target.mEtWifi = Utils.findRequiredViewAsType(source, R.id.et_wifi, "field 'mEtWifi'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    // The same view is stored both as mBtnBind and in btnBindView; the second copy is what unbind
    // uses to detach the listener.
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceByWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtWifi = null;
    target.mEtPwd = null;
    target.mBtnBind = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
