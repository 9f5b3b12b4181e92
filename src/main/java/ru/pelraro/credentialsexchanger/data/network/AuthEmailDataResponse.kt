package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.EmailAccountModel

/**
 * Sign-in data of an email bound to VK ID.
 */
sealed interface AuthEmailDataResponse : Response {
    class Success(val account: EmailAccountModel) : Response.Success(), AuthEmailDataResponse
}
