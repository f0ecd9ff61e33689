/*
 * Binds FindFragment's banner, refresh layout and RecyclerView from the fragment's view, with no
 * click handlers; unbind nulls the three fields and throws if called a second time.
 */
package cn.melbelia.zhgj.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.widget.BannerView;

import com.library.widget.refreshlayout.RefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Only the two-argument form exists; source must be the inflated fragment view, and a missing id
   * or a view of another type makes the lookup throw.
   */
  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.refreshLayout = null;
    target.mRecyclerview = null;
  }
}
