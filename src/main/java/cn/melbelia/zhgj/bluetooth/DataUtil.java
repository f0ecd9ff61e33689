package cn.melbelia.zhgj.bluetooth;

public class DataUtil {
    /**
     * Two upper-case hex digits a byte, e.g. {0x01, (byte) 0xAD} gives "01AD".
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
