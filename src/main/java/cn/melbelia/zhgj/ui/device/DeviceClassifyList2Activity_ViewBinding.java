/*
 * Binds the activity's four view fields to the views with ids rv_left, rv_right, iv_img and
 * et_content. The views are looked up under a given root view, or under the window's decor view
 * when only the activity is passed. Utils.findRequiredViewAsType fails if a view is missing or has
 * the wrong type. unbind nulls all four fields and works only once.
 */
package cn.melbelia.zhgj.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class DeviceClassifyList2Activity_ViewBinding implements Unbinder {
  private DeviceClassifyList2Activity target;

  @UiThread
  public DeviceClassifyList2Activity_ViewBinding(DeviceClassifyList2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceClassifyList2Activity_ViewBinding(DeviceClassifyList2Activity target, View source) {
    this.target = target;

    target.mRvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRvLeft'", RecyclerView.class);
    target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceClassifyList2Activity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLeft = null;
    target.mRvRight = null;
    target.mIvImg = null;
    target.et_content = null;
  }
}
