package ru.pelraro.kit.auth.helpers

import ru.pelraro.kit.auth.info.AccessTokenAuthInfo

/**
 * Интерфейс для получения данных для авторизации
 */

@Provided
interface AuthInfoProvider {
    /**
     * The return type is non-null, so an implementation that cannot provide auth data has to
     * throw.
     */
    suspend fun getAuthInfo(): AccessTokenAuthInfo
}
