package com.vk.auth.enterphone.choosecountry

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A country of the phone input: its id, phone code, ISO code and name. */
@Parcelize
data class Country(
    val id: Int,
    val code: String,
    val isoCode: String,
    val name: String,
) : Parcelable {

    companion object {
        /** The country the phone input starts with when neither the SIM nor the locale names one. */
        val DEFAULT = Country(id = 1, code = "7", isoCode = "RU", name = "Russia")
    }
}
