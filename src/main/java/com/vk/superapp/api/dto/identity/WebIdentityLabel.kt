package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The label of a phone, email or address in the user's identity (home, work ...).
 */
@Parcelize
data class WebIdentityLabel(
    val id: Int,
    val name: String
) : Parcelable
