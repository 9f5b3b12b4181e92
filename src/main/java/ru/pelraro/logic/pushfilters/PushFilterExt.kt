/*
 * Maps each push-filter type to its empty-list string resource and to a fixed screen key, and
 * resolves a key back to its type.
 */
package ru.pelraro.logic.pushfilters

import com.my.mail.R

fun PushFilter.Type.getEmptyTitleId(): Int {
	return when (this) {
		PushFilter.Type.FOLDER -> R.string.push_filter_folders_not_found
		PushFilter.Type.SERVICE -> R.string.push_filter_coupon_services_not_found
		PushFilter.Type.SOCIAL -> R.string.push_filter_social_networks_not_found
	}
}

fun PushFilter.Type.getKey(): String {
	return when (this) {
		PushFilter.Type.FOLDER -> "push_filtration_folder_screen"
		PushFilter.Type.SERVICE -> "push_filtration_coupon_screen"
		PushFilter.Type.SOCIAL -> "push_filtration_social_screen"
	}
}

/**
 * Linear-search inverse of getKey: an unmatched key throws IllegalArgumentException instead of
 * returning null.
 */
fun pushFilterTypeFromKey(switchKey: String): PushFilter.Type {
	return PushFilter.Type.values().find { it.getKey() == switchKey }
			?: throw IllegalArgumentException("No support for this switchKey")
}
