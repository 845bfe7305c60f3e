/*
 * Plain holder of five required strings, with no JSON annotations.
 */
package com.ralritix.quizcash.model

data class UserProfile(
    val userId: String,
    val userName:String,
    val imagePath: String,
    val order: String,
    val amount: String

)
