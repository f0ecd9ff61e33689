/*
 * A classification entry: a name and a check flag, both read-only here.
 */
package cn.melbelia.zhgj.dto;

public class DeviceClassifyDto {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }
}
