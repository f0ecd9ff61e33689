/*
 * Pairs an ad's id with its image; both fields have getters only.
 */
package cn.melbelia.zhgj.dto;

public class AdInfoDto {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
