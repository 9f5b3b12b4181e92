package com.vk.superapp.api.dto.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The badge of a menu or catalog item: a promo text, a counter, a "new" mark, a dot, and the
 * favorite and messenger marks. Empty when it shows none of them.
 */
@Parcelize
data class BadgeInfo(
    val promo: String? = null,
    val counter: Int = 0,
    val isNew: Boolean = false,
    val hasDot: Boolean = false,
    val isFavorite: Boolean = false,
    val isAvailableInMessenger: Boolean = false,
) : Parcelable {
    val isEmpty: Boolean
        get() = promo.isNullOrBlank() && counter <= 0 && !isNew && !hasDot && !isFavorite && !isAvailableInMessenger
}
