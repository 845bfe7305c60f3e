/*
 * Groups a NotifyModel payload, an android.app.Notification, a list of registration ids, a
 * priority and a time to live under snake-case JSON keys. All getters and setters pass values
 * straight through.
 */
package com.ralritix.quizcash.model.notification;

import android.app.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifyWrapper {
	@SerializedName(value = "data")
	@Expose
	private NotifyModel data;
	@SerializedName(value = "notification")
	@Expose
	private Notification notification;
	/**
	 * The explicit null is the same as the default. Unless Gson is set to serialize nulls, it
	 * leaves null fields out of its output.
	 */
	@SerializedName(value = "registration_ids")
	@Expose
	private List<String> registrationIds = null;
	@SerializedName(value = "priority")
	@Expose
	private String priority;
	/**
	 * Boxed, so an unset value stays null and is dropped from default Gson output.
	 */
	@SerializedName(value = "time_to_live")
	@Expose
	private Integer timeToLive;

	public NotifyModel getData() {
		return this.data;
	}

	public Notification getNotification() {
		return this.notification;
	}

	public String getPriority() {
		return this.priority;
	}

	public List<String> getRegistrationIds() {
		return this.registrationIds;
	}

	public Integer getTimeToLive() {
		return this.timeToLive;
	}

	public void setData(NotifyModel notifyModel) {
		this.data = notifyModel;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setRegistrationIds(List<String> registrationIds) {
		this.registrationIds = registrationIds;
	}

	public void setTimeToLive(Integer timeToLive) {
		this.timeToLive = timeToLive;
	}
}
