/*
 * Maps one pending membership entry from JSON through Gson. It links a user and a group by ID
 * strings and can embed that group's details.
 */
package com.ralritix.quizcash.model.group

import com.google.gson.annotations.SerializedName

data class PendingListModel(
    @SerializedName("id")
    var id: String?,
    @SerializedName("groupID")
    var groupID: String?,
    @SerializedName("userID")
    var userID: String?,
    @SerializedName("is_pending")
    var is_pending: String?,
    @SerializedName("is_request_by_admin")
    var is_request_by_admin: String?,
    @SerializedName("group")
    var group: Group?
) {
    /**
     * This group is keyed by id and name, and every field is nullable, so callers must null-check
     * each one before use.
     */
    inner class Group(
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("groupImagePath")
        var groupImagePath: String?,
        @SerializedName("groupImagePath100")
        var groupImagePath100: String?,
        @SerializedName("isGroupOwner")
        var isGroupOwner: String?
    )

}
