package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

/**
 * Socket addresses of the next event (events/nextevent data.gameInfo). The training fields are
 * vars because BaseActivity.connectSockets rewrites them in place.
 */
data class GameInfo(
    @SerializedName("socketURL") val socketURL: String? = null,
    @SerializedName("socketPort") val socketPort: String? = null,
    @SerializedName("socketType") val socketType: Int = 0,
    @SerializedName("trainingSocketURL") var trainingSocketURL: String? = null,
    @SerializedName("trainingSocketPort") var trainingSocketPort: String? = null,
    @SerializedName("trainingSocketType") var trainingSocketType: Int = 0
)
