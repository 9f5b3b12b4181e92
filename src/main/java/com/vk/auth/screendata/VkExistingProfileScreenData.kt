package com.vk.auth.screendata

import android.os.Parcelable
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import kotlinx.parcelize.Parcelize

/**
 * The account a confirmed code belongs to, offered for sign-in: the login it was confirmed for,
 * the profile, whether a password must be entered and whether a blank one may skip it.
 */
@Parcelize
data class VkExistingProfileScreenData(
    val login: String,
    val authProfileInfo: VkAuthProfileInfo,
    val askPassword: Boolean,
    val canSkipPassword: Boolean,
) : Parcelable
