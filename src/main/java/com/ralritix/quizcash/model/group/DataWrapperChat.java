package com.ralritix.quizcash.model.group;

import f.f.d.y.a;
import f.f.d.y.c_2;

import java.util.List;

import l.t.d.g_2;

/**
 * Follows the same pattern as DataWrapper, but its list holds ChatModel entries. The two classes
 * are kept as separate types rather than sharing one.
 */
public final class DataWrapperChat {
	private String code;
	@c_2(value = "data")
	@a
	private List<ChatModel> data;
	private String message;
	private String sessionId;

	/**
	 * The defaults equal the key names, not null, so an unset field still reads as non-null text.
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
		g_2.b(code, "<set-?>");
		this.code = code;
	}

	public final void setData(List<ChatModel> data) {
		this.data = data;
	}

	public final void setMessage(String message) {
		g_2.b(message, "<set-?>");
		this.message = message;
	}

	public final void setSessionId(String sessionId) {
		g_2.b(sessionId, "<set-?>");
		this.sessionId = sessionId;
	}
}
