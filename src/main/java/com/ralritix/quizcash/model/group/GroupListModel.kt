/*
 * Holds one page of groups, where count and currentPage are nullable Strings, pages is an Int
 * defaulting to 0, and the list key fills groupList.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class GroupListModel(
    @SerializedName("count")
    var count:String?,
    @SerializedName("currentPage")
    var currentPage:String?,
    @SerializedName("pages")
    var pages:Int = 0,
    @SerializedName("list")
    var groupList:List<GroupList>
)
