/*
 * Holds one chat message that Gson parses from the keys named in each @SerializedName, with the
 * sender's details in a nested list.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

/**
 * Only adminBroadcast and groupUserMeta have non-null types, and isRead is typed as a nullable
 * String rather than a Boolean.
 */
data class ChatModel(
    @SerializedName("_id")
    var id:String?,
    @SerializedName("groupID")
    var groupID:String?,
    @SerializedName("userID")
    var userID:String?,
    @SerializedName("type")
    var type:String?,
    @SerializedName("message")
    var message:String?,
    @SerializedName("date")
    var date:String?,
    @SerializedName("adminBroadcast")
    var adminBroadcast:Boolean,
    @SerializedName("isRead")
    var isRead:String?,
    @SerializedName("groupUserMeta")
    var groupUserMeta:List<GroupUserMeta>
){
    /**
     * GroupUserMeta is an inner class, so each instance is tied to an enclosing ChatModel, and its
     * room, image and name fields are all nullable.
     */
    inner class GroupUserMeta(
        @SerializedName("room")
        var room:String?,
        @SerializedName("imageName")
        var imageName:String?,
        @SerializedName("firstName")
        var firstName:String?,
        @SerializedName("lastName")
        var lastName:String?
    )
}
