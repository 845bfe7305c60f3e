/*
 * Envelope for a transaction response: the JSON data key is parsed into a list of
 * TransactionModel, with code, message and sessionId alongside it.
 */
package com.ralritix.quizcash.model.transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionWrapper {
    /**
     * These start as text equal to their own names. The class has an implicit no-arg constructor,
     * so when Gson creates an instance these initialisers run, and any key missing from the JSON
     * keeps that text instead of becoming null.
     */
    private String code = "code";
    private String message = "message";
    private String sessionId = "sessionId";
    @Expose
    @SerializedName("data")
    private List<TransactionModel> data;

    public final String getCode() {
        return this.code;
    }

    public final List<TransactionModel> getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    /**
     * Unlike the other setters, this one has no null check, so data may be null.
     */
    public final void setData(List<TransactionModel> data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setSessionId(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "<set-?>");
        this.sessionId = sessionId;
    }
}
