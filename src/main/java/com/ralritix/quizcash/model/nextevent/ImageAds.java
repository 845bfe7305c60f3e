/*
 * Adds nothing to Ads, so an ImageAds carries exactly the same keys.
 */
package com.ralritix.quizcash.model.nextevent;

public final class ImageAds
extends Ads {
}
