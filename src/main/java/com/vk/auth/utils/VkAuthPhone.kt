package com.vk.auth.utils

import android.os.Parcelable
import com.vk.auth.enterphone.choosecountry.Country
import kotlinx.parcelize.Parcelize

/** A phone as entered: the chosen country and the number without its code. */
@Parcelize
data class VkAuthPhone(
    val country: Country,
    val phoneWithoutCode: String,
) : Parcelable {
    /** The full number: "+", the country code and the digits entered. */
    val phoneWithCode: String get() = "+" + country.code + phoneWithoutCode
}
