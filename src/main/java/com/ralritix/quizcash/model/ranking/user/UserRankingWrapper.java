package com.ralritix.quizcash.model.ranking.user;

import f.f.d.y.a;
import f.f.d.y.c_2;

import l.t.d.g_2;

/**
 * data is a single UserRankingModel. code, message and sessionId default to their key-name
 * strings, not null.
 */
public final class UserRankingWrapper
{

	private String code;

	@a
	@c_2("data")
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
		g_2.b(code, "<set-?>");
		this.code = code;
	}

	/**
	 * Unlike the other setters, this one runs no g_2.b call first, so null is stored as given.
	 */
	public final void setData(UserRankingModel data)
	{
		this.data = data;
	}

	public final void setMessage(String message)
	{
		g_2.b(message, "<set-?>");
		this.message = message;
	}

	public final void setSessionId(String sessionId)
	{
		g_2.b(sessionId, "<set-?>");
		this.sessionId = sessionId;
	}

}
