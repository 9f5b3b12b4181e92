package com.vk.superapp.multiaccount.api

import com.vk.dto.common.id.UserId

/**
 * Репозиторий администрирования мультиаккаунта.
 */
interface MultiAccountRepository {

    /**
     * Получить пользователей мультиаккаунта.
     */
    fun users(): List<MultiAccountUser>

    /**
     * Удалить недоступного [userId] и выполнить прогрев.
     */
    fun deleteUnavailableAndWarmUp(userId: UserId)

    /**
     * Обработать уведомление о том, что сессия аккаунта [userId] недоступна.
     */
    fun onSessionUnavailable(userId: UserId, type: SessionUnavailableType)

    /**
     * Прогреть данные мультиаккаунта.
     */
    fun warmUp()

    companion object {
        // No-op implementation: deletion, session-loss notifications and warm-up are ignored, so
        // callers see an empty multi-account.
        val STUB: MultiAccountRepository = object : MultiAccountRepository {
            // Always empty, so callers must handle having no users.
            override fun users(): List<MultiAccountUser> = emptyList()

            override fun deleteUnavailableAndWarmUp(userId: UserId) {}

            override fun onSessionUnavailable(userId: UserId, type: SessionUnavailableType) {}

            override fun warmUp() {}
        }
    }
}
