/*
 * Gson model for one prize; all four fields are strings, each null when its key is absent.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class GetPrize(

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("value")
    val value: String? = null

)
