/*
 * Payload nested in HomeApiResponse.data: money and prize lists, a players string, user details
 * and rank results; absent sections stay null.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class HomeData(

    @SerializedName("getmoney")
    val getmoney: List<GetMoney>? = null,

    @SerializedName("getplayers")
    val getplayers: String? = null,

    @SerializedName("getprize")
    val getprize: List<GetPrize>? = null,

    @SerializedName("getuser")
    val getuser: GetUser? = null,

    @SerializedName("rankresults")
    val rankresults: RankResults? = null

)
