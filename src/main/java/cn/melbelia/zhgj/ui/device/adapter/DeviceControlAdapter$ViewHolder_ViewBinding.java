/*
 * Connects the single image field of DeviceControlAdapter.ViewHolder to the row's view with ID iv,
 * and releases it on unbind.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class DeviceControlAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceControlAdapter.ViewHolder target;

  /**
   * Fails immediately if the row has no view with that ID or the view is not an ImageView.
   */
  @UiThread
  public DeviceControlAdapter$ViewHolder_ViewBinding(DeviceControlAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  /**
   * The target is cleared first, so a repeated unbind throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceControlAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
  }
}
