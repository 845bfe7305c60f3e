/*
 * Gson fills value from the JSON value key, leaving null when absent.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class GetMoney(

    @SerializedName("value")
    val value: String? = null

)
