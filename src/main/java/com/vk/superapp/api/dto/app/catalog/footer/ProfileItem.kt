package com.vk.superapp.api.dto.app.catalog.footer

import com.vk.superapp.api.dto.app.WebImage

/**
 * A profile in a catalog footer's user stack: its photo in the sizes the server gives.
 */
data class ProfileItem(val photo: WebImage)
