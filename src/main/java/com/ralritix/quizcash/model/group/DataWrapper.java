package com.ralritix.quizcash.model.group;

import f.f.d.y.a;
import f.f.d.y.c_2;

import java.util.List;

import l.t.d.g_2;

/**
 * Only data carries annotations here. code, message and sessionId have none.
 */
public final class DataWrapper {
	private String code;
	@c_2(value = "data")
	@a
	private List<PendingListModel> data;
	private String message;
	private String sessionId;

	/**
	 * Each string field starts as its own key name, for example code equals "code", rather than
	 * null. A caller cannot tell this default apart from a real value without comparing the text.
	 */
	public DataWrapper() {
		this.code = "code";
		this.message = "message";
		this.sessionId = "sessionId";
	}

	public final String getCode() {
		return this.code;
	}

	public final List<PendingListModel> getData() {
		return this.data;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	/**
	 * g_2.b runs before the assignment, so the field changes only if that call returns normally.
	 */
	public final void setCode(String code) {
		g_2.b(code, "<set-?>");
		this.code = code;
	}

	public final void setData(List<PendingListModel> data) {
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
