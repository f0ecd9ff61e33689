/*
 * Holds a home's name, address, weather text and weather image together with its list of devices.
 * Each device keeps its ids, MAC strings, name, image, an int type and a String status; only wfMac
 * and status can be changed afterward.
 */
package cn.melbelia.zhgj.dto;

import java.io.Serializable;
import java.util.List;

/** The user's home with its weather and bound devices (apps). */
public class DeviceInfoDto {
    private String homeName;
    private String homeAddress;
    private String weather;
    private String weatherImg;
    /**
     * Nothing in this class assigns the list, so it stays null unless set from outside.
     */
    private List<AppsEntity> apps;

    public String getHomeName() {
        return homeName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherImg() {
        return weatherImg;
    }

    public List<AppsEntity> getApps() {
        return apps;
    }

    /** A device; type (1 to 4) picks its controls, status "1" means bound by Wi-Fi. */
    public static class AppsEntity implements Serializable {
        private String id;
        private String mac;
        /**
         * Held apart from mac and, with status, one of the two device fields that have setters.
         */
        private String wfMac;
        private String name;
        private String image;
        private int type;
        /**
         * A String, so compare it with "1" by equals rather than ==.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getMac() {
            return mac;
        }

        public String getWfMac() {
            return wfMac;
        }

        public void setWfMac(String wfMac) {
            this.wfMac = wfMac;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
