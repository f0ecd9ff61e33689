/*
 * Binds DeviceFragment's views: header texts and images, a RecyclerView, the LinearLayouts
 * mLlNohave and mLlHave, and an add row. Taps on tv_left, iv_right and ll_add all reach
 * onViewClicked(View), and those three views are also kept here for unbind. Unlike the activity
 * bindings there is no one-argument constructor, since a fragment has no window; the caller passes
 * the fragment's inflated root as source.
 */
package cn.melbelia.zhgj.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View tvLeftView;
  private View ivRightView;
  private View llAddView;

  /**
   * source must be the inflated fragment view containing every id below; any missing one makes the
   * constructor throw, so the binding has to be created after inflation and before the fields are
   * used.
   */
  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'mTvLeft' and method 'onViewClicked'");
    target.mTvLeft = Utils.castView(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field-only views such as this get no listener and need no entry in the listener part of
    // unbind.
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
    target.mTvTem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'mTvTem'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mIvBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'mIvBlack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBlue = Utils.findRequiredViewAsType(source, R.id.iv_blue, "field 'mIvBlue'", ImageView.class);
    target.mLlNohave = Utils.findRequiredViewAsType(source, R.id.ll_nohave, "field 'mLlNohave'", LinearLayout.class);
    target.mLlHave = Utils.findRequiredViewAsType(source, R.id.ll_have, "field 'mLlHave'", LinearLayout.class);
    // ll_add is a layout acting as a button: it is bound both as mLlAdd and as a click source.
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'mLlAdd' and method 'onViewClicked'");
    target.mLlAdd = Utils.castView(view, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
    llAddView = view;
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
    // After unbind all thirteen view fields are null, so code touching them afterwards gets a
    // NullPointerException; a second call throws here.
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeft = null;
    target.mTvDate = null;
    target.mTvAddress = null;
    target.mIvRight = null;
    target.mIvWeather = null;
    target.mTvTem = null;
    target.mRv = null;
    target.mIvBlack = null;
    target.mTvTitle = null;
    target.mIvBlue = null;
    target.mLlNohave = null;
    target.mLlHave = null;
    target.mLlAdd = null;

    // The three clickable views drop their listeners so they no longer reference the fragment
    // through target.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}
