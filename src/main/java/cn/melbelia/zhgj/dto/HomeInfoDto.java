package cn.melbelia.zhgj.dto;

/** Also posted on EventBus with only the changed field set. */
public class HomeInfoDto {
    private String homeName;
    private String homeAddress;

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }
}
