/*
 * Binds the splash screen's skip button into bt_skip and sends its taps to onViewClicked(), which
 * takes no argument; unbind clears the field, removes the listener and may run only once.
 */
package cn.melbelia.zhgj.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View btSkipView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'bt_skip' and method 'onViewClicked'");
    target.bt_skip = Utils.castView(view, R.id.bt_skip, "field 'bt_skip'", Button.class);
    btSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped here because the activity's handler has no parameter; only
        // one view calls it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_skip = null;

    // Removing the listener stops the button from keeping the anonymous listener, and through it
    // the activity, reachable.
    btSkipView.setOnClickListener(null);
    btSkipView = null;
  }
}
