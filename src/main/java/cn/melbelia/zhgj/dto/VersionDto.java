/*
 * Carries a version string, its comment and a url, read through getters; nothing here compares
 * versions.
 */
package cn.melbelia.zhgj.dto;

public class VersionDto {
    private String version;
    private String comment;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getComment() {
        return comment;
    }

    public String getUrl() {
        return url;
    }
}
