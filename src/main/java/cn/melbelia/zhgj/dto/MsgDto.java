/*
 * Pairs a device MAC address string with an int status code.
 */
package cn.melbelia.zhgj.dto;

public class MsgDto {
    public String mac;
    public int status;

    public MsgDto(String mac, int status) {
        this.mac = mac;
        this.status = status;
    }

}
