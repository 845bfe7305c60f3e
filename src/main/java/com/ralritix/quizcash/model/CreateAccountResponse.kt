/*
 * Gson-mapped reply to creating an account: a code, a message, a session id and the created
 * AccountData, which may be null.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class CreateAccountResponse (
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: AccountData?,
    @SerializedName("sessionId")
    val sessionId: String? = null
)
