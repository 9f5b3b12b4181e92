package com.vk.superapp.api.dto.app.catalog

import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem

/**
 * The friends shown on a catalog item: a line of text about them and their profiles.
 */
data class UserStack(
    val description: String?,
    val profiles: List<ProfileItem>,
)
