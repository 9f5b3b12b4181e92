/*
 * Assigns the integer codes 1 through 7 to auth and HTTP error kinds.
 */
package ru.pelraro.kit.network.tools.model

enum class ErrorCode(val code: Int) {
    UNKNOWN_AUTH_ERROR(1),
    NOT_EXIST_ACCOUNT(2),
    TOKEN_REQUEST_FAIL(3),
    TOKEN_EMPTY(4),
    EMAIL_EMPTY(5),
    UNKNOWN_HTTP_ERROR(6),
    UNAUTHORIZED(7),
}
