/*
 * Binds GuideActivity's ViewPager and bottom LinearLayout and routes taps on btn_now to the
 * activity's onClick through a debouncing listener. The button's view is kept in btnNowView so
 * unbind can detach its listener; unbind clears the activity's fields and may run only once.
 */
package cn.melbelia.zhgj.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View btnNowView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // Only the click is bound here; btn_now has no matching field in the activity, so it is looked
    // up as a plain View.
    view = Utils.findRequiredView(source, R.id.btn_now, "method 'onClick'");
    btnNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mLlBottom = null;

    btnNowView.setOnClickListener(null);
    btnNowView = null;
  }
}
