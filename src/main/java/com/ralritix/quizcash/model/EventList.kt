/*
 * Plain holder pairing two Int image references with four required strings.
 */
package com.ralritix.quizcash.model

data class EventList(
    val imagePath: Int,
    val text1: String,
    val text2: String,
    val imagePath1:Int,
    val  text3: String,
    val text4: String
)
