/*
 * Holds one page of leading groups parsed by Gson. The count and currentPage values are kept as
 * strings. The pages value is an Int that defaults to 0 when a Kotlin constructor call omits it.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class LeadingGroupListModel(
    @SerializedName("group")
    var group: List<Group>,
    @SerializedName("count")
    var count: String?,
    @SerializedName("currentPage")
    var currentPage: String?,
    @SerializedName("pages")
    var pages: Int = 0,
    @SerializedName("list")
    var groupList: List<GroupList>
) {
    /**
     * Both orderNum and amount arrive as strings, so numeric sorting or sums must parse them
     * first.
     */
    inner class Group(
        @SerializedName("orderNum")
        var orderNum: String?,
        @SerializedName("groupID")

        var groupID: String?,
        @SerializedName("groupName")
        var groupName: String?,
        @SerializedName("amount")
        var amount: String?,
        @SerializedName("imagePath")
        var imagePath: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?
    )

}
