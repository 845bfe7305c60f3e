/*
 * Holds one ranking row from Gson: amount, image path, name, order number and user id, all
 * strings. Only amount is guarded: its getter throws if the field is unset and its setter rejects
 * null, while the other accessors pass values through.
 */
package com.ralritix.quizcash.model.ranking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RankingModel {
	/**
	 * Public, so code that reads this field directly skips the unset check in getAmount.
	 */
	@SerializedName(value = "amount")
	@Expose
	public String amount;
	@SerializedName(value = "imagePath")
	@Expose
	private String imagePath;
	@SerializedName(value = "name")
	@Expose
	private String name;
	/**
	 * A string, so comparing two of these orders them by text, where "10" comes before "9".
	 */
	@SerializedName(value = "orderNum")
	@Expose
	private String orderNum;
	@SerializedName(value = "userID")
	@Expose
	private String userID;

	/**
	 * Never returns null. If amount is unset, Intrinsics.throwUninitializedPropertyAccessException
	 * throws with the field name.
	 */
	public final String getAmount() {
		if (amount != null) return amount;
		Intrinsics.throwUninitializedPropertyAccessException("amount");
		// Never reached, since the call above always throws; it lets the method end without a
		// return.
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
	 * Intrinsics.checkParameterIsNotNull runs before the field is written. The other setters here
	 * skip that step.
	 */
	public final void setAmount(String amount) {
		Intrinsics.checkParameterIsNotNull(amount, "<set-?>");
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
