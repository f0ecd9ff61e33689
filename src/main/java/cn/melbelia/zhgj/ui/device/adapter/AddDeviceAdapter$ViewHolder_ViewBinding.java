/*
 * Connects the four view fields of AddDeviceAdapter.ViewHolder to the views in one row, and
 * releases them again on unbind.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

import com.library.widget.SelectableRoundedImageView;

public class AddDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddDeviceAdapter.ViewHolder target;

  /**
   * Looks up each view by ID inside the row view and casts it to the field's type. A missing or
   * mismatched view fails at once with an error that names the field.
   */
  @UiThread
  public AddDeviceAdapter$ViewHolder_ViewBinding(AddDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", SelectableRoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBindBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bind_bluetooth, "field 'mTvBindBluetooth'", TextView.class);
    target.mTvBindWifi = Utils.findRequiredViewAsType(source, R.id.tv_bind_wifi, "field 'mTvBindWifi'", TextView.class);
  }

  /**
   * Clears the stored target before nulling the fields, so a second call finds null and throws
   * rather than running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddDeviceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTvName = null;
    target.mTvBindBluetooth = null;
    target.mTvBindWifi = null;
  }
}
