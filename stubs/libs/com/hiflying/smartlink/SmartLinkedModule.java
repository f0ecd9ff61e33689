// Stand-in for the HiFlying SmartLink SDK (not served): see UdpSmartLinker.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mMac;

    public SmartLinkedModule(String mac) {
        mMac = mac;
    }

    public String getMac() {
        return mMac;
    }
}
