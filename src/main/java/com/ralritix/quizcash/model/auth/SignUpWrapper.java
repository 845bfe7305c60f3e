package com.ralritix.quizcash.model.auth;

import f.f.d.y.a;
import f.f.d.y.c_2;

import java.util.List;

/**
 * Holds the sign-up response. It has the same top-level keys as LoginWrapper, but data is a list
 * of Data entries rather than one object.
 */
public final class SignUpWrapper {
	@c_2(value = "code")
	@a
	private String code;
	@c_2(value = "message")
	@a
	private String message;
	@c_2(value = "sessionId")
	@a
	private String sessionId;
	@c_2(value = "data")
	@a
	private List<Data> data;

	public final String getCode() {
		return this.code;
	}

	/**
	 * Returns null if data was never set, so callers cannot assume the list is empty instead.
	 */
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
	 * Data is a non-static inner class, so each instance needs an enclosing SignUpWrapper. Making
	 * it static would drop that tie and change how it can be constructed.
	 */
	public final class Data {
		@c_2(value = "email")
		@a
		private String email;
		@c_2(value = "firstName")
		@a
		private String firstName;
		@c_2(value = "imagePath")
		@a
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
