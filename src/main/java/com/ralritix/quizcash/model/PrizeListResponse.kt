package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of prizes/list: the prize id for each help type.
 */
data class PrizeListResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<Prize>? = null
) {
    /**
     * Every field is nullable; a key missing from the reply leaves null.
     */
    data class Prize(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("type") val type: Int? = null
    )
}
