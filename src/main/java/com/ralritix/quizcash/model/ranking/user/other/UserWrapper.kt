/*
 * Carries one page of users from the JSON key result, with count, pages and currentPage read as
 * plain integers.
 */
package com.ralritix.quizcash.model.ranking.user.other

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UserWrapper(
    @SerializedName("result")
    var users: ArrayList<UserModel>,
    @SerializedName("count")
    var count: Int,
    @SerializedName("pages")
    var pages: Int,
    @SerializedName("currentPage")
    var currentPage: Int
)
