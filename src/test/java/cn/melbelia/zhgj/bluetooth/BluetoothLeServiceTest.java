/*
 * Exercises the BLE service under Robolectric's Bluetooth shadows. startService enables the shadow
 * adapter, creates the service and initializes it. connect then calls the service's own connect,
 * gives the resulting shadow GATT a service with the control and notify characteristics, and wraps
 * the service's callback so connection-state changes come later through the main looper. The tests
 * check broadcast order, written bytes, closing of dropped GATT objects and the layout of command
 * frames. connect reads the GATT object the service keeps in mBluetoothGatt, so it needs a service
 * from startService.
 */
package cn.melbelia.zhgj.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    private static final String MAC = "11:22:33:44:55:66";

    public static BluetoothLeService startService() {
        // The shadow adapter is enabled before the service is created and initialized, so both
        // steps see Bluetooth switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        service.initialize();
        return service;
    }

    /** Connects through Robolectric's GATT shadow to a device that offers FFB1 and FFB2. */
    public static BluetoothGatt connect(BluetoothLeService service, String mac) {
        // The notify characteristic carries the client-configuration descriptor, so the service
        // has a descriptor to write the notification-enable value to; the first test reads that
        // value back as the latest written bytes.
        BluetoothGattService gattService = new BluetoothGattService(UUID.randomUUID(), 0);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString(GattAttributes.CONTROL_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString(GattAttributes.NOTIFY_CHARACTERISTIC), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG), 0));
        gattService.addCharacteristic(notify);
        service.connect(mac);
        // Read only after service.connect, which is what creates and stores the GATT object; the
        // discoverable service must be added before the connection is reported below.
        BluetoothGatt gatt = service.mBluetoothGatt;
        shadowOf(gatt).addDiscoverableService(gattService);
        // The service's own callback is kept so the wrapper can forward discovery and write
        // results to it unchanged, delaying only state changes.
        final BluetoothGattCallback real = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
                // as on a phone, the new state arrives later, not inside disconnect()
                new Handler(Looper.getMainLooper()).post(() -> real.onConnectionStateChange(g, status, state));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                real.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                real.onCharacteristicWrite(g, c, status);
            }
        });
        // Reporting the connection starts the callback chain. Idling the main looper afterwards
        // runs the posted state change, service discovery and descriptor write, so all of them
        // have finished when connect returns.
        shadowOf(gatt).notifyConnection(mac);
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // Lists the device as a connected GATT device in the shadow BluetoothManager, so
        // connection queries made through the manager include it.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.getDevice());
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    @Test
    public void connectDiscoverWriteAndDisconnectBroadcast() {
        // Each broadcast is stored as its action minus the first 20 characters, a slash and the
        // MAC extra, in arrival order; the final assertion compares the whole list as one string.
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = BluetoothLeService.makeGattUpdateIntentFilter();
        // The write-success action is added to the filter the service builds, so write results are
        // heard too.
        filter.addAction(BluetoothLeService.ACTION_DATA_WRITE_SUCCESS);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().substring(20) + "/" + intent.getStringExtra(BluetoothLeService.EXTRA_MAC));
            }
        }, filter);
        BluetoothLeService service = startService();
        byte[] frame = CmdUtil.generateCmd(CmdUtil.KEY_YJDK);
        // With no connection yet, sendCmd returns false.
        assertFalse(service.sendCmd(MAC, frame));
        BluetoothGatt gatt = connect(service, MAC);
        assertTrue(service.isConnected(MAC));
        // The last write after connect is the notification-enable value, so the descriptor write
        // happened during connection setup and before any command.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(service.sendCmd(MAC, frame));
        assertArrayEquals(frame, shadowOf(gatt).getLatestWrittenBytes());

        // disconnect alone broadcasts nothing here: the wrapper posts the new state, and idling
        // the looper delivers it.
        service.disconnect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: connected, special characteristic found, services discovered, the
        // command's write success, and disconnected, each tagged with the same MAC.
        assertEquals("[GATT_CONNECTED/" + MAC + ", GATT_SPECIAL_CHARACTERISTIC_DISCOVERED/" + MAC
                + ", GATT_SERVICES_DISCOVERED/" + MAC + ", DATA_WRITE_SUCCESS/" + MAC
                + ", GATT_DISCONNECTED/" + MAC + "]", heard.toString());
        // After the disconnect arrives, the control characteristic for the MAC is gone and the
        // GATT object is closed.
        assertNull(service.getControlCharacteristic(MAC));
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void failedAttemptIsClosedAndA133DropReconnectsThroughANewGatt() {
        BluetoothLeService service = startService();
        // The first attempt fails with status 133 and a disconnected state before any connection
        // is made. The service must close that GATT object at once.
        service.connect(MAC);
        BluetoothGatt failed = service.mBluetoothGatt;
        shadowOf(failed).getGattCallback().onConnectionStateChange(failed, 133, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(failed).isClosed());

        BluetoothGatt gatt = connect(service, MAC);
        // IS_RECONNECTED is a static flag seen by every test, so it is set only around the dropped
        // connection and reset in finally even if the callback throws.
        BluetoothLeService.IS_RECONNECTED = true;
        try {
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BluetoothLeService.IS_RECONNECTED = false;
        }
        // After a 133 drop with reconnection on, the old GATT is closed and the service holds a
        // different GATT object.
        assertTrue(shadowOf(gatt).isClosed());
        assertNotSame(gatt, service.mBluetoothGatt);
    }

    @Test
    public void frameCarriesKeyDigitsAndChecksum() {
        // Expected 17-byte frame for KEY_YJDK: two 0xFF bytes, 0x68, eight zero bytes, the five
        // characters "11597" and a closing 0x16.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x68, 0, 0, 0, 0, 0, 0, 0, 0, '1', '1', '5', '9', '7', 0x16},
                CmdUtil.generateCmd(CmdUtil.KEY_YJDK));
        // Bytes 11 to 15 are the key's five characters; for KEY_ZDJRDW1 they read "1:=:8".
        assertEquals("1:=:8", new String(CmdUtil.generateCmd(CmdUtil.KEY_ZDJRDW1), 11, 5));
    }
}
