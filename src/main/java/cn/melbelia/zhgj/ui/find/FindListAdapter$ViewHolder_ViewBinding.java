/*
 * Sets FindListAdapter.ViewHolder's title TextView from the row view and nulls it in unbind; a
 * missing tv_title in the row layout makes the constructor throw.
 */
package cn.melbelia.zhgj.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class FindListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FindListAdapter.ViewHolder target;

  @UiThread
  public FindListAdapter$ViewHolder_ViewBinding(FindListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
