/*
 * Wraps one boxed integer read from the "value" key; it stays null when the key is missing.
 */
package com.ralritix.quizcash.model.ranking.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserRankingModel
{

	@Expose
	@SerializedName("value")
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
