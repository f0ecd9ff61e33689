/*
 * Binds the ViewHolder's text and root views from its item view and assigns them to its fields,
 * then clears those fields again when unbind is called.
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

public class LeftAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private LeftAdapter2.ViewHolder target;

  @UiThread
  public LeftAdapter2$ViewHolder_ViewBinding(LeftAdapter2.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the item layout or the view has
    // another type, and the field name goes into that message.
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftAdapter2.ViewHolder target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mLlRoot = null;
  }
}
