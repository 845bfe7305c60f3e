/*
 * Bank or payout account record that Gson fills from JSON keys matching each field. It is
 * Serializable, so it can travel in Intent extras or Bundles.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id and type have no defaults, so there is no no-argument constructor. Gson then allocates the
 * object without running Kotlin defaults, and a missing "id" or "type" arrives as 0.
 */
data class AccountData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("accountNumber")
    val accountNumber: String? = null,
    @SerializedName("iban")
    val iban: String? = null,
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("branch")
    val branch: String? = null,
    @SerializedName("swift")
    val swift: String? = null,
    @SerializedName("userID")
    val userID: Int? = null,
    @SerializedName("createdOn")
    val createdOn: String? = null,
    @SerializedName("updatedOn")
    val updatedOn: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("type")
    val type: Int,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("currency")
    val currency: String? = null
): Serializable
