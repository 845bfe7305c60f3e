/*
 * Holds one entry of a group listing, with each field filled from the key named in its annotation.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

/**
 * groupID is a non-null Int that defaults to 0, unlike the nullable String fields.
 */
data class GroupList(
    @SerializedName("orderNum")
    var orderNum:String?,
    @SerializedName("groupID")
    var groupID:Int = 0,
    @SerializedName("groupName")
    var groupName:String?,
    @SerializedName("amount")
    var amount:String?,
    @SerializedName("imagePath")
    var imagePath:String?,
)
