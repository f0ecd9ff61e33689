/*
 * Lets the user pick one of four UI languages from a two-column grid and applies the choice. The
 * "type" extra selects the mode: 1 is the settings entry, which finishes after saving. Any other
 * value gives an entry screen with the back icon hidden, a welcome line, and a button that goes on
 * to login. Saving switches the Resources locale, stores the language code in Http.user_la and
 * Hawk, and posts the language-change event that MineFragment listens for.
 */
package cn.melbelia.zhgj.ui.mine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.dto.LanguageDto;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.auth.LoginActivity;
import cn.melbelia.zhgj.ui.mine.adapter.LanguageAdapter;

import com.library.activity.BaseActivity;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.http.Http;
import com.library.utils.CheckUtil;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SetLanguageActivity extends BaseActivity {

    /**
     * Looked up by hand and null-checked rather than bound, because the layout chosen by type may
     * lack tv_welcome.
     */
    TextView mTvWelcome;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn)
    Button mBtn;
    private int mType;
    private LanguageAdapter mAdapter;
    private List<LanguageDto> mData;

    @Override
    protected void onGetBundle(Bundle bundle) {
        mType = bundle.getInt("type");
    }

    @Override
    protected boolean isSetStatusBarDarkMode() {
        return true;
    }

    @Override
    protected int getViewId() {
        // mType, read from the bundle, picks the layout: 1 uses activity_set_language_2 and
        // anything else uses activity_set_language_1.
        return mType == 1 ? R.layout.activity_set_language_2 : R.layout.activity_set_language_1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mTvWelcome = findViewById(R.id.tv_welcome);

        if (mTvWelcome != null) {
            mTvWelcome.setText(getString(R.string.welcome_use) + getString(R.string.app_name));
        }
        if (mType == 1) {
            setTitle(R.string.language_setting);
        } else {
            setTitle(R.string.app_name);
            mBtn.setText(getString(R.string.enter_app) + getString(R.string.app_name));
            mIvBack.setVisibility(View.INVISIBLE);
        }
        mData = new ArrayList<>();
        mAdapter = new LanguageAdapter(mData);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRv.setAdapter(mAdapter);
        // Each entry starts checked only if its code matches the current Http.user_la. The list
        // order must match the switch in onViewClicked: index 0 is cn, 1 en, 2 fr and 3 de.
        mData.add(new LanguageDto(1, "中文", CheckUtil.checkEqual(Http.user_la, "cn")));
        mData.add(new LanguageDto(2, "English", CheckUtil.checkEqual(Http.user_la, "en")));
        mData.add(new LanguageDto(3, "Français", CheckUtil.checkEqual(Http.user_la, "fr")));
        mData.add(new LanguageDto(4, "Deutsch", CheckUtil.checkEqual(Http.user_la, "de")));
        mAdapter.notifyDataSetChanged();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new OnItemListener() {

            @Override
            public void onItem(View view, int position) {
                // Unchecks the first checked item before checking the tapped one, which keeps at
                // most one selection; tapping the item that is already checked unchecks it and
                // checks it again.
                for (LanguageDto item : mData) {
                    if (item.check) {
                        item.check = false;
                        break;
                    }
                }
                mData.get(position).check = true;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // If nothing is checked, checkPosition stays 0 and Chinese is applied.
                int checkPosition = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).check) {
                        checkPosition = i;
                        break;
                    }
                }
                switch (checkPosition) {
                    case 0:
                        setLan(Locale.CHINESE, "cn");
                        break;
                    case 1:
                        setLan(Locale.ENGLISH, "en");
                        break;
                    case 2:
                        setLan(Locale.FRENCH, "fr");
                        break;
                    case 3:
                        setLan(Locale.GERMAN, "de");
                        break;
                }
                if (mType == 1) {
                    finish();
                } else {
                    startActivity(null, LoginActivity.class);
                    finish();
                }
                break;
        }
    }

    /**
     * Updates the shared Resources configuration so that later getString calls resolve in the new
     * locale. It then saves the code in Http.user_la and Hawk, and posts MSG_CHANGE_LANGUAGE on
     * EventBus so that subscribers such as MineFragment.onMessageEvent relabel their views.
     */
    private void setLan(Locale locale, String lan) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        Http.user_la = lan;
        Hawk.put(HawkKey.USER_LA, lan);
        EventBus.getDefault().post(MainActivity.MSG_CHANGE_LANGUAGE);

    }


}
