/*
 * Same shape as DataWrapper but with ChatModel entries: code, message and session id default to
 * their own key names and their setters reject null through Intrinsics, while the chat list stays
 * null until it is set or parsed.
 */
package com.ralritix.quizcash.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DataWrapperChat {
	private String code;
	@SerializedName(value = "data")
	@Expose
	private List<ChatModel> data;
	private String message;
	private String sessionId;

	/**
	 * Reading a field before any parse gives, for example, "message" rather than null.
	 */
	public DataWrapperChat() {
		this.code = "code";
		this.message = "message";
		this.sessionId = "sessionId";
	}

	public final String getCode() {
		return this.code;
	}

	public final List<ChatModel> getData() {
		return this.data;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setCode(String code) {
		Intrinsics.checkParameterIsNotNull(code, "<set-?>");
		this.code = code;
	}

	/**
	 * No null check, so null can replace a parsed list, and getData then returns null.
	 */
	public final void setData(List<ChatModel> data) {
		this.data = data;
	}

	public final void setMessage(String message) {
		Intrinsics.checkParameterIsNotNull(message, "<set-?>");
		this.message = message;
	}

	public final void setSessionId(String sessionId) {
		Intrinsics.checkParameterIsNotNull(sessionId, "<set-?>");
		this.sessionId = sessionId;
	}
}
