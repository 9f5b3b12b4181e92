package ru.pelraro.credentialsexchanger.data.network

/**
 * Answer to binding the signed-in mail account to VK ID.
 */
sealed interface BindCurrentAccountResponse : Response {
    class Success(val vkToken: String, val vkId: String) : Response.Success(), BindCurrentAccountResponse

    class Fail(error: String) : Response.Fail(-1, error), BindCurrentAccountResponse
}
