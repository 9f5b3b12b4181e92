/*
 * Client auth model that stores the new session after a successful login and serves profile,
 * avatar, legal-link and consent settings to the default auth flow. afterSuccessAuth clears any
 * previous session, installs the new credentials in both the superapp API manager and the VK SDK,
 * then loads the profile through loadUserInfo and records the account in the account manager.
 * loadUserInfo saves each fetched profile to client storage, so avatar uploads that reload the
 * profile refresh the stored copy too. Most settings come from the AuthModelData passed in or from
 * VkClientAuthLib globals. The ads-consent choice is kept in the shared key-value storage under
 * one fixed key.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.annotation.WorkerThread

import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCredentials
import com.vk.auth.DefaultAuthModel
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.AccountManagerRepository
import com.vk.auth.api.commands.UploadAvatarCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.exchangetoken.ExchangeTokenHelper
import com.vk.auth.internal.AuthLibBridge
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.bridges.superappApi

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale

open class VkClientAuthModel(
    context: Context,
    data: VkClientAuthLibConfig.AuthModelData
) : DefaultAuthModel(context) {

    override val libverifyInfo: VkClientLibverifyInfo = data.libverifyInfo
    override val customTermsLinks: (() -> List<TermsLink>)
        get() = VkClientAuthLib.legalInfo.customLinks
    override val useEsiaTestDomain: Boolean = data.useEsiaTestDomain

    internal val clientSecret: String = data.clientSecret
    private val ignoreSuccessAuth: Boolean = data.ignoreSuccessAuth
    private val avatarUploadBlocking: Boolean = data.isAvatarUploadBlocking

    /**
     * Creates the repository on first access and reuses it afterwards; the factory may return
     * null, so every use is null-safe.
     */
    private val accountManagerRepositoryLazy = lazy { AccountManagerFactory().repository() }

    internal val accountManagerRepository: AccountManagerRepository?
        get() = accountManagerRepositoryLazy.value

    // Falls back to UNKNOWN when nothing is stored or the stored value is not a known constant
    override var emailAdsAcceptance: AuthModel.EmailAdsAcceptance
        get() {
            val storedValue = VkClientAuthLib.apiConfig.keyValueStorage.get(ADS_ACCEPTANCE_KEY)
            var result = AuthModel.EmailAdsAcceptance.UNKNOWN
            if (storedValue != null) {
                val parsed = try {
                    // Upper-casing with Locale.US keeps parsing the same on every device locale,
                    // so a stored "unknown" maps to UNKNOWN. An unrecognised name throws and is
                    // caught below.
                    AuthModel.EmailAdsAcceptance.valueOf(storedValue.uppercase(Locale.US))
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (parsed != null) {
                    result = parsed
                }
            }
            return result
        }
        set(value) {
            // Stores the constant's name, which the getter parses back after upper-casing.
            VkClientAuthLib.apiConfig.keyValueStorage.put(ADS_ACCEPTANCE_KEY, value.name)
        }

    override fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData> {
        // When success handling is ignored, no credentials or accounts are touched and a single
        // INVALID value is emitted on the main thread.
        return if (ignoreSuccessAuth) {
            Observable.just(VkAuthExchangeLoginData.INVALID)
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            // These steps run as soon as afterSuccessAuth is called, not when the returned
            // Observable is subscribed. The old session is dropped from both credential holders
            // before the new one is installed.
            VK.logout()
            SuperappApiCore.apiManager.setCredentials(emptyList())
            VK.setCredentials(emptyList())
            // Removes every stored account by uid, so only the account added below remains after
            // the profile loads.
            accountManagerRepository?.getAllAccounts()?.forEach { accountManagerRepository?.clearAccount(it.uid) }
            // Both holders get the same token, secret and lifetime, each stamped with the current
            // time as the credentials' creation time.
            SuperappApiCore.apiManager.setCredentials(
                listOf(
                    VKApiCredentials(
                        authResult.accessToken,
                        authResult.secret,
                        authResult.expiresIn,
                        System.currentTimeMillis(),
                        authResult.uid
                    )
                )
            )
            VK.setCredentials(
                authResult.uid,
                authResult.accessToken,
                authResult.secret,
                authResult.expiresIn,
                System.currentTimeMillis(),
                true
            )
            // Built after the old accounts are cleared; it looks up the exchange token for the new
            // uid when the account is stored.
            val exchangeTokenHelper = ExchangeTokenHelper(
                accountManagerRepository,
                AuthLibBridge.exchangeTokenRepository
            )
            // The profile request is made only after the new credentials are installed. The
            // account is added only if it succeeds, using the profile's full name or an empty
            // string when it is null.
            loadUserInfo().toObservable()
                .doOnNext {
                    accountManagerRepository?.addAccountToAccountManager(
                        AccountManagerData(
                            authResult.uid,
                            it.fullName.orEmpty(),
                            authResult.accessToken,
                            authResult.secret,
                            authResult.expiresIn,
                            authResult.trustedHash,
                            System.currentTimeMillis(),
                            0,
                            exchangeTokenHelper.getExchangeTokenById(authResult.uid)
                        )
                    )
                }
                .map { VkAuthExchangeLoginData.INVALID }
                .doOnComplete { VkClientAuthLib.setBadAccessTokenRemoved(appContext) }
        }
    }

    override fun getTermsLink(countryIsoCode: String): String = VkClientAuthLib.legalInfo.clientUserAgreementLink

    override fun getPrivacyLink(countryIsoCode: String): String = VkClientAuthLib.legalInfo.clientPrivacyPolicyLink

    override fun isNeedCookiesForService(): Boolean = VkClientAuthLib.isNeedCookiesForService

    override fun loadUserInfo(): Single<ProfileShortInfo> {
        return superappApi.account
            .sendGetProfileShortInfo()
            .observeOn(Schedulers.io())
            .doOnSuccess { VkClientAuthLib.clientStorage.saveProfileInfo(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun logout(): Observable<Boolean> = superappApi.auth.logout()

    /**
     * The Disposable returned by subscribe is discarded. Errors are logged with the tag "AuthLib"
     * and never reach the caller.
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) {
        uploadAvatarObservable(authResult, avatarFileUri).apply {
            // In blocking mode the calling worker thread waits until the upload and the profile
            // reload finish. Otherwise the method returns at once.
            if (avatarUploadBlocking) {
                blockingSubscribe({}, { Log.e("AuthLib", "", it) })
            } else {
                subscribe({}, { Log.e("AuthLib", "", it) })
            }
        }
    }

    private fun uploadAvatarObservable(result: AuthResult, uri: Uri): Observable<ProfileShortInfo> {
        return UploadAvatarCommand(
            uid = result.uid,
            avatarFileUri = uri.toString(),
            cacheDir = appContext.cacheDir
        ).toUiObservable()
            .flatMap { loadUserInfo().toObservable() }
    }

    override fun uploadAvatar(
        uid: UserId,
        avatarFileUri: String,
        additionalQueryParams: Map<String, Int>?
    ): Observable<Unit> {
        // Unlike the other overload, this neither subscribes nor reloads the profile; the caller
        // subscribes to the returned Observable.
        return UploadAvatarCommand(
            uid = uid,
            avatarFileUri = avatarFileUri,
            additionalQueryParams = additionalQueryParams,
            cacheDir = appContext.cacheDir
        ).toUiObservable()
    }

    companion object {
        private const val ADS_ACCEPTANCE_KEY = "__VkConnect_AdsAcceptance__"
    }
}
