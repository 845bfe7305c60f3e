package com.ralritix.quizcash.model.nextevent;

import f.f.d.y.c_2;

/**
 * Every field is a String, including durations and the skippable flag. Any numeric or boolean use
 * needs parsing, and a null field makes that parsing fail.
 */
public class Ads {
	@c_2(value = "duration")
	private String duration;
	@c_2(value = "id")
	private String id;
	@c_2(value = "mediaFile")
	private String mediaFile;
	@c_2(value = "name")
	private String name;
	@c_2(value = "noShowAfter")
	private String noShowAfter;
	@c_2(value = "skipDuration")
	private String skipDuration;
	@c_2(value = "timeToShow")
	private String timeToShow;
	@c_2(value = "type")
	private String type;
	@c_2(value = "isSkippable")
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

	/**
	 * Returns the raw String, not a boolean, despite the is-prefix.
	 */
	public final String isSkippable() {
		return this.isSkippable;
	}
}
