// Stand-in for the HiFlying SmartLink SDK (not served): see UdpSmartLinker.
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid);

    void stop();
}
