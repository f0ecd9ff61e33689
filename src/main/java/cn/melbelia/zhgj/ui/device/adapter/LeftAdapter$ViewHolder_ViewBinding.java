/*
 * Connects the text and root layout fields of LeftAdapter.ViewHolder to a category row's views,
 * and clears them on unbind.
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

public class LeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeftAdapter.ViewHolder target;

  @UiThread
  public LeftAdapter$ViewHolder_ViewBinding(LeftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  /**
   * A second unbind throws because target is cleared first.
   */
  @Override
  @CallSuper
  public void unbind() {
    LeftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mLlRoot = null;
  }
}
