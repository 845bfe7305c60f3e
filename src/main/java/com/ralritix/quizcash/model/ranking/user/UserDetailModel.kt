/*
 * Gson maps one user's detail JSON onto these properties, and the @SerializedName string, not the
 * property name, is the JSON key, so properties may be renamed but key strings may not. Every
 * property is nullable, so a key missing from the response leaves null instead of failing.
 */
package com.ralritix.quizcash.model.ranking.user

import com.google.gson.annotations.SerializedName

data class UserDetailModel(
    @SerializedName("weeklyPosition")
    var weeklyPosition: WeeklyPosition?,

    @SerializedName("group")
    var group: Group?,

    @SerializedName("firstName")
    var firstName: String?,

    @SerializedName("descriptionAr")
    var descriptionAr: String?,

    @SerializedName("registrationDate")
    var registrationDate: String?,

    @SerializedName("rankImagePath")
    var rankImagePath: String?,

    @SerializedName("teamName")
    var teamName: String?,

    @SerializedName("teamJoinRequestStatus")
    var teamJoinRequestStatus: String?,

    @SerializedName("timesPlayed")
    var timesPlayed: String?,

    @SerializedName("wins")
    var wins: String?
) {
    /**
     * isGroupOwner is read as a String, not a Boolean, so callers must compare its text.
     */
    inner class Group(
        @SerializedName("groupID")
        var groupID: String?,
        @SerializedName("groupName")
        var groupName: String?,
        @SerializedName("groupJoinRequestStatus")
        var groupJoinRequestStatus: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?
    )

    inner class WeeklyPosition(
        @SerializedName("value")
        var value: Long?,
        @SerializedName("amount")
        var amount: Double?
    )
}
