// Stand-in for the HiFlying SmartLink SDK (not served): see UdpSmartLinker.
package com.hiflying.smartlink.v3;

import com.hiflying.smartlink.UdpSmartLinker;

public class SnifferSmartLinker extends UdpSmartLinker {
    private static final SnifferSmartLinker INSTANCE = new SnifferSmartLinker();

    private SnifferSmartLinker() {
        super(3);
    }

    public static SnifferSmartLinker getInstance() {
        return INSTANCE;
    }
}
