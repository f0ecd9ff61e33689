/*
 * Binds SetHomeNameActivity: mEt as a ClearEditText and mBtn as a Button whose clicks reach
 * onViewClicked. unbind nulls both fields, removes the listener and throws if it runs twice.
 */
package cn.melbelia.zhgj.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

import com.library.widget.ClearEditText;

public class SetHomeNameActivity_ViewBinding implements Unbinder {
  private SetHomeNameActivity target;

  private View btnView;

  @UiThread
  public SetHomeNameActivity_ViewBinding(SetHomeNameActivity target) {
    // The search root is the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHomeNameActivity_ViewBinding(final SetHomeNameActivity target, View source) {
    this.target = target;

    View view;
    // This throws at bind time if et is missing or is not a ClearEditText.
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    // R.id.btn is found once and cast to Button, and the same view is kept in btnView for unbind.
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
    SetHomeNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEt = null;
    target.mBtn = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
