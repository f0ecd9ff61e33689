/*
 * Holds two int image resource IDs, a plain one and a selected one.
 */
package cn.melbelia.zhgj.dto;

public class DeviceControlDto {
    public int imgRes;
    public int imgResselect;

    public DeviceControlDto(int imgRes, int imgResselect) {
        this.imgRes = imgRes;
        this.imgResselect = imgResselect;
    }
}
