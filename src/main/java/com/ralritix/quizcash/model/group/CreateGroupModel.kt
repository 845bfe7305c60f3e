/*
 * Carries a group's ID, owner flag, image, creation date and status, each as a nullable String
 * that Gson binds to the key in its annotation.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class CreateGroupModel(
    @SerializedName("groupID")
    var groupID:String?,
    @SerializedName("isGroupOwner")
    var isGroupOwner:String?,
    @SerializedName("groupImage")
    var groupImage:String?,
    @SerializedName("createdDate")
    var createdDate:String?,
    @SerializedName("groupStatus")
    var groupStatus :String?

)
