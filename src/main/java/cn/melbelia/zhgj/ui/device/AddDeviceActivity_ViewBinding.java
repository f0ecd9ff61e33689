/*
 * Connects the views and click handlers of AddDeviceActivity to its layout and detaches them
 * again. The constructor looks up each view by id under a root view, stores it in the activity's
 * fields, and routes clicks on both buttons to onViewClicked through DebouncingOnClickListener;
 * unbind reverses all of this and may run only once.
 */
package cn.melbelia.zhgj.ui.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View btnResearchView;
  private View btnReconnectView;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw with the given description if a view is missing or has the
    // wrong type, so layout ids and field types must stay in step.
    target.mLlSearching = Utils.findRequiredViewAsType(source, R.id.ll_searching, "field 'mLlSearching'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_research, "field 'mBtnResearch' and method 'onViewClicked'");
    target.mBtnResearch = Utils.castView(view, R.id.btn_research, "field 'mBtnResearch'", Button.class);
    btnResearchView = view;
    // Both buttons share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSearchNoResult = Utils.findRequiredViewAsType(source, R.id.ll_search_no_result, "field 'mLlSearchNoResult'", LinearLayout.class);
    target.mLlConnecting = Utils.findRequiredViewAsType(source, R.id.ll_connecting, "field 'mLlConnecting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'mBtnReconnect' and method 'onViewClicked'");
    target.mBtnReconnect = Utils.castView(view, R.id.btn_reconnect, "field 'mBtnReconnect'", Button.class);
    btnReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlConnectFail = Utils.findRequiredViewAsType(source, R.id.ll_connect_fail, "field 'mLlConnectFail'", LinearLayout.class);
    target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSearching = null;
    target.mBtnResearch = null;
    target.mLlSearchNoResult = null;
    target.mLlConnecting = null;
    target.mBtnReconnect = null;
    target.mLlConnectFail = null;
    target.mRvResult = null;

    // The button views are held in their own fields so their listeners can still be removed after
    // the activity's fields are nulled.
    btnResearchView.setOnClickListener(null);
    btnResearchView = null;
    btnReconnectView.setOnClickListener(null);
    btnReconnectView = null;
  }
}
