package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the events/nextevent reply; code is "1" on success.
 */
data class EventWrapper(
    @SerializedName("code") val code: String? = null,
    @SerializedName("data") val data: NextEventModel? = null
)
