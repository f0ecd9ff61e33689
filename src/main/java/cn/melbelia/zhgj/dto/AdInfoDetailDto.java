/*
 * Holds an ad's title and body, read-only: nothing in this class assigns either field.
 */
package cn.melbelia.zhgj.dto;

/** content is HTML. */
public class AdInfoDetailDto {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
