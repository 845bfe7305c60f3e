/*
 * Wraps a response as a code, a nested HomeData payload and a message, each nullable.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class HomeApiResponse(
    @SerializedName("code")
    val code: Int?,

    @SerializedName("data")
    val data: HomeData? = null,

    @SerializedName("message")
    val message: String? = null

)
