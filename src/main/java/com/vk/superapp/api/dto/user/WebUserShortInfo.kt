package com.vk.superapp.api.dto.user

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.WebImage

/** A user as mini apps and widgets see them: name, photo, city and profile privacy. */
data class WebUserShortInfo(
    val id: UserId,
    val firstName: String,
    val lastName: String,
    val isFemale: Boolean,
    val isClosed: Boolean,
    val canAccessClosed: Boolean,
    val photo: WebImage,
    val city: String?,
) {
    val fullName: String get() = "$firstName $lastName".trim()
}
