/*
 * Parcelable pair of a phone number and an email address.
 */
package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PersonalData(val phone: String, val email: String) : Parcelable
