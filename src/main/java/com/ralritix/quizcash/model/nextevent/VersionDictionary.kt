/*
 * Holds one nullable integer for each platform, android and ios, as parsed by Gson.
 */
package com.ralritix.quizcash.model.nextevent

import com.google.gson.annotations.SerializedName

data class VersionDictionary(
    @SerializedName("android") val android: Int? = null,
    @SerializedName("ios") val ios: Int? = null
)
