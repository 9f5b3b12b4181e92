/*
 * Maps a null or empty string to null, otherwise returns it.
 */
package com.vk.superapp.sessionmanagment.api.domain.utils

fun String?.emptyToNull() = this?.takeIf(String::isNotEmpty)
