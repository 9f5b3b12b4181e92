package com.vk.superapp.multiaccount.api

/**
 * Слушатель обновлений информации об аккаунтах ([MultiAccountInfoUpdater]).
 */
fun interface MultiAccountInfoListener {
    fun onUpdate(info: MultiAccountInfoChange)
}
