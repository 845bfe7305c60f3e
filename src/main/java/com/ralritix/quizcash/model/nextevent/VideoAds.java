/*
 * Extends Ads with one string read from the "mute" key, exposed only through getMute.
 */
package com.ralritix.quizcash.model.nextevent;

import com.google.gson.annotations.SerializedName;

public final class VideoAds
extends Ads {
	@SerializedName(value = "mute")
	private String mute;

	public final String getMute() {
		return this.mute;
	}
}
