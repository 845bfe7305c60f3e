/*
 * Gson-mapped current-user record whose annotations fix the JSON keys independently of the
 * property names.
 */
package com.ralritix.quizcash.model.ranking.user

import com.google.gson.annotations.SerializedName

data class CurrentUserDetailModel(

        @SerializedName("id")
        var id: Long?,

        @SerializedName("titleID")
        var titleId: String?,

        @SerializedName("firstName")
        var firstName: String?,

        @SerializedName("lastName")
        var lastName: String?
)
