/*
 * Immutable pair of a username and a user image string, neither nullable.
 */
package com.ralritix.quizcash.model.ranking.newranks

data class RankDetail(
    val username: String,
    val userImage: String
)
