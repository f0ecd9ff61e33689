/*
 * Fills a group row's ViewHolder with its name TextView and the LinearLayout that will hold the
 * type lines, and nulls both again in unbind. It has no click bindings; per-type clicks are set in
 * DeviceClassifyList2Adapter.ViewHolder.build.
 */
package cn.melbelia.zhgj.ui.device.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class DeviceClassifyList2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceClassifyList2Adapter.ViewHolder target;

  /**
   * source is the row's item view; the ids are looked up inside it, not in the activity.
   */
  @UiThread
  public DeviceClassifyList2Adapter$ViewHolder_ViewBinding(DeviceClassifyList2Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLlTypes = Utils.findRequiredViewAsType(source, R.id.ll_types, "field 'mLlTypes'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceClassifyList2Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mLlTypes = null;
  }
}
