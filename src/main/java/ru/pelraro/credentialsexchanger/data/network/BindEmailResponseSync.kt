package ru.pelraro.credentialsexchanger.data.network

/**
 * Answer to binding an email to VK ID, returned by the blocking request.
 */
sealed interface BindEmailResponseSync : Response {
    class Success(val vkToken: String, val vkId: String, val errorCode: Int?) : Response.Success(), BindEmailResponseSync
}
