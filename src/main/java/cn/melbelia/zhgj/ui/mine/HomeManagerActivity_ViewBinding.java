/*
 * Fills HomeManagerActivity's name and location TextViews and sends clicks on the two rows
 * ll_home_name and ll_home_location to the same onViewClicked, which must tell them apart by the
 * view it receives. The row views are held here only so that unbind can remove their listeners.
 * unbind then nulls the fields and throws if it is called again.
 */
package cn.melbelia.zhgj.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class HomeManagerActivity_ViewBinding implements Unbinder {
  private HomeManagerActivity target;

  private View llHomeNameView;
  private View llHomeLocationView;

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target) {
    // Lookups start from the window's decor view, so this needs the activity's content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeManagerActivity_ViewBinding(final HomeManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'mTvHomeName'", TextView.class);
    target.mTvHomeLocation = Utils.findRequiredViewAsType(source, R.id.tv_home_location, "field 'mTvHomeLocation'", TextView.class);
    // Each row gets its own listener instance. The DebouncingOnClickListener flag is static,
    // though, so a tap on either row blocks clicks on both until the flag is reset on the next
    // main-thread post.
    view = Utils.findRequiredView(source, R.id.ll_home_name, "method 'onViewClicked'");
    llHomeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused for the second row; llHomeNameView already holds the first one.
    view = Utils.findRequiredView(source, R.id.ll_home_location, "method 'onViewClicked'");
    llHomeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHomeName = null;
    target.mTvHomeLocation = null;

    // Listeners are removed before the references are dropped, so a row can no longer call into a
    // target whose fields are now null.
    llHomeNameView.setOnClickListener(null);
    llHomeNameView = null;
    llHomeLocationView.setOnClickListener(null);
    llHomeLocationView = null;
  }
}
