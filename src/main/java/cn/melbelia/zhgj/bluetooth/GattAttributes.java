/*
 * Holds the UUID strings of a GATT control characteristic, a notify characteristic and the client
 * characteristic configuration descriptor.
 */
package cn.melbelia.zhgj.bluetooth;

public class GattAttributes {
	public final static String CONTROL_CHARACTERISTIC = "0000FFB1-0000-1000-8000-00805F9B34FB";
	public static final String NOTIFY_CHARACTERISTIC = "0000FFB2-0000-1000-8000-00805F9B34FB";
	/** The client characteristic configuration descriptor, 0x2902. */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805F9B34FB";

	
}
