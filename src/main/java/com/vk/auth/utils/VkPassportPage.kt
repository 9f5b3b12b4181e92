package com.vk.auth.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A page of the account's passport (account settings) that the sign-in flow may open. */
@Parcelize
enum class VkPassportPage : Parcelable {
    PAGE_SECURITY
}
