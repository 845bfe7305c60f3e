/*
 * Holds one ranked user as Gson reads it, where imagePath, imagePath40 and imagePath100 are three
 * separate keys and none is derived from another.
 */
package com.ralritix.quizcash.model.ranking.user.other

import com.google.gson.annotations.SerializedName

data class UserModel(
    @SerializedName("createdOn")
    var createdOn: String,
    @SerializedName("updatedOn")
    var updatedOn: String,
    @SerializedName("id")
    var id: Int,
    @SerializedName("firstName")
    var firstName: String,
    @SerializedName("lastName")
    var lastName: String,
    @SerializedName("imagePath")
    var imagePath: String,
    @SerializedName("imagePath40")
    var imagePath40: String,
    @SerializedName("imagePath100")
    var imagePath100: String
) {
    /**
     * The empty companion lets extension functions be declared on UserModel.Companion.
     */
    companion object
}
