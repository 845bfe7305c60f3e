/*
 * Models a user's group profile response read with Gson: profile stats as nullable strings, a
 * nested group summary, and a weekly position with typed numbers.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class UserGroupDetailModel(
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
    @SerializedName("timesPlayed")
    var timesPlayed: String?,
    @SerializedName("wins")
    var wins: String?
) {
    /**
     * Differs from TeamDetailModel.Group despite the shared name, adding fields for join request
     * status and chat notification status.
     */
    inner class Group(
        @SerializedName("groupID")
        var groupID: String?,
        @SerializedName("groupName")
        var groupName: String?,
        @SerializedName("groupJoinRequestStatus")
        var groupJoinRequestStatus: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?,
        @SerializedName("groupChatNotificationStatus")
        var groupChatNotificationStatus: String?
    )

    /**
     * Holds the only numerically typed fields here, a nullable Long and a nullable Double, unlike
     * the String counts elsewhere.
     */
    inner class WeeklyPosition(
        @SerializedName("value")
        var value: Long?,
        @SerializedName("amount")
        var amount: Double?
    )
}
