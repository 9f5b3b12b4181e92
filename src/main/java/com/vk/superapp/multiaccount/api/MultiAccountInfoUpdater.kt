/*
 * Passes each account info change to every registered listener, synchronously on the caller's
 * thread and in registration order.
 */
package com.vk.superapp.multiaccount.api

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Менеджер обновления информации об аккаунтах.
 */
class MultiAccountInfoUpdater {

    /**
     * A copy-on-write list lets listeners be added or removed during a dispatch; the running
     * dispatch iterates a snapshot and is not disturbed.
     */
    private val listeners: CopyOnWriteArrayList<MultiAccountInfoListener> = CopyOnWriteArrayList()

    /**
     * Добавить слушатель обновлений.
     */
    fun addListener(listener: MultiAccountInfoListener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(listener)
    }

    /**
     * Удалить слушатель обновлений.
     */
    fun removeListener(listener: MultiAccountInfoListener) {
        listeners.remove(listener)
    }

    /**
     * Обновление информации.
     */
    fun updateCounter(info: MultiAccountInfoChange) {
        // Any change kind is forwarded as is, not only counters.
        listeners.forEach { listener ->
            listener.onUpdate(info)
        }
    }
}
