/*
 * Holds one ad description read by Gson, with timing, media and type values all kept as strings.
 * Only getters exist, so the fields are filled by Gson reflection and not by code in this class.
 * Subclasses add fields, but they cannot override these final getters.
 */
package com.ralritix.quizcash.model.nextevent;

import com.google.gson.annotations.SerializedName;

public class Ads {
	@SerializedName(value = "duration")
	private String duration;
	@SerializedName(value = "id")
	private String id;
	@SerializedName(value = "mediaFile")
	private String mediaFile;
	@SerializedName(value = "name")
	private String name;
	@SerializedName(value = "noShowAfter")
	private String noShowAfter;
	@SerializedName(value = "skipDuration")
	private String skipDuration;
	@SerializedName(value = "timeToShow")
	private String timeToShow;
	@SerializedName(value = "type")
	private String type;
	/**
	 * Kept as a string, not a boolean, so isSkippable() returns the raw text of this key.
	 */
	@SerializedName(value = "isSkippable")
	private String isSkippable;

	public final String getDuration() {
		return this.duration;
	}

	public final String getId() {
		return this.id;
	}

	public final String getMediaFile() {
		return this.mediaFile;
	}

	public final String getName() {
		return this.name;
	}

	public final String getNoShowAfter() {
		return this.noShowAfter;
	}

	public final String getSkipDuration() {
		return this.skipDuration;
	}

	public final String getTimeToShow() {
		return this.timeToShow;
	}

	public final String getType() {
		return this.type;
	}

	public final String isSkippable() {
		return this.isSkippable;
	}
}
