// Stand-in for the HiFlying SmartLink SDK (not served). start() sends "version\nssid\npassword"
// (UTF-8) over UDP each second to the device at the system properties smartlink.host (127.0.0.1 by
// default) and smartlink.port (49999); the device answers with its MAC as text. The listener hears
// onLinked and onCompleted, or onTimeOut after 30 s, on the main thread; stop() ends the session
// quietly.
package com.hiflying.smartlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public abstract class UdpSmartLinker implements ISmartLinker {
    private static final long TIMEOUT_MS = 30000;
    private final int mVersion;
    private volatile OnSmartLinkListener mListener;
    private volatile Thread mLinking;

    protected UdpSmartLinker(int version) {
        mVersion = version;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        mListener = listener;
    }

    @Override
    public void start(Context context, final String password, final String ssid) {
        final Handler main = new Handler(Looper.getMainLooper());
        mLinking = new Thread() {
            @Override
            public void run() {
                final String mac = link(ssid, password);
                if (mLinking != this) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        OnSmartLinkListener listener = mListener;
                        if (listener == null) {
                            return;
                        }
                        if (mac == null) {
                            listener.onTimeOut();
                        } else {
                            listener.onLinked(new SmartLinkedModule(mac));
                            listener.onCompleted();
                        }
                    }
                });
            }
        };
        mLinking.start();
    }

    @Override
    public void stop() {
        mLinking = null;
    }

    private String link(String ssid, String password) {
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] data = (mVersion + "\n" + ssid + "\n" + password).getBytes("UTF-8");
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    InetAddress.getByName(System.getProperty("smartlink.host", "127.0.0.1")),
                    Integer.parseInt(System.getProperty("smartlink.port", "49999")));
            socket.setSoTimeout(1000);
            byte[] buf = new byte[64];
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (mLinking == Thread.currentThread() && System.currentTimeMillis() < end) {
                socket.send(packet);
                DatagramPacket answer = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(answer);
                    return new String(buf, 0, answer.getLength(), "UTF-8").trim();
                } catch (SocketTimeoutException e) {
                    // no answer yet: send again
                }
            }
        } catch (IOException e) {
            // unreachable device: reported as a time-out
        }
        return null;
    }
}
