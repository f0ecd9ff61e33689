/*
 * Builds fixed 17-byte command frames: each KEY_ constant is a one-byte command code, and
 * generateCmd puts a code into a frame with a header, the code as two ASCII characters, a
 * two-character checksum and a trailing 0x16.
 */
package cn.melbelia.zhgj.bluetooth;

public class CmdUtil {
    public static final byte KEY_ZDTC = 0x01;
    public static final byte KEY_ZDSH = 0x02;
    public static final byte KEY_ZDTZ = 0x03;
    public static final byte KEY_BBTZ = 0x08;
    public static final byte KEY_KBTC = 0x06;
    public static final byte KEY_KBSH = 0x07;
    public static final byte KEY_YJDK = 0x15;
    public static final byte KEY_YJSH = 0x16;
    public static final byte KEY_KBJRTZ = (byte) 0xAA;// -86
    public static final byte KEY_ZBJRTZ = (byte) 0xA8;// -88

    public static final byte KEY_ZDJRDW1 = (byte) 0xAD;// -83
    public static final byte KEY_ZDJRDW2 = (byte) 0xAE;// -82

    public static final byte KEY_KBJRDK = (byte) 0xA9;// -87
    public static final byte KEY_ZBJRDK = (byte) 0xA7;// -89
    /**
     * Has the same value as KEY_ZBJRTZ, so the two constants produce identical frames.
     */
    public static final byte KEY_TZZDJR = (byte) 0xA8;// -88

    public static final byte KEY_ZD1 = 0x66;// 102
    public static final byte KEY_ZD2 = 0x67;// 103
    public static final byte KEY_ZDOFF = 0x65;// 101

    public static final byte KEY_ZBAMDK = 0x6B;// 107
    public static final byte KEY_ZBAMGB = 0x6C;// 108
    public static final byte KEY_KBAMDK = 0x6D;// 109
    public static final byte KEY_KBAMGB = 0x6E;// 110
    public static final byte KEY_FSAMDK = 0x6F;// 111
    public static final byte KEY_FSAMGB = 0x70;// 112
    public static final byte KEY_JDAMDK = 0x71;// 113
    public static final byte KEY_JDAMGB = 0x72;// 114

    public static final byte KEY_JYDW1 = 0x31;// 49
    public static final byte KEY_JYDW2 = 0x32;// 50
    public static final byte KEY_JYDW3 = 0x33;// 51

    /**
     * 生成指令
     */
    public static byte[] generateCmd(byte key){
        int head = 0xff;
        int length = 0x68;
        // Frame layout: bytes 0-1 are 0xFF, byte 2 is 0x68, bytes 3-10 stay zero, byte 11 is '1',
        // bytes 12-13 hold the key, bytes 14-15 hold the checksum and byte 16 is 0x16.
        byte[] data = new byte[17];
        data[0] = (byte) head;
        data[1] = (byte) head;
        data[2] = (byte) length;
        data[11] = '1';
        // key as two ASCII digits (high nibble, low nibble)
        data[12] = (byte) ((((0xf0 & key) >> 4)) + '0');
        // Each nibble is added to '0', so values 0-9 give '0'-'9' and values 10-15 give the next
        // six ASCII characters; for example 0xAA yields "::".
        data[13] = (byte) ((((0x0f & key))) + '0');
        // checksum over bytes 3..13
        byte data14 = 0;
        // The sum is kept in a byte, so it wraps modulo 256; for key 0x01 it is 0x31+0x30+0x31 =
        // 0x92, written as '9','2'.
        for (int i = 3; i <= 13; i++) {
            data14 += data[i];
        }
        // The byte is sign-extended before masking, and the mask still isolates the nibble:
        // (byte)0x92 becomes 0xFFFFFF92, and & 0xF0 gives 0x90.
        data[14] = (byte) (((0xf0 & data14) >> 4) + '0');
        data[15] = (byte) (((0x0f & data14)) + '0');
        data[data.length - 1] = 0x16;
        return data;
    }
}
