/*
 * Gson model where amount is a string but value is an Int; both nullable.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class RankResults(

    @SerializedName("amount")
    val amount: String? = null,

    @SerializedName("value")
    val value: Int? = null

)
