/*
 * Holds a sign-up response as Gson maps it: code, message and session id strings plus a list of
 * Data entries, each giving an email, first name and image path. Every getter returns the stored
 * reference, and every setter stores its argument without checks.
 */
package com.ralritix.quizcash.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SignUpWrapper {
	@SerializedName(value = "code")
	@Expose
	private String code;
	@SerializedName(value = "message")
	@Expose
	private String message;
	@SerializedName(value = "sessionId")
	@Expose
	private String sessionId;
	/**
	 * Null when the response has no "data" key, so code that loops over it should check first.
	 */
	@SerializedName(value = "data")
	@Expose
	private List<Data> data;

	public final String getCode() {
		return this.code;
	}

	public final List<Data> getData() {
		return this.data;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setData(List<Data> data) {
		this.data = data;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * A non-static inner class, so each Data built with new needs an enclosing SignUpWrapper
	 * instance; like the outer setters, its setters do no checks.
	 */
	public final class Data {
		@SerializedName(value = "email")
		@Expose
		private String email;
		@SerializedName(value = "firstName")
		@Expose
		private String firstName;
		@SerializedName(value = "imagePath")
		@Expose
		private String imagePath;

		public final String getEmail() {
			return this.email;
		}

		public final String getFirstName() {
			return this.firstName;
		}

		public final String getImagePath() {
			return this.imagePath;
		}

		public final void setEmail(String email) {
			this.email = email;
		}

		public final void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public final void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

}
