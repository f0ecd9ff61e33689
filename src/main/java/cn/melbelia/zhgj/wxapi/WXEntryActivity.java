/*
 * Receives callback intents from the SDK. onCreate and onNewIntent both pass the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. Every path ends in
 * finish, so the screen stays up only while one callback is handled.
 */
package cn.melbelia.zhgj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.melbelia.zhgj.util.Constant;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back. A granted sign-in goes to LoginActivity on EventBus as the
 * BaseResp; anything else posts -10086 so that LoginActivity drops its loading.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see this callback rather than the one
        // that started the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If the SDK cannot handle the intent, the same value as onResp's failure branch is posted
        // and the screen closes.
        if (!api.handleIntent(intent, this)) {
            EventBus.getDefault().post(-10086);
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The whole response object is posted, so subscribers read whatever fields they need
            // from it directly.
            EventBus.getDefault().post(resp);
        } else {
            EventBus.getDefault().post(-10086);
        }
        finish();
    }
}
