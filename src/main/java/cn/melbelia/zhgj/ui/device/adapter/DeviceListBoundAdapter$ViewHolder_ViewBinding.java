/*
 * Connects the four view fields of DeviceListBoundAdapter.ViewHolder to a bound-device row, and
 * clears them again on unbind.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

import com.library.widget.SelectableRoundedImageView;

public class DeviceListBoundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceListBoundAdapter.ViewHolder target;

  /**
   * Each lookup searches the row view by ID and casts the result. A missing view or a wrong type
   * throws with the field named in the message.
   */
  @UiThread
  public DeviceListBoundAdapter$ViewHolder_ViewBinding(DeviceListBoundAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", SelectableRoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'mIvWifi'", ImageView.class);
    target.mIvBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'mIvBluetooth'", ImageView.class);
  }

  /**
   * Nulling target first makes a second unbind throw; nulling the fields drops the holder's
   * references to the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceListBoundAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTvName = null;
    target.mIvWifi = null;
    target.mIvBluetooth = null;
  }
}
