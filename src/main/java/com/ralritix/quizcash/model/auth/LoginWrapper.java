/*
 * Holds one login response as Gson maps it: a code, a message, a session id and a single
 * LoginModel under "data". Each getter returns the stored value, and each setter stores its
 * argument as given, null included.
 */
package com.ralritix.quizcash.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginWrapper {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    /**
     * A single object here, where SignUpWrapper takes a list under the same key.
     */
    @SerializedName("data")
    @Expose
    private LoginModel data;

    public String getCode() {
        return code;
    }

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
