/*
 * The contract for the back-end calls of the credentials exchange, implemented here over an OkHttp
 * client. Methods that take a ResponseCallback hand their result to it, and the others return a
 * typed success-or-failure response as their value. Binding an email to a VK id is offered in both
 * forms.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback

interface CredentialsExchangerRepository {
    fun getVkAuth(accessToken: String, callback: ResponseCallback)
    fun getAuthEmailDataByVkId(preflightToken: String, email: String, tech: Int, callback: ResponseCallback)
    fun getSocialAccountsBindsToEmail(accessToken: String, email: String, callback: ResponseCallback)
    fun getVkIdEmailsList(silentToken: String, uuid: String, clientId: String, scope: String, callback: ResponseCallback)
    /**
     * Unlike getVkIdEmailsList, this takes no scope: the implementation sends a fixed email, phone
     * and offline scope plus its configured bind type.
     */
    fun getMailAuth(silentToken: String, uuid: String, clientId: String, source: VkIdAuthSource): MailAuthResponse
    fun bindNewAccount(token: String, callback: ResponseCallback)
    fun fetchMailOAuth(o2ClientId: String, authUrl: String): MailOAuthResponse
    fun fetchOauth2Esia(): Oauth2EsiaResponse
    fun bindEmailToVkIdAsync(accessToken: String, silentToken: String, uuid: String, password: String, callback: ResponseCallback)
    fun bindEmailToVkIdSync(accessToken: String, silentToken: String, uuid: String, password: String): BindEmailResult
    fun bindCurrentAccount(accessToken: String, silentToken: String, uuid: String): BindCurrentAccountResponse
}
