/*
 * Fetches VK credentials through the credentials exchanger and turns the answer into either a
 * BindInfo for the given login or a failure with the exchanger's error text.
 */
package ru.pelraro.miniapp.repo

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse

class RemoteBindRepository(
    private val credExchanger: CredentialsExchanger,
) {
    sealed class FetchResult<T> {
        data class Success<T>(val bindInfo: T) : FetchResult<T>()
        data class Fail<T>(val error: String): FetchResult<T>()
    }
    /**
     * The login is not passed to the exchanger; it only labels the fetched token and id.
     */
    fun fetchBind(login: String): FetchResult<BindInfo> {
        return when(val resp = credExchanger.fetchVkCredentials()) {
            is VkCredResponse.Success -> FetchResult.Success(BindInfo(
                mailLogin = login,
                vkAccessToken = resp.vkToken,
                vkId = resp.vkId
            ))
            is VkCredResponse.Fail -> FetchResult.Fail(resp.error)
        }
    }
}
