/*
 * Outcome of binding an email: a VK token and id, or an error.
 */
package ru.pelraro.credentialsexchanger.core

sealed class BindEmailResult {
    data class Success(
        val vkToken: String,
        val vkId: String,
        val errorCode: Int?
    ) : BindEmailResult()

    data class Fail(
        val error: String,
    ) : BindEmailResult()
}
