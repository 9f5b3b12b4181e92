package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A login and password the user entered. */
@Parcelize
data class VkAuthCredentials(val username: String, val password: String) : Parcelable
