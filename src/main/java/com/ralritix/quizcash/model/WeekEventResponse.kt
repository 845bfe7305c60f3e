/*
 * Gson maps a response's code, message and data keys onto this class, with data parsed as a list
 * of NextEventNotificationModel entries.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName
import com.ralritix.quizcash.room.NextEventNotificationModel

data class WeekEventResponse (
    @SerializedName("code")
    val code:String,
    @SerializedName("message")
    val message:String,
    @SerializedName("data")
    val data:List<NextEventNotificationModel>
)
