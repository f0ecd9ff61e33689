/*
 * Binds a CustomAlertDialog: the title and content TextViews, the cancel and confirm TextViews and
 * a divider view mVLine. Both cancel and confirm send clicks to onViewClicked. Only the
 * two-argument constructor exists, so the dialog supplies its own root view as source. unbind
 * nulls all five fields, detaches both listeners and throws if it runs twice.
 */
package cn.melbelia.zhgj.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  private View tvCancelView;
  private View tvConfirmView;

  @UiThread
  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Cancel is found once, cast to TextView and kept in tvCancelView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVLine is stored as a plain View with no cast, so any view type with id v_line is accepted.
    // It gets no listener.
    target.mVLine = Utils.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    tvConfirmView = view;
    // Confirm has its own listener instance, and onViewClicked tells it from cancel by the view it
    // receives.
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
    CustomAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvCancel = null;
    target.mVLine = null;
    target.mTvConfirm = null;

    // Both listeners are cleared before the views are dropped, so neither button can call into the
    // target after unbind.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
