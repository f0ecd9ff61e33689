// Stand-in for the HiFlying SmartLink SDK (not served): see UdpSmartLinker.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
