/*
 * Holds a team's detail response as Gson parses it: the group header, its members and two request
 * counters, each bound to its JSON key by SerializedName. Counts, amounts and flags are all
 * nullable Strings, so callers must parse them.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

/**
 * Group and MemberList are plain classes, so they compare by identity and two equal-looking models
 * are unequal unless they share those instances.
 */
data class TeamDetailModel(
    @SerializedName("group")
    var group: Group?,
    @SerializedName("memberList")
    var memberList: List<MemberList>,
    @SerializedName("pendingRequestCount")
    var pendingRequestCount: String?,
    @SerializedName("approveRequestCount")
    var approveRequestCount: String?
) {
    /**
     * As an inner class, Kotlin code can only build it from an outer instance, as in
     * model.Group(...).
     */
    inner class Group(
        @SerializedName("groupID")
        var groupID: String?,
        @SerializedName("groupName")
        var groupName: String?,
        @SerializedName("groupImagePath")
        var groupImagePath: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?
    )

    /**
     * Holds one member; the is_pending key stays snake_case while the other keys are camelCase.
     */
    inner class MemberList(
        @SerializedName("orderNum")
        var orderNum: String?,
        @SerializedName("userID")
        var userID: String?,
        @SerializedName("requestID")
        var requestID: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("amount")
        var amount: String?,
        @SerializedName("is_pending")
        var is_pending: String?,
        @SerializedName("imagePath")
        var imagePath: String?,
        @SerializedName("imagePath40")
        var imagePath40: String?,
        @SerializedName("imagePath100")
        var imagePath100: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?,
        @SerializedName("groupJoinDate")
        var groupJoinDate: String?,
        @SerializedName("winningCount")
        var winningCount: String?,
        @SerializedName("playedCount")
        var playedCount: String?
    )
}
