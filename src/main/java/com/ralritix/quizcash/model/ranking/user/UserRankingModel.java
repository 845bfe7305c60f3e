package com.ralritix.quizcash.model.ranking.user;

import f.f.d.y.a;
import f.f.d.y.c_2;

/**
 * Holds one boxed value that may be null. Unboxing it unset throws a NullPointerException.
 */
public final class UserRankingModel
{

	@a
	@c_2("value")
	private Integer value;

	public final Integer getValue()
	{
		return value;
	}

	public final void setValue(Integer value)
	{
		this.value = value;
	}

}
