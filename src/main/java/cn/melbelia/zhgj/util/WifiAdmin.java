package cn.melbelia.zhgj.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiAdmin {
    private final WifiManager mWifiManager;

    private WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiAdmin getInstance(Context context) {
        return new WifiAdmin(context);
    }

    /**
     * The current network's name without the quotes the system puts around it.
     */
    public String getSSID() {
        return mWifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }
}
