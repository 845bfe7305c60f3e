/*
 * Holds a list of PendingListModel under "data" with code, message and session id strings that
 * start out as their own key names. The code, message and session id setters reject null, while
 * setData stores whatever it gets.
 */
package com.ralritix.quizcash.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DataWrapper {
	private String code;
	@SerializedName(value = "data")
	@Expose
	private List<PendingListModel> data;
	private String message;
	private String sessionId;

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
	 * Intrinsics.checkParameterIsNotNull runs before the assignment, so the field changes only if
	 * that call returns normally.
	 */
	public final void setCode(String code) {
		Intrinsics.checkParameterIsNotNull(code, "<set-?>");
		this.code = code;
	}

	public final void setData(List<PendingListModel> data) {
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
