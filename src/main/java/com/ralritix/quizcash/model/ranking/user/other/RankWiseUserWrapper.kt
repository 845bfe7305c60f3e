/*
 * Pairs the userList page with the playersTitles list, with Kotlin property names that differ from
 * these JSON keys.
 */
package com.ralritix.quizcash.model.ranking.user.other

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RankWiseUserWrapper(
    @SerializedName("userList")
    var user: UserWrapper,
    @SerializedName("playersTitles")
    var players: ArrayList<PlayerModel>

)
