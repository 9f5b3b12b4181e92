package com.vk.superapp.api.dto.app.catalog.footer

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/**
 * A profile in a catalog footer's user stack: its photo in the sizes the server gives.
 */
@Parcelize
data class ProfileItem(val photo: WebImage) : Parcelable
