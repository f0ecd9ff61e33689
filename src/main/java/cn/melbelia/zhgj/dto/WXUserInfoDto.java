/*
 * Holds an access token, an openid, a nickname and a head-image URL. Field and getter names keep
 * the snake_case of the reply keys, such as access_token and headimgurl.
 */
package cn.melbelia.zhgj.dto;

/** WeChat's access-token and user-info replies share this shape. */
public class WXUserInfoDto {
    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
