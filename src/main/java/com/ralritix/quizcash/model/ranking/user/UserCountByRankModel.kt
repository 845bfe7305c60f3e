/*
 * Gson-mapped rank title with its user count and English and Arabic descriptions, made Parcelable
 * so Android bundles and intents can carry it. The parcel constructor and writeToParcel must
 * handle the six fields in the same order.
 */
package com.ralritix.quizcash.model.ranking.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserCountByRankModel(

        @SerializedName("order")
        var order: Long?,

        @SerializedName("userCount")
        var userCount: Int?,

        @SerializedName("id")
        var id: Long?,

        @SerializedName("descriptionEn")
        var descriptionEn: String?,

        @SerializedName("descriptionAr")
        var descriptionAr: String?,

        @SerializedName("rankImagePath")
        var rankImagePath: String?
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order; readValue returns null for a written null, and the
     * safe casts give null on a type mismatch.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Long::class.java.classLoader) as? Long,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    /**
     * Numbers go through writeValue instead of writeLong or writeInt so that null values survive
     * the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(order)
        parcel.writeValue(userCount)
        parcel.writeValue(id)
        parcel.writeString(descriptionEn)
        parcel.writeString(descriptionAr)
        parcel.writeString(rankImagePath)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<UserCountByRankModel> {
        override fun createFromParcel(parcel: Parcel): UserCountByRankModel {
            return UserCountByRankModel(parcel)
        }

        override fun newArray(size: Int): Array<UserCountByRankModel?> {
            return arrayOfNulls(size)
        }
    }
}
