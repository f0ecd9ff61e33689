/*
 * Binds SetLanguageActivity: its RecyclerView mRv and its Button mBtn, with clicks on the button
 * routed to onViewClicked. unbind nulls both fields, detaches the listener and throws on a repeat
 * call.
 */
package cn.melbelia.zhgj.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class SetLanguageActivity_ViewBinding implements Unbinder {
  private SetLanguageActivity target;

  private View btnView;

  @UiThread
  public SetLanguageActivity_ViewBinding(SetLanguageActivity target) {
    // Lookups start from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLanguageActivity_ViewBinding(final SetLanguageActivity target, View source) {
    this.target = target;

    View view;
    // This throws at bind time if rv is missing or is not a RecyclerView.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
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
    SetLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mBtn = null;

    // The listener is cleared before btnView is dropped, so a late tap cannot reach the target
    // after its fields are nulled.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
