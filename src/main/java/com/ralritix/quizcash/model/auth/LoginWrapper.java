package com.ralritix.quizcash.model.auth;

import f.f.d.y.a;
import f.f.d.y.c_2;

/**
 * Holds the login response: a result code, a message, a session id and one LoginModel. Every field
 * stays null until it is set, so callers must null-check before use.
 */
public class LoginWrapper {

    @c_2("code")
    @a
    private String code;

    @c_2("message")
    @a
    private String message;

    @c_2("sessionId")
    @a
    private String sessionId;

    @c_2("data")
    @a
    private LoginModel data;

    public String getCode() {
        return code;
    }

    /**
     * Returns a single LoginModel, whereas SignUpWrapper.getData returns a list.
     */
    public LoginModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(LoginModel data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
