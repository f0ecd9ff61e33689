/*
 * Fragment shown with the fragment_shop layout; its init switches the host activity's status bar
 * through StatusBarUtil2.setLightMode, and its firstInit does nothing.
 */
package cn.melbelia.zhgj.ui.shop;

import android.os.Bundle;

import cn.melbelia.zhgj.R;

import com.library.activity.BaseFragment;
import com.library.utils.StatusBarUtil2;

public class ShopFragment extends BaseFragment {


    @Override
    protected int getViewId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil2.setLightMode(getActivity());
    }

    @Override
    protected void firstInit(Bundle savedInstanceState) {


    }


}
