package ru.pelraro.credentialsexchanger.data.network

/**
 * Answer to binding an email to VK ID, delivered through a callback. errorCode is the code the
 * server attached to a bind that went through with a remark, or null.
 */
sealed interface BindEmailResponse : Response {
    class Success(val vkToken: String, val vkId: String, val errorCode: Int?) : Response.Success(), BindEmailResponse
}
