package cn.melbelia.zhgj.dto;

import java.io.Serializable;

/** status "1" from login3: the third-party account is not bound to a phone yet. */
public class LoginDto implements Serializable {
    private String sessionId;
    private String status;

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }
}
