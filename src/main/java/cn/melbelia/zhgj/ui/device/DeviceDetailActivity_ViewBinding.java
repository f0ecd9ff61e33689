/*
 * Connects DeviceDetailActivity's annotated fields to the views found by id under a root view, and
 * routes clicks on the reconnect and disconnect buttons to the activity's onViewClicked. The
 * constructor must run after the layout is set so the lookups find their views. unbind reverses
 * the binding, nulling the fields and detaching both click listeners, and works only once.
 */
package cn.melbelia.zhgj.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

import com.library.widget.SelectableRoundedImageView;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  private View btnReconnectView;

  private View btnDisconnectView;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Uses the window's decor view as root, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", SelectableRoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'mIvWifi'", ImageView.class);
    target.mIvBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'mIvBluetooth'", ImageView.class);
    // The quoted text names the field and method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'mBtnReconnect' and method 'onViewClicked'");
    target.mBtnReconnect = Utils.castView(view, R.id.btn_reconnect, "field 'mBtnReconnect'", Button.class);
    // Kept so unbind can remove the listener later.
    btnReconnectView = view;
    // A debouncing listener, so a second rapid click is dropped before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlNotConnect = Utils.findRequiredViewAsType(source, R.id.ll_not_connect, "field 'mLlNotConnect'", LinearLayout.class);
    target.mLlConnecting = Utils.findRequiredViewAsType(source, R.id.ll_connecting, "field 'mLlConnecting'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'mBtnDisconnect' and method 'onViewClicked'");
    target.mBtnDisconnect = Utils.castView(view, R.id.btn_disconnect, "field 'mBtnDisconnect'", Button.class);
    btnDisconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlConnected = Utils.findRequiredViewAsType(source, R.id.ll_connected, "field 'mLlConnected'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mTvName = null;
    target.mIvWifi = null;
    target.mIvBluetooth = null;
    target.mBtnReconnect = null;
    target.mLlNotConnect = null;
    target.mLlConnecting = null;
    target.mRv = null;
    target.mBtnDisconnect = null;
    target.mLlConnected = null;

    // Detaching the listeners drops their reference to the activity, so the views no longer keep
    // it reachable.
    btnReconnectView.setOnClickListener(null);
    btnReconnectView = null;
    btnDisconnectView.setOnClickListener(null);
    btnDisconnectView = null;
  }
}
