package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

/**
 * One question gif of the next event: its image and audio URLs and the texts shown with it.
 */
data class Gif(
    @SerializedName("mediaFile") val mediaFile: String? = null,
    @SerializedName("audioFile") val audioFile: String? = null,
    @SerializedName("shortDescription") val shortDescription: String? = null,
    @SerializedName("longDescription") val longDescription: String? = null
)
