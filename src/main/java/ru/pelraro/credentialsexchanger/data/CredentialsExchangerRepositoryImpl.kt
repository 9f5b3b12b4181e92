package ru.pelraro.credentialsexchanger.data

import okhttp3.OkHttpClient
import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountRequest
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponseSync
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVkIdRequestAsync
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVkIdRequestSync
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountRequest
import ru.pelraro.credentialsexchanger.data.network.GetAuthEmailDataByVKIDRequest
import ru.pelraro.credentialsexchanger.data.network.GetMailAuthRequest
import ru.pelraro.credentialsexchanger.data.network.GetSocialAccountsBindsToEmailRequest
import ru.pelraro.credentialsexchanger.data.network.GetVKIDEmailsListRequest
import ru.pelraro.credentialsexchanger.data.network.GetVkAuthRequest
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.MailOAuthRequest
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaRequest
import ru.pelraro.credentialsexchanger.data.network.Oauth2EsiaResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback

/**
 * socialAuthType is used only by getMailAuth. All requests share the single OkHttpClient given
 * here.
 */
class CredentialsExchangerRepositoryImpl(
    private val socialAuthType: CredentialsExchanger.SocialBindType,
    private val client: OkHttpClient
) : CredentialsExchangerRepository {

    /**
     * Запрос авторизации VK
     * @param accessToken - токен доступа
     * @param callback - объект для обработки результата запроса
     */
    override fun getVkAuth(accessToken: String, callback: ResponseCallback) {
        GetVkAuthRequest(client, accessToken).sendRequest(callback)
    }

    /**
     * Запрос данных авторизации по email и VKID
     * @param preflightToken - токен для авторизации в методе
     * @param email - адрес почты
     * @param tech - значение поля tech
     * @param callback - объект для обработки результата запроса
     */
    override fun getAuthEmailDataByVkId(preflightToken: String, email: String, tech: Int, callback: ResponseCallback) {
        GetAuthEmailDataByVKIDRequest(client, preflightToken, email, tech).sendRequest(callback)
    }

    /**
     * Привязка email к VkId, результат передаётся в callback
     * @param accessToken токен доступа
     * @param silentToken silentToken
     * @param uuid uuid
     * @param password пароль
     * @param callback - объект для обработки результата запроса
     */
    override fun bindEmailToVkIdAsync(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        callback: ResponseCallback
    ) {
        BindEmailToVkIdRequestAsync(client, accessToken, silentToken, uuid, password, 1).sendRequest(callback)
    }

    /**
     * Привязка email к VkId
     * @param accessToken токен доступа
     * @param silentToken silentToken
     * @param uuid uuid
     * @param password пароль
     * @return BindEmailResult
     */
    override fun bindEmailToVkIdSync(accessToken: String, silentToken: String, uuid: String, password: String): BindEmailResult {
        // The success branch casts to BindEmailResponseSync.Success, so the request must produce
        // that type on success. Any result that is neither Success nor Fail becomes a Fail with
        // "Unknown error".
        val result = BindEmailToVkIdRequestSync(client, accessToken, silentToken, uuid, password, 1).execute()
        return when (result) {
            is Response.Success -> {
                val success = result as BindEmailResponseSync.Success
                BindEmailResult.Success(success.vkToken, success.vkId, success.errorCode)
            }
            is Response.Fail -> BindEmailResult.Fail(result.error)
            else -> BindEmailResult.Fail("Unknown error")
        }
    }

    /**
     * Запрос социальных аккаунтов, привязанных к email
     * @param accessToken - токен доступа
     * @param email - адрес почты
     */
    override fun getSocialAccountsBindsToEmail(accessToken: String, email: String, callback: ResponseCallback) {
        GetSocialAccountsBindsToEmailRequest(client, accessToken, email).sendRequest(callback)
    }

    /**
     * Привязка текущего аккаунта
     * @param accessToken - токен доступа
     * @param silentToken silentToken
     * @param uuid uuid
     */
    override fun bindCurrentAccount(accessToken: String, silentToken: String, uuid: String): BindCurrentAccountResponse =
        when (val response = BindCurrentAccountRequest(client, accessToken, silentToken, uuid).execute()) {
            is Response.Fail -> BindCurrentAccountResponse.Fail(response.error)
            else -> response as BindCurrentAccountResponse.Success
        }

    /**
     * Получение списка email VkId
     * @param silentToken silentToken
     * @param uuid uuid
     */
    override fun getVkIdEmailsList(silentToken: String, uuid: String, clientId: String, scope: String, callback: ResponseCallback) {
        GetVKIDEmailsListRequest(client, silentToken, uuid, clientId, scope).sendRequest(callback)
    }

    /**
     * The scope is always "email,phone,offline". On failure, both errorCode and the error message
     * are carried into MailAuthResponse.Fail. Any non-Fail result is cast to
     * MailAuthResponse.Success.
     */
    override fun getMailAuth(silentToken: String, uuid: String, clientId: String, source: VkIdAuthSource): MailAuthResponse =
        when (val response = GetMailAuthRequest(client, silentToken, uuid, clientId, "email,phone,offline", socialAuthType, source).execute()) {
            is Response.Fail -> MailAuthResponse.Fail(response.errorCode, response.error)
            else -> response as MailAuthResponse.Success
        }

    /**
     * The token is passed through unchanged, and the result arrives only through the callback.
     */
    override fun bindNewAccount(token: String, callback: ResponseCallback) {
        BindNewAccountRequest(client, token).sendRequest(callback)
    }

    /**
     * Получить информацию об oauth 2 токене
     */
    override fun fetchMailOAuth(o2ClientId: String, authUrl: String): MailOAuthResponse =
        when (val response = MailOAuthRequest(client, o2ClientId, authUrl).execute()) {
            is Response.Fail -> MailOAuthResponse.Fail(
                errorCode = response.errorCode,
                error = response.error
            )
            else -> response as MailOAuthResponse.Success
        }

    /**
     * On failure only the error message is kept. Any non-Fail result is cast to
     * Oauth2EsiaResponse.Success.
     */
    override fun fetchOauth2Esia(): Oauth2EsiaResponse =
        when (val response = Oauth2EsiaRequest(client).execute()) {
            is Response.Fail -> Oauth2EsiaResponse.Fail(response.error)
            else -> response as Oauth2EsiaResponse.Success
        }
}
