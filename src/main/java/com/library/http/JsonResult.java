package com.library.http;

/**
 * The server's envelope: status "200" means ok, data holds the answer.
 */
public class JsonResult<T> {
    public String status;
    public String message;
    public T data;

    public boolean isOk() {
        return "200".equals(status);
    }
}
