/*
 * Gson maps the geoplugin_countryCode JSON key here; an absent key leaves null.
 */
package com.ralritix.quizcash.model

import com.google.gson.annotations.SerializedName

data class GeoLocationResponse(

    @SerializedName("geoplugin_countryCode")
    val geopluginCountryCode: String? = null

)
