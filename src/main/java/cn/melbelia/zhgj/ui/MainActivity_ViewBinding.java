/*
 * Looks up the bottom menu's RadioGroup and four RadioButtons and stores them in MainActivity,
 * then nulls them again in unbind. No listeners are set, so checked-change handling is not part of
 * this binding; unbind throws if called twice.
 */
package cn.melbelia.zhgj.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.zhgj.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view covers the whole window, including the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class; the quoted
    // text names the field in that error.
    target.mRgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mRgMenu'", RadioGroup.class);
    target.mRbDevice = Utils.findRequiredViewAsType(source, R.id.rb_device, "field 'mRbDevice'", RadioButton.class);
    target.mRbFind = Utils.findRequiredViewAsType(source, R.id.rb_find, "field 'mRbFind'", RadioButton.class);
    target.mRbShop = Utils.findRequiredViewAsType(source, R.id.rb_shop, "field 'mRbShop'", RadioButton.class);
    target.mRbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mRbMine'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgMenu = null;
    target.mRbDevice = null;
    target.mRbFind = null;
    target.mRbShop = null;
    target.mRbMine = null;
  }
}
