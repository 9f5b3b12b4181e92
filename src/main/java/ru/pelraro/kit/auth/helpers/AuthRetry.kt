package ru.pelraro.kit.auth.helpers

/**
 * Повтор запроса после обновления токена при ошибке авторизации
 */
interface AuthRetry
