/*
 * A bound Android service that keeps BLE GATT connections to several devices, keyed by MAC
 * address, and passes their events to the app as local broadcasts. Callers bind, call initialize,
 * then call connect(address). The GATT callback marks the link connected, starts service
 * discovery, stores the device's control characteristic and turns on notifications for its notify
 * characteristic. sendCmd writes bytes to the stored control characteristic. Notifications, reads
 * and write completions come back as intents carrying the MAC and, for data, the hex text and raw
 * bytes. The static ConnectionState and IS_RECONNECTED are shared by all devices rather than kept
 * per address.
 */
package cn.melbelia.zhgj.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class
            .getSimpleName();

    /**
     * A gatt enters this map when connectGatt opens it, so close and onDestroy release it even
     * when it never connects. GATT callbacks change both maps on binder threads, hence synchronized.
     */
    private Map<String, BluetoothGatt> mGatts = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    /**
     * Holds the control characteristic found for each MAC during service discovery. close removes
     * it, so sendCmd then finds none and starts a new discovery.
     */
    private Map<String, BluetoothGattCharacteristic> mControlCharacteristics = Collections.synchronizedMap(new HashMap<String, BluetoothGattCharacteristic>());

    private BluetoothManager mBluetoothManager;
    /**
     * Public, and holds only the gatt from the latest new connection; per-device access goes
     * through mGatts.
     */
    public BluetoothGatt mBluetoothGatt;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The two-argument broadcastUpdate always attaches EXTRA_MAC. The characteristic variant
     * attaches it only when there is non-empty data.
     */
    public final static String ACTION_GATT_CONNECTED = "bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_SPECIAL_CHARACTERISTIC_DISCOVERED = "bluetooth.le.ACTION_GATT_SPECIAL_CHARACTERISTIC_DISCOVERED";


    public final static String ACTION_DATA_AVAILABLE = "bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Sent after every write callback whatever its status, and makeGattUpdateIntentFilter does not
     * include it.
     */
    public final static String ACTION_DATA_WRITE_SUCCESS = "bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    public final static String EXTRA_DATA = "bluetooth.le.EXTRA_DATA";
    public final static String EXTRA_DATA_BYTE = "bluetooth.le.EXTRA_DATA_BYTE";
    public final static String EXTRA_UUID = "cbluetooth.le.EXTRA_UUID";
    public final static String EXTRA_RSSI = "cbluetooth.le.EXTRA_RSSI";
    public final static String EXTRA_MAC = "bluetooth.le.EXTRA_MAC";

    /**
     * Static, so it shows the latest event from any device rather than the state of one device.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static int ConnectionState = STATE_DISCONNECTED;
    /**
     * On disconnect, true reconnects through the same gatt (a new one after status 133), and false
     * disconnects and closes it.
     */
    public static boolean IS_RECONNECTED = false;


    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;

            Log.e(TAG, "onConnectionStateChange: =======code:" + status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Stores the gatt under its MAC, so a connection whose entry was removed shows up
                // in mGatts again.
                mGatts.put(gatt.getDevice().getAddress(), gatt);
                intentAction = ACTION_GATT_CONNECTED;
                ConnectionState = STATE_CONNECTED;
                broadcastUpdate(gatt.getDevice().getAddress(), intentAction);
                Log.e(TAG, "Connected to GATT server.");
                Log.e(TAG, "Attempting to start service discovery:");
                // Results arrive in onServicesDiscovered, which fills mControlCharacteristics.
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = ACTION_GATT_DISCONNECTED;
                ConnectionState = STATE_DISCONNECTED;
                Log.e(TAG, "Disconnected from GATT server.");
                broadcastUpdate(gatt.getDevice().getAddress(), intentAction);
                // Status 133 closes the gatt and drops its entries from both maps, so a reconnect
                // then opens a new gatt.
                if (status==133){
                    close(gatt.getDevice().getAddress());
                }


                // With IS_RECONNECTED true and status 8, the same gatt calls connect(). With
                // status 133 the gatt was already closed above, so connect(address) finds no entry
                // and opens a new gatt. With IS_RECONNECTED false, disconnect and close remove the
                // device from both maps; after status 133 both only find an empty entry, and
                // disconnect just logs.
                if (IS_RECONNECTED) {
                    if (status != 133) {
                        Log.e(TAG, "GATT try to reconnect");
                        gatt.connect();

                    } else {
                        connect(gatt.getDevice().getAddress());
                    }
                } else {
                    disconnect(gatt.getDevice().getAddress());
                    close(gatt.getDevice().getAddress());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                List<BluetoothGattService> gattServices = gatt.getServices();

                for (BluetoothGattService server : gattServices) {

                    Log.e(TAG, " server:" + server.getUuid().toString());
                    List<BluetoothGattCharacteristic> list = server.getCharacteristics();
                    for (BluetoothGattCharacteristic charac : list) {
                        Log.e(TAG, " charac:" + charac.getUuid().toString().toUpperCase());

                        // UUIDs are compared in upper case, so the GattAttributes constants must
                        // be upper-case strings to match.
                        if (charac.getUuid().toString().toUpperCase().equals(GattAttributes.CONTROL_CHARACTERISTIC)) {
                            mControlCharacteristics.put(gatt.getDevice().getAddress(), charac);
                            // Sent for each matching characteristic, before
                            // ACTION_GATT_SERVICES_DISCOVERED.
                            broadcastUpdate(gatt.getDevice().getAddress(), ACTION_GATT_SPECIAL_CHARACTERISTIC_DISCOVERED);
                        } else if (charac.getUuid().toString().toUpperCase().equals(GattAttributes.NOTIFY_CHARACTERISTIC)) {
                            // Turns on notifications so that device updates reach
                            // onCharacteristicChanged.
                            setCharacteristicNotification(gatt.getDevice().getAddress(), charac, true);
                            Log.e(TAG, "onServicesDiscovered: notify了");
                        }
                    }
                }
                // Sent even when no control characteristic was found, so receivers check
                // getControlCharacteristic before sending.
                broadcastUpdate(gatt.getDevice().getAddress(), ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.e(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.e(TAG, "onCharacteristicRead: ");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(gatt.getDevice().getAddress(),ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            System.out.println("onDescriptorWriteonDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // The broadcast goes out before logging. A null or empty value gives an intent that
            // carries only the action.
            broadcastUpdate(gatt.getDevice().getAddress(),ACTION_DATA_AVAILABLE, characteristic);
            if (characteristic.getValue() != null) {
                Log.e(TAG, "onCharacteristicChanged: " + characteristic.getUuid() + "\n" + DataUtil.bytes2HexString(characteristic.getValue()));
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            Log.e(TAG, "onReadRemoteRssi: rssi" + rssi);
            // Sent without EXTRA_MAC, unlike the other broadcasts, so receivers cannot tell which
            // device the RSSI came from.
            Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            intent.putExtra(EXTRA_RSSI, rssi);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                String hex = DataUtil.bytes2HexString(characteristic.getValue());
                Log.e(TAG, "onCharacteristicWrite--------write success-----" + hex);

            }
            // Sent whatever the status is; only successful writes are logged above.
            broadcastUpdate(gatt.getDevice().getAddress(),ACTION_DATA_WRITE_SUCCESS);
        }

    };

    /**
     * Leaves out ACTION_DATA_WRITE_SUCCESS, so a receiver registered with this filter gets no
     * write callbacks.
     */
    public static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_GATT_SPECIAL_CHARACTERISTIC_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        return intentFilter;
    }

    /**
     * Used for state events: the intent carries only the action and the MAC.
     */
    private void broadcastUpdate(String mac, String action) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_MAC, mac);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * When the value is null or empty, only the action is set. Otherwise the intent carries the
     * hex string, the UUID, the MAC and the raw bytes.
     */
    private void broadcastUpdate(String mac, String action,
                                 BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        byte[] value = characteristic.getValue();
        if (value != null && value.length > 0) {
            intent.putExtra(EXTRA_DATA, DataUtil.bytes2HexString(value));
            intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
            intent.putExtra(EXTRA_MAC, mac);
            intent.putExtra(EXTRA_DATA_BYTE, value);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Returns the service instance itself, so callers in the same process use its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * Prepares the manager and adapter on bind, so connect works after binding even if initialize
     * was never called.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Returns true only when the manager and adapter exist and Bluetooth is on. A disabled adapter
     * returns false, and sendCmd then sends nothing.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter
        // through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Reuses the stored gatt for the address or opens a new one. It returns true once an attempt
     * has started, not when the link is up; the link is reported later by ACTION_GATT_CONNECTED.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.e(TAG,
                    "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (mGatts.get(address) != null) {
            Log.e(TAG,
                    "Trying to use an existing mBluetoothGatt for connection.");
            // When the stored gatt refuses to connect, this returns false and leaves
            // ConnectionState unchanged.
            if (mGatts.get(address).connect()) {
                ConnectionState = STATE_CONNECTING;

                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            Log.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect
        // parameter to false.
        if (mGatts.size() >= 5) {
            // 连接数已满时先释放一个已有连接
            String evicted = mGatts.keySet().iterator().next();
            // With five stored gatts, the first key from the HashMap iterator is evicted, and that
            // is not necessarily the oldest connection. Its entries leave both maps before the new
            // gatt is added, so this path keeps the count at five.
            disconnect(evicted);
            close(evicted);
        }
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mGatts.put(address, mBluetoothGatt);
        Log.e(TAG, "Trying to create a new connection.");
        ConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Only asks for a disconnect. The entry stays until close, and the callback then reports
     * STATE_DISCONNECTED.
     */
    public void disconnect(String address) {
        if (mBluetoothAdapter == null || mGatts.get(address) == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mGatts.get(address).disconnect();
    }

    /**
     * Releases the gatt and drops both map entries, so a later connect opens a new gatt and finds
     * the control characteristic again. An unknown address changes nothing.
     */
    public void close(String address) {
        if (mGatts.get(address) != null) {
            mGatts.get(address).close();
            mGatts.remove(address);
            mControlCharacteristics.remove(address);
        }
    }

    /**
     * Synchronized on the service, so only one thread writes at a time. The return value is the
     * platform's acceptance of the request; the outcome arrives in onCharacteristicWrite.
     */
    public synchronized boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mGatts.get(address) == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return mGatts.get(address).writeCharacteristic(characteristic);
    }

    public void readCharacteristic(String address,
                                   BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mGatts.get(address) == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mGatts.get(address).readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(String address,
                                              BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mGatts.get(address) == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mGatts.get(address).setCharacteristicNotification(characteristic, enabled);
        // The device itself sends notifications only once its client configuration descriptor
        // says so.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mGatts.get(address).writeDescriptor(descriptor);
        }
    }

    /**
     * Null until discovery finds the control characteristic for this address, and null again after
     * close.
     */
    public BluetoothGattCharacteristic getControlCharacteristic(String address) {
        return mControlCharacteristics.get(address);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void discoverServices(String address) {
        if (mGatts.get(address) != null) {
            mGatts.get(address).discoverServices();
        }
    }


    /**
     * Asks BluetoothManager for the live link state instead of relying on the static
     * ConnectionState, which all devices share.
     */
    public boolean isConnected(String address) {
        return mGatts.get(address) != null && mBluetoothManager != null
                && mBluetoothManager.getConnectionState(mGatts.get(address).getDevice(), BluetoothProfile.GATT)
                == BluetoothProfile.STATE_CONNECTED;
    }


    /**
     * Returns false without writing when Bluetooth is off, when the control characteristic is
     * missing or when the write is refused. A missing characteristic starts rediscovery, so a
     * retry after ACTION_GATT_SPECIAL_CHARACTERISTIC_DISCOVERED can succeed.
     */
    public boolean sendCmd(String mac, byte[] cmd) {
        boolean isSuccess = false;
        if (initialize()) {
            //防止特征值丢失
            if (getControlCharacteristic(mac) != null) {
                // Sets the value on the stored characteristic object itself, so the bytes written
                // are the latest cmd set for that device.
                getControlCharacteristic(mac).setValue(cmd);
                isSuccess = writeCharacteristic(mac, getControlCharacteristic(mac));
            } else {
                //主动获取一次
                discoverServices(mac);
            }
        }
        return isSuccess;
    }

    @Override
    public void onDestroy() {
        // Copies the keys first because close removes entries, which would break iteration over
        // the live key set.
        Set<String> sets = mGatts.keySet();
        List<String> ks = new ArrayList<>();
        ks.addAll(sets);
        for (String k : ks) {
            disconnect(k);
            close(k);
        }
        super.onDestroy();
    }


}
