/*
 * Holds one parsed group-requests reply: Gson maps each JSON key named in @SerializedName onto a
 * constructor property, filling GetGroupDetails once and one RequestList, each with its nested
 * User, for every element of the requestList array. The nesting follows the JSON itself: reply,
 * then request, then user. Flags such as isGroupOwner, is_pending and isRequestByAdmin are kept as
 * raw strings, so callers must compare the text themselves.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class GroupRequestListModel(

    @SerializedName("getGroupDetails")
    var getGroupDetails: GetGroupDetails?,
    @SerializedName("requestList")
    var requestList: List<RequestList>
) {
    inner class GetGroupDetails(
        @SerializedName("groupID")
        var groupID: String?,
        @SerializedName("groupName")
        var groupName: String?,
        @SerializedName("groupImagePath")
        var groupImagePath: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String
    )

    /**
     * Only the outer model is a data class, so this class and the other inner classes use identity
     * equals and hashCode. Two requests with identical fields therefore compare unequal.
     */
    inner class RequestList(
        @SerializedName("id")
        var id: String?,
        @SerializedName("groupID")
        var groupID: String?,
        @SerializedName("userID")
        var userID: String?,
        @SerializedName("is_pending")
        var is_pending: String,
        @SerializedName("is_request_by_admin")
        var isRequestByAdmin: String,
        @SerializedName("user")
        var user: User
    ) {
        inner class User(
            @SerializedName("createdOn")
            var createdOn: String?,
            @SerializedName("updatedOn")
            var updatedOn: String?,
            @SerializedName("firstName")
            var firstName: String?,
            @SerializedName("lastName")
            var lastName: String?,
            @SerializedName("email")
            var email: String?,
            @SerializedName("username")
            var username: String?,
            @SerializedName("platform")
            var platform: String?,
            @SerializedName("imagePath")
            var imagePath: String?,
            @SerializedName("imagePath40")
            var imagePath40: String?,
            @SerializedName("imagePath100")
            var imagePath100: String?
        )
    }
}
