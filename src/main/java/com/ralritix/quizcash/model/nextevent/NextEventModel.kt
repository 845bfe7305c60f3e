/*
 * Holds one event record parsed by Gson from JSON. Each property is bound to its JSON key by
 * @SerializedName, so a Kotlin property can be renamed without breaking parsing, while the key
 * text must match the payload exactly, including the capitalized ImageAds and VideoAds keys.
 */
package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the payload reads as null
 * and callers must null-check each field. The counters remainingSeconds, targetCountdown and
 * timestamp are Int, so their JSON numbers must fit in 32 bits.
 */
data class NextEventModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("prizeID") val prizeID: String? = null,
    @SerializedName("gifGroupId") val gifGroupId: String? = null,

    @SerializedName("type") val type: String? = null,
    @SerializedName("eventType") val eventType: String? = null,
    @SerializedName("activityID") val activityID: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("prizeName") val prizeName: String? = null,
    @SerializedName("prizeAmount") val prizeAmount: String? = null,
    @SerializedName("prizeType") val prizeType: String? = null,
    @SerializedName("mediaFile") val mediaFile: String? = null,
    @SerializedName("prizeTypeTitle") val prizeTypeTitle: String? = null,
    @SerializedName("remainingSeconds") val remainingSeconds: Int? = null,
    @SerializedName("targetCountdown") val targetCountdown: Int? = null,
    @SerializedName("timestamp") val timestamp: Int? = null,
    @SerializedName("videos") val videos: List<Video>? = null,
    @SerializedName("gifs") val gifs: List<Gif>? = null,
    @SerializedName("ImageAds") val ImageAds: List<ImageAds?>? = null,
    @SerializedName("VideoAds") val VideoAds: List<VideoAds?>? = null,
    @SerializedName("minimumVersion") val minimumVersion: VersionDictionary? = null,
    @SerializedName("versionDictionary") val versionDictionary: VersionDictionary? = null,
    @SerializedName("gameInfo") val gameInfo: GameInfo? = null
)
