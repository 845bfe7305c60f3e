package com.ralritix.quizcash.model.notification;

import android.app.Notification;

import f.f.d.y.a;
import f.f.d.y.c_2;

import java.util.List;

/**
 * Wraps a NotifyModel together with an android.app.Notification, a list of registration ids, a
 * priority and a timeToLive. Every field may be null.
 */
public class NotifyWrapper {
	@c_2(value = "data")
	@a
	private NotifyModel data;
	@c_2(value = "notification")
	@a
	private Notification notification;
	/**
	 * Starts as an explicit null rather than an empty list, so callers must null-check before
	 * iterating.
	 */
	@c_2(value = "registration_ids")
	@a
	private List<String> registrationIds = null;
	@c_2(value = "priority")
	@a
	private String priority;
	/**
	 * This value is boxed; unboxing it while null throws a NullPointerException.
	 */
	@c_2(value = "time_to_live")
	@a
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
