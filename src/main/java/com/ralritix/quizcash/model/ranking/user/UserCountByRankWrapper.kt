/*
 * Top-level Gson response pairing the rank title list with the current user's details, both
 * nullable lists.
 */
package com.ralritix.quizcash.model.ranking.user

import com.google.gson.annotations.SerializedName

data class UserCountByRankWrapper(

        @SerializedName("titleList")
        var userCountByRankModel: ArrayList<UserCountByRankModel>?,

        @SerializedName("currentUserDetails")
        var currentUserDetailModel: ArrayList<CurrentUserDetailModel>?
)
