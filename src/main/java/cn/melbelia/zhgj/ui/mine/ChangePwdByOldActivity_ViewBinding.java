/*
 * Binds the old and new password inputs of ChangePwdByOldActivity and sends debounced taps on btn
 * to onViewClicked(View); the button has no field in the activity, so its view lives only in
 * btnView for unbind. unbind nulls the two inputs, detaches the listener and throws on a second
 * call.
 */
package cn.melbelia.zhgj.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class ChangePwdByOldActivity_ViewBinding implements Unbinder {
  private ChangePwdByOldActivity target;

  private View btnView;

  @UiThread
  public ChangePwdByOldActivity_ViewBinding(ChangePwdByOldActivity target) {
    // The decor view is searched, so this must be called after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdByOldActivity_ViewBinding(final ChangePwdByOldActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'mEtPwdOld'", EditText.class);
    target.mEtPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'mEtPwdNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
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
    ChangePwdByOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPwdOld = null;
    target.mEtPwdNew = null;

    // Detaching the listener ends the button's hold on the activity through the anonymous
    // listener.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
