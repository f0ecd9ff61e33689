/*
 * An article's id and title, read through getters only.
 */
package cn.melbelia.zhgj.dto;

public class ArticleInfoDto {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
