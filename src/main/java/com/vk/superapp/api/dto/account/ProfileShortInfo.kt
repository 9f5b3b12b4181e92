package com.vk.superapp.api.dto.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The short profile of the signed-in user: id, name, phone, photo and e-mail. */
@Parcelize
data class ProfileShortInfo(
    val userId: Long,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val photo200: String?,
    val email: String?,
    val superappToken: String?,
    val profileType: String?,
) : Parcelable {

    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
