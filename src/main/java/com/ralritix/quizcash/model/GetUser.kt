/*
 * Gson reads shuffleCount as Int and userCode as String; absent keys stay null.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class GetUser(

    @SerializedName("shuffleCount")
    val shuffleCount: Int? = null,

    @SerializedName("userCode")
    val userCode: String? = null

)
