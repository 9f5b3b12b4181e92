package ru.pelraro.kit.auth.info

/**
 * Коды ошибок авторизации.
 */
enum class AuthErrorReason(val code: Int) {
    /** Не корректно задан логин */
    INVALID_ACCOUNT(1),
    /** Не корректный токен обновления */
    BAD_REFRESH_TOKEN(2),
    /** Не удалось выполнить запрос по access токену */
    FAILURE_ACCESS_TOKEN(3),
    /**  Не удалось установить соединение с сервером */
    CONNECTION_REFUSED(4),
    /** Не удалось обновить токен доступа */
    FAILURE_AUTH_REQUEST_TO_REFRESH_TOKEN(5),
    /** Не удалось обновить токен обновления */
    FAILURE_REFRESH_TOKEN(6),
    /** Не переданы коллбеки ошибок авторизации */
    AUTH_CALLBACK_ERRORS_NULL(7),
    /** Не удалось переавторизовать пользователя */
    FAILURE_REAUTHORIZE_USER(8),
}
