/*
 * Generic response wrapper: a status, an error code and message, and content typed by the caller's
 * T.
 */
package com.pelnetro.minielectric.http;

import java.io.Serializable;

/**
 * 接口返回：status 1 成功，2 未登录；失败时 code 与 message 说明原因；content 为数据
 */
public class HttpResult<T> implements Serializable {

    /**
     * status and code are primitives, so a field missing from the response reads as 0.
     */
    private int status;
    private int code;
    private String message;
    private T content;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getContent() { return content; }
    public void setContent(T content) { this.content = content; }
}
