// Stand-in for the HiFlying SmartLink SDK (not served): see UdpSmartLinker.
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.UdpSmartLinker;

public class MulticastSmartLinker extends UdpSmartLinker {
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private MulticastSmartLinker() {
        super(7);
    }

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }
}
