/*
 * Loads a short user profile together with a superapp token (SAT), validates that token, and
 * recovers once from SAT errors. fetchSuperappToken asks the token manager for a token on the io
 * scheduler. If a token comes back, the profile is requested from the superapp API with it;
 * otherwise it is loaded through authModel. handleSatErrors reports any token the server rejects
 * as SAT-invalid to the manager. getProfileShortInfo and validateSAT then make one more attempt
 * with forceNew set to true.
 */
package com.vk.auth.satauth

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkSuperappTokenManager
import com.vk.core.util.Optional
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.bridges.getSuperappApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Единая точка получения данных профиля вместе с SAT.
 */
internal class ProfileShortInfoWithSATProvider {

    // Without a token manager in the config no SAT is fetched, and the profile is loaded through
    // authModel.
    private val superappTokenManager: VkSuperappTokenManager? = VkClientAuthLib.superappTokenManager

    private fun createProfileProviderSingle(forceNew: Boolean): Single<ProfileProviderData> {
        // subscribeOn(io) moves the getSuperappToken call off the subscriber's thread, because
        // fromCallable runs it only on subscription.
        return fetchSuperappToken(forceNew).subscribeOn(Schedulers.io()).flatMap {
            val token = it.value
            val profileShortInfoSingle = if (token != null) {
                handleSatErrors(
                    getSuperappApi().account.sendGetProfileShortInfo(
                        token = token
                    ), token
                )
            } else {
                // если SAT отсутствует, данные пользователя загружаются через authModel
                VkClientAuthLib.authModel.loadUserInfo()
            }
            // The token actually used, or null, is kept next to the profile so that validateSAT
            // later checks that same token.
            profileShortInfoSingle.map { profileData -> ProfileProviderData(profileData, token) }
        }
    }

    /**
     * Получает данные профиля; при ошибке SAT повторяет запрос с новым токеном.
     */
    fun getProfileShortInfo(): Single<ProfileProviderData> {
        // The first attempt may reuse an existing token. Only an SAT error triggers the forced-new
        // attempt, and errors from that second attempt are passed on without another retry.
        return createProfileProviderSingle(false).onErrorResumeNext { error ->
            if (error.isSATError()) {
                createProfileProviderSingle(true)
            } else {
                Single.error(error)
            }
        }
    }

    /**
     * Метод запуска валидации SAT.
     */
    fun validateSAT(
        data: ProfileProviderData
    ): Single<Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>> {
        val superappToken = data.superappToken
        // Without a token there is nothing to validate, so the failure is emitted through the
        // Single rather than thrown.
        if (superappToken == null) {
            return Single.error(IllegalStateException("SAT is null"))
        }
        return handleSatErrors(
            getSuperappApi().auth.validateSuperappToken(
                superappToken
            ), superappToken
        ).map { response -> response to data }
            .onErrorResumeNext { error ->
                if (error.isSATError()) {
                    // By this point handleSatErrors has already reported the rejected token, so a
                    // fresh token and profile are loaded and validated once more.
                    return@onErrorResumeNext createProfileProviderSingle(true)
                        .flatMap { profileData ->
                            val newToken = profileData.superappToken
                            if (newToken != null) {
                                createValidateSATSingle(newToken).map { response -> response to profileData }
                            } else {
                                // If even the forced fetch yields no token, the original SAT error
                                // is emitted.
                                Single.error<Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>>(error)
                            }
                        }
                } else {
                    return@onErrorResumeNext Single.error(error)
                }
            }
    }

    /**
     * Validates a token and reports SAT rejections, but without the refetch-and-retry that
     * validateSAT adds.
     */
    internal fun createValidateSATSingle(superappToken: String) =
        handleSatErrors(getSuperappApi().auth.validateSuperappToken(superappToken), superappToken)

    private fun fetchSuperappToken(forceNew: Boolean): Single<Optional<String>> {
        // Because the lookup sits inside fromCallable, each subscription, including each retry,
        // asks the manager again with its own forceNew value.
        return Single.fromCallable { Optional.of<String>(superappTokenManager?.getSuperappToken(forceNew)) }
    }

    private fun <T : Any> handleSatErrors(single: Single<T>, token: String): Single<T> {
        // doOnError only observes the error, so it still reaches the callers' onErrorResumeNext
        // after the manager has been notified.
        return single.doOnError { throwable ->
            if (throwable.isSATError()) {
                superappTokenManager?.onInvalidSuperappToken(token)
            }
        }
    }

    companion object {

        /**
         * Метод, проверяющий, является или в Throwable ошибка SAT.
         */
        fun Throwable.isSATError(): Boolean {
            // Both parts must hold: an error with code 100 whose message lacks "SAT", or has a
            // null message, is not treated as an SAT error.
            return (this is VKApiExecutionException) && (code == 100) && errorMsg?.contains("SAT") == true
        }
    }
}
