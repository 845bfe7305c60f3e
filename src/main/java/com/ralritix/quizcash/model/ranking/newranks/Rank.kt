/*
 * Mutable holder for one rank row, with its image kept as an already loaded Drawable.
 */
package com.ralritix.quizcash.model.ranking.newranks

import android.graphics.drawable.Drawable

data class Rank (
        var type:Int?,
        var number:String?,
        var userID:Long?,
        var name:String?,
        var image:Drawable?)
