package com.vk.superapp.multiaccount.api

/**
 * Возвращает точку входа или [MultiAccountEntryPoint.Unknown], если она не задана.
 */
fun MultiAccountEntryPoint?.nonNull() = this ?: MultiAccountEntryPoint.Unknown()
