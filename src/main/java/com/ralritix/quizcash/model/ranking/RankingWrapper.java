/*
 * Holds an ArrayList of RankingModel rows under "data" with code, message and session id strings
 * that default to their key names. Those three setters throw on null through Intrinsics, while
 * setData accepts null.
 */
package com.ralritix.quizcash.model.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RankingWrapper {
	private String code;
	/**
	 * Declared as ArrayList, so a Gson parse of this key builds an ArrayList, and setData cannot
	 * take other List types.
	 */
	@SerializedName(value = "data")
	@Expose
	private ArrayList<RankingModel> data;
	private String message;
	private String sessionId;

	public RankingWrapper() {
		this.code = "code";
		this.message = "message";
		this.sessionId = "sessionId";
	}

	public final String getCode() {
		return this.code;
	}

	public final ArrayList<RankingModel> getData() {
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
	 * Stores the caller's list itself, so later changes to that list show through getData.
	 */
	public final void setData(ArrayList<RankingModel> data) {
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
