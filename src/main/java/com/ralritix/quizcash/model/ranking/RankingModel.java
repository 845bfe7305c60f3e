package com.ralritix.quizcash.model.ranking;

import f.f.d.y.a;
import f.f.d.y.c_2;

import l.t.d.g_2;

/**
 * amount is public while the other fields are private, so code can read it directly and bypass the
 * null handling in getAmount.
 */
public final class RankingModel {
	@c_2(value = "amount")
	@a
	public String amount;
	@c_2(value = "imagePath")
	@a
	private String imagePath;
	@c_2(value = "name")
	@a
	private String name;
	@c_2(value = "orderNum")
	@a
	private String orderNum;
	@c_2(value = "userID")
	@a
	private String userID;

	/**
	 * Never returns null. If amount is unset, g_2.c runs with the field name, and reaching throw
	 * null then raises a NullPointerException.
	 */
	public final String getAmount() {
		String amount = this.amount;
		if (amount != null) return amount;
		g_2.c("amount");
		throw null;
	}

	public final String getImagePath() {
		return this.imagePath;
	}

	public final String getName() {
		return this.name;
	}

	public final String getOrderNum() {
		return this.orderNum;
	}

	public final String getUserID() {
		return this.userID;
	}

	/**
	 * g_2.b runs before the field is written. The other setters here skip that step.
	 */
	public final void setAmount(String amount) {
		g_2.b(amount, "<set-?>");
		this.amount = amount;
	}

	public final void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public final void setUserID(String userID) {
		this.userID = userID;
	}
}
