/*
 * Initializes file directories, HTTP, Glide and Hawk storage when the process starts, then
 * restores the saved session id into Http.sessionId; that read has to come after Hawk.init. The
 * class also holds the bound BluetoothLeService for other code, and the field is null until it is
 * set.
 */
package cn.melbelia.zhgj.app;

import android.support.multidex.MultiDexApplication;

import cn.melbelia.zhgj.bluetooth.BluetoothLeService;

import com.library.http.Http;
import com.library.utils.HawkKey;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.utils.glide.GlideUtil;
import com.orhanobut.hawk.Hawk;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SdCardUtil.initFileDir(this);
        Http.initHttp(this);

        //glide工具类
        GlideUtil.init(this);
        // 使用 Hawk 代替 SharePreference
        Hawk.init(this).build();

        // Hawk.get returns null when nothing is saved under the key, so the session id stays null.
        Http.sessionId = Hawk.get(HawkKey.SESSION_ID);
        LogUtil.e("sessionId=" + Http.sessionId);
    }


    private BluetoothLeService mBluetoothLeService;

    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

    public void setBluetoothLeService(BluetoothLeService service) {
        mBluetoothLeService = service;
    }

}
