/*
 * Holds a single UserRankingModel under "data" with code, message and session id strings that
 * start as their own key names. The setters for those three strings throw on null through
 * Intrinsics before writing.
 */
package com.ralritix.quizcash.model.ranking.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class UserRankingWrapper
{

	private String code;

	@Expose
	@SerializedName("data")
	private UserRankingModel data;

	private String message;

	private String sessionId;

	public UserRankingWrapper()
	{
		code = "code";
		message = "message";
		sessionId = "sessionId";
	}

	public final String getCode()
	{
		return code;
	}

	/**
	 * Returns null when the response had no "data" or when setData was given null.
	 */
	public final UserRankingModel getData()
	{
		return data;
	}

	public final String getMessage()
	{
		return message;
	}

	public final String getSessionId()
	{
		return sessionId;
	}

	public final void setCode(String code)
	{
		Intrinsics.checkParameterIsNotNull(code, "<set-?>");
		this.code = code;
	}

	/**
	 * Unlike the other setters, this one runs no Intrinsics.checkParameterIsNotNull call first, so
	 * null is stored as given.
	 */
	public final void setData(UserRankingModel data)
	{
		this.data = data;
	}

	public final void setMessage(String message)
	{
		Intrinsics.checkParameterIsNotNull(message, "<set-?>");
		this.message = message;
	}

	public final void setSessionId(String sessionId)
	{
		Intrinsics.checkParameterIsNotNull(sessionId, "<set-?>");
		this.sessionId = sessionId;
	}

}
