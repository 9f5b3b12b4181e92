/*
 * Sealed outcome of a user-creation attempt: success or error.
 */
package ru.pelraro.calendar.api.data

/**
 * Результат попытки создать пользователя.
 */
sealed class CreateUserResult {
    data class Success(val email: String, val name: String) : CreateUserResult()
    /**
     * Code defaults to -1 when not given.
     */
    data class Error(val code: Int = -1) : CreateUserResult()
}
