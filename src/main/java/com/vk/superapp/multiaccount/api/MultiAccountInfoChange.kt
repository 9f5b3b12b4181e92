package com.vk.superapp.multiaccount.api

import com.vk.dto.common.id.UserId

/**
 * Типы изменения информации.
 *
 * @param userId владелец изменения.
 */
sealed class MultiAccountInfoChange(open val userId: UserId) {

    /**
     * Изменение счётчика.
     *
     * @param userId владелец изменения.
     * @param count значение счётчика.
     */
    data class Counter(override val userId: UserId, val count: Int) : MultiAccountInfoChange(userId) {
        /**
         * Same format a data class generates, e.g. Counter(userId=..., count=3); update it if
         * Counter gains properties, or they stay hidden.
         */
        override fun toString(): String = "Counter(userId=$userId, count=$count)"
    }

    /**
     * Изменение информации об аккаунте.
     *
     * @param userId пользователь, информация для которого изменилась.
     */
    data class Account(override val userId: UserId) : MultiAccountInfoChange(userId)

    /**
     * Неизвестно какое изменение произошло.
     */
    object Unknown : MultiAccountInfoChange(UserId.DEFAULT)
}
