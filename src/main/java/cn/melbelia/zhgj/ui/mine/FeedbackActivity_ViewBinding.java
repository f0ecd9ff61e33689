/*
 * Wires a FeedbackActivity to its layout. The constructor fills the title and content EditText
 * fields and sends clicks on R.id.btn to onViewClicked, keeping that view so unbind can detach its
 * listener later. unbind nulls the fields, drops the listener and may run only once.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View btnView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With only the activity given, lookups start from its window's decor view, so the content
    // view must already be set when this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // Only a listener is bound to this view, with no field; btnView keeps it so unbind can reach
    // it.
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
    FeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call sets target to
    // null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mEtContent = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
