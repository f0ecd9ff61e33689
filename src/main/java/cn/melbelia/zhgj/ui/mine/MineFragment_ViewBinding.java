/*
 * Fills fourteen view fields of a MineFragment from its inflated root and attaches one shared
 * click listener to seven views. Six of those views are also stored as fields; ll_about_us is
 * clickable but has no field. Only the two-argument constructor exists, so the fragment passes the
 * root it inflated. unbind nulls every field, removes all seven listeners and throws on a second
 * call.
 */
package cn.melbelia.zhgj.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View llChangePwdView;
  private View llLanguageView;
  private View llVersionInfoView;
  private View llVersionUpdateView;
  private View llFeedbackView;
  private View btnLogoutView;
  private View llAboutUsView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all seven views. onViewClicked receives the tapped view and
    // must branch on its id to know which row was hit.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    // A view that is both a field and a click target is found once and then cast. A missing id
    // throws with this description, which names both uses.
    view = Utils.findRequiredView(source, R.id.ll_change_pwd, "field 'mLlChangePwd' and method 'onViewClicked'");
    // castView checks the row against LinearLayout, so changing that row to another view type in
    // the layout fails here, at bind time.
    target.mLlChangePwd = Utils.castView(view, R.id.ll_change_pwd, "field 'mLlChangePwd'", LinearLayout.class);
    llChangePwdView = view;
    view.setOnClickListener(clickListener);
    target.mTvChangePwd = Utils.findRequiredViewAsType(source, R.id.tv_change_pwd, "field 'mTvChangePwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_language, "field 'mLlLanguage' and method 'onViewClicked'");
    target.mLlLanguage = Utils.castView(view, R.id.ll_language, "field 'mLlLanguage'", LinearLayout.class);
    llLanguageView = view;
    view.setOnClickListener(clickListener);
    target.mTvLanSetting = Utils.findRequiredViewAsType(source, R.id.tv_lan_setting, "field 'mTvLanSetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_version_info, "field 'mLlVersionInfo' and method 'onViewClicked'");
    target.mLlVersionInfo = Utils.castView(view, R.id.ll_version_info, "field 'mLlVersionInfo'", LinearLayout.class);
    llVersionInfoView = view;
    view.setOnClickListener(clickListener);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_version_update, "field 'mLlVersionUpdate' and method 'onViewClicked'");
    target.mLlVersionUpdate = Utils.castView(view, R.id.ll_version_update, "field 'mLlVersionUpdate'", LinearLayout.class);
    llVersionUpdateView = view;
    view.setOnClickListener(clickListener);
    target.mTvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'mTvVersionUpdate'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onViewClicked'");
    target.mLlFeedback = Utils.castView(view, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    llFeedbackView = view;
    view.setOnClickListener(clickListener);
    target.mTvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedback'", TextView.class);
    target.mTvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    // Unlike the rows, the logout view is cast to Button.
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(clickListener);
    // ll_about_us is bound for clicks only. Its view is kept in llAboutUsView for unbind, separate
    // from the mTvAboutUs TextView found above.
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    llAboutUsView = view;
    view.setOnClickListener(clickListener);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment sees null in every field, so code that touches these views must
    // not run after it.
    target.mTvSetting = null;
    target.mLlChangePwd = null;
    target.mTvChangePwd = null;
    target.mLlLanguage = null;
    target.mTvLanSetting = null;
    target.mLlVersionInfo = null;
    target.mTvVersion = null;
    target.mLlVersionUpdate = null;
    target.mTvVersionUpdate = null;
    target.mTvCurrentVersion = null;
    target.mLlFeedback = null;
    target.mTvFeedback = null;
    target.mTvAboutUs = null;
    target.mBtnLogout = null;

    // There are seven removals here, matching the seven setOnClickListener calls in the
    // constructor. A clickable view added there also needs a stored field and a removal here.
    llChangePwdView.setOnClickListener(null);
    llChangePwdView = null;
    llLanguageView.setOnClickListener(null);
    llLanguageView = null;
    llVersionInfoView.setOnClickListener(null);
    llVersionInfoView = null;
    llVersionUpdateView.setOnClickListener(null);
    llVersionUpdateView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;
  }
}
