/*
 * A screen with no setup: getViewId returns 0 as its layout id, and onGetBundle and init do
 * nothing.
 */
package cn.melbelia.zhgj.ui.device;

import android.os.Bundle;

import com.library.activity.BaseActivity;

public class DeviceClassifyListActivity extends BaseActivity {
    @Override
    protected void onGetBundle(Bundle arguments) {

    }

    @Override
    protected int getViewId() {
        return 0;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

}
