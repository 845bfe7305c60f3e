package com.ralritix.quizcash.model.nextevent;

import f.f.d.y.c_2;

/**
 * Adds mute, which is also a String, on top of the Ads fields.
 */
public final class VideoAds
extends Ads {
	@c_2(value = "mute")
	private String mute;

	public final String getMute() {
		return this.mute;
	}
}
