/*
 * Describes one video entry parsed by Gson. Its four string fields stay null when their JSON keys
 * are absent.
 */
package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("id") val id: String? = null,
    @SerializedName("mediaFile") val mediaFile: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("status") val status: String? = null
)
