/*
 * Turns each kind of login credential (exchange token, ready result, auth state, silent token,
 * access token, OAuth code) into an `Observable<AuthResult>` and runs most of them through one
 * shared after-login routine, `applyAfterAuth`. That routine first recovers from
 * `NeedSilentAuthException` by exchanging the silent token. It then stamps target, payload and
 * metadata onto the result, sends analytics, and runs three things in parallel: saving user
 * entries to the main and multi-account stores, tracking the login, and storing the trusted hash.
 * The result is emitted only after all three finish. Most public entries then deliver on the
 * Android main thread, while `authLite` and `eduGetAccessTokenByExchangeToken` skip the routine.
 * The previous user id is read when a chain is assembled, so completion analytics can compare the
 * old and new accounts.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.exchangetokeninfo.ExchangeTokenInfoHelper
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.oauth.OAuthResult
import com.vk.auth.oauth.silentAuthSource
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.AuthPayload
import com.vk.superapp.api.dto.auth.AuthTarget
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.api.internal.extensions.toBgObservable
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.internal.oauthrequests.AuthGetAccessToken
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

object AuthHelper {
    fun auth(context: Context, exchangeToken: String, userId: UserId, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY,
             authPayload: AuthPayload? = null) : Observable<AuthResult> {
        // The third argument is the inverse of the target's `isDirectLogin` flag. The chain keeps
        // the application context rather than the caller's, so a long request does not hold on to
        // an `Activity`.
        return superappApi.auth
            .authByExchangeToken(userId, exchangeToken, !authMetaInfo.authTarget.isDirectLogin)
            .toObservable()
            .applyAfterAuth(context.applicationContext, authMetaInfo, authPayload = authPayload)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other overloads this passes the caller's context unchanged. `observeOn(io)` moves
     * the after-auth work, including blocking store writes, off the calling thread.
     */
    fun auth(context: Context, authResult: AuthResult, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY) : Observable<AuthResult> {
        return Observable.just(authResult)
            .observeOn(Schedulers.io())
            .applyAfterAuth(context, authMetaInfo)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The sign-up model and trusted-hash provider are read from the bridge once, when the chain is
     * built. A missing provider just means no trusted hash is sent or saved.
     */
    fun auth(context: Context, authState: VkAuthState, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> {
        val signUpModel = AuthLibBridge.signUpModel
        val trustedHashProvider = AuthLibBridge.trustedHashProvider
        val appContext = context.applicationContext
        return superappApi.auth
            .auth(
                authState = authState,
                trustedHash = trustedHashProvider?.get(),
                libverifySupport = signUpModel.libverifyInfo.useLibverify,
                scope = signUpModel.scopeForAuth,
                receiveCookiesSupport = signUpModel.isNeedCookiesForService()
            )
            .checkSilentToken()
            .applyAfterAuth(appContext, authMetaInfo, authState = authState)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun auth(context: Context, authState: VkAuthState, silentUser: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo, sid: String? = null): Observable<AuthResult> {
        // Exchange users go through the exchange-token path with `UserId.DEFAULT`, so `sid` is not
        // used for them.
        if (silentUser.isExchangeUser) {
            return auth(context, silentUser.token, UserId.DEFAULT, authMetaInfo)
        }
        val appContext = context.applicationContext
        return superappApi.auth
            .checkSilentToken(
                authState = authState,
                silentToken = silentUser.token,
                uuid = silentUser.uuid,
                sid = sid
            )
            .applyAfterAuth(appContext, authMetaInfo, authState)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun auth(context: Context, accessToken: String, authMetaInfo: VkAuthMetaInfo): Observable<AuthResult> {
        val appContext = context.applicationContext
        // Only the after-auth routine is applied; the error handler for
        // `NeedCheckSilentTokenException` is not used here.
        return superappApi.auth.authByAccessToken(accessToken)
            .applyAfterAuth(appContext, authMetaInfo)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authByOauth(appContext: Context, data: OAuthResult.SuccessAuthCode, authMetaInfo: VkAuthMetaInfo): Observable<AuthResult> {
        // With no code verifier the stream fails at once with `UnknownException` and no request is
        // sent.
        val codeVerifier = data.codeVerifier
                ?: return Observable.error(AuthException.UnknownException())

        // The request gets the OAuth host, app id, verifier, auth code and redirect URL. Its
        // result feeds the same after-auth routine as the other entries.
        return AuthGetAccessToken(
                SuperappApiCore.oauthHost,
                SuperappApiCore.apiAppId,
                codeVerifier,
                data.authCode,
                data.redirectUrl
            )
            .toBgObservable(SuperappApiCore.apiManager)
            .applyAfterAuth(appContext, authMetaInfo)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller's auth target is always replaced by an EDU target with its flag set to true. The
     * bridge's app context is used because no context is passed in.
     */
    fun eduAuth(silentInfo: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY, authPayload: AuthPayload? = null): Observable<AuthResult> {
        return authBySilentTokenWithoutCheck(
            appContext = AuthLibBridge.appContext,
            user = silentInfo,
            authMetaInfo = authMetaInfo.copy(authTarget = AuthTarget(AccountProfileType.EDU, true)),
            authPayload = authPayload
        )
    }

    fun authLite(
        authResult: AuthResult,
        prevUserId: UserId = superappAuth.getAuth().userId,
        authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
    ): Observable<AuthResult> {
        // Skips user-store saving, login tracking and trusted-hash storage. It only runs
        // `afterSuccessAuth` and sends account-switch analytics.
        return Observable.just(authResult).liteAuthFlow(authMetaInfo, prevUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * No after-auth routine runs. `singleOrError` makes the stream fail if the request emits no
     * item or more than one.
     */
    fun eduGetAccessTokenByExchangeToken(exchangeToken: String, userId: UserId): Observable<AuthResult> {
        return AuthByExchangeToken(
                SuperappApiCore.oauthHost,
                userId,
                exchangeToken,
                SuperappApiCore.apiAppId,
                AuthByExchangeToken.Initiator.ADD_EDU_PROFILE
            )
            .toUiObservable(SuperappApiCore.apiManager)
            .singleOrError()
            .toObservable()
    }

    /**
     * `afterSuccessAuth` supplies exchange login data, which is written into both stores
     * concurrently. `Completable.merge` fails if either store write fails.
     */
    private fun loadFromNetworkAndSaveUsers(context: Context, authResult: AuthResult): Completable {
        return AuthLibBridge.signUpModel
            .afterSuccessAuth(authResult)
            .flatMapCompletable { exchangeLoginData ->
                val mainUsersStore = AuthLibBridge.usersStore
                // May be null; `saveVkAuthExchangeLoginData` then completes without doing
                // anything.
                val multiAccountUsersStore = AuthLibBridge.multiAccountUsersProvider
                val saveCompletions = listOf(
                    saveVkAuthExchangeLoginData(mainUsersStore, context, exchangeLoginData, authResult),
                    saveVkAuthExchangeLoginData(multiAccountUsersStore, context, exchangeLoginData, authResult)
                )
                Completable.merge(saveCompletions)
                    .subscribeOn(Schedulers.io())
            }
    }


    private fun saveVkAuthExchangeLoginData(userStore: UsersStore?, context: Context, data: VkAuthExchangeLoginData, authResult: AuthResult): Completable {
        // The `INVALID` sentinel and a missing store both mean there is nothing to persist.
        if (userStore == null || data == VkAuthExchangeLoginData.INVALID) {
            return Completable.complete()
        }
        val auth = authResult
        val profile = data
        // Each additional account becomes a non-current entry (`false`). The logged-in user is
        // appended last as the current entry (`true`), keyed by `authResult.uid`. Unknown
        // profile-type codes fall back to `NORMAL`. For example, two additional items yield three
        // save tasks.
        val userSavings = data.additionalDataItems
            .asSequence()
            .map { exchange ->
                UsersStore.UserEntry(
                    exchange.userId,
                    exchange.name,
                    exchange.avatar,
                    exchange.exchangeToken,
                    false,
                    AccountProfileType.findByCode(exchange.profileType.code) ?: AccountProfileType.NORMAL
                )
            }
            .plus(
                UsersStore.UserEntry(
                    auth.uid,
                    profile.name,
                    profile.avatar,
                    profile.exchangeToken,
                    true,
                    AccountProfileType.findByCode(profile.profileType.code) ?: AccountProfileType.NORMAL
                )
            )
            .map { user ->
                Single.fromCallable {
                    // `save` runs blocking inside the callable; each task subscribes on io, so
                    // writes can finish in any order.
                    userStore.save(context, user)
                    user
                }
                    .subscribeOn(Schedulers.io())
            }
            .toList()
        // Entries are collected in completion order, not in the order built above, before the
        // extra token-info step runs.
        return Single.merge(userSavings)
            .subscribeOn(Schedulers.io())
            .collectInto(ArrayList<UsersStore.UserEntry>()) { list, user -> list.add(user) }
            .flatMapCompletable { users ->
                Completable.fromCallable {
                    // This callable returns as soon as the token-info request is subscribed, so
                    // the returned `Completable` does not wait for it. Failures in that request
                    // are only logged.
                    saveAdditionalUserInfo(
                        context = context,
                        usersStore = userStore,
                        currentUserId = authResult.uid,
                        additionalUsers = users
                    )
                }
            }
    }

    private fun saveAdditionalUserInfo(context: Context, usersStore: UsersStore, currentUserId: UserId, additionalUsers: List<UsersStore.UserEntry>) {
        // Tokens are taken once per distinct `userId`, including the current user's own entry.
        val additionalExchangeTokens = additionalUsers.distinctBy { it.userId }.map { it.exchangeToken }
        ExchangeTokenInfoHelper.getExchangeTokenInfo(additionalExchangeTokens)
            .subscribe(
                {
                    // Once the token-info request succeeds, every entry except the current user's
                    // is saved again; the loaded info itself is not read here.
                    additionalUsers
                        .filter { it.userId != currentUserId }
                        .forEach { usersStore.save(context, it) }
                },
                { VKCLogger.e("Failed to load exchange token info", it) }
            )
    }

    /**
     * `handleNeedSilentAuthException` passes `false` so the outer chain's `applyAfterAuth` handles
     * the recovered result without running the routine twice. With `false`, no main-thread switch
     * is added either.
     */
    fun authBySilentTokenWithoutCheck(
        appContext: Context,
        user: SilentAuthInfo,
        authMetaInfo: VkAuthMetaInfo,
        makeAfterAuthRoutine: Boolean = true,
        authPayload: AuthPayload? = null
    ): Observable<AuthResult> {
        // Read at call time; a null exchanger is turned into an error result inside
        // `exchangeSilentToken`.
        val silentTokenExchanger = AuthLibBridge.silentTokenExchanger
        var resultObservable = Observable.fromCallable {
            exchangeSilentToken(
                authMetaInfo = authMetaInfo,
                user = user,
                silentTokenExchanger = silentTokenExchanger,
                appContext = appContext
            )
        }.subscribeOn(Schedulers.io())

        if (makeAfterAuthRoutine) {
            resultObservable = resultObservable.applyAfterAuth(appContext, authMetaInfo, authPayload = authPayload)
                .observeOn(AndroidSchedulers.mainThread())
        }
        return resultObservable
    }

    private fun exchangeSilentToken(
        authMetaInfo: VkAuthMetaInfo,
        user: SilentAuthInfo,
        silentTokenExchanger: VkSilentTokenExchanger?,
        appContext: Context
    ): AuthResult {
        val result = try {
            // Reading the metadata may throw, so the read is wrapped. `ADDITIONAL_OAUTH` from the
            // metadata wins over the meta-info source. For example, metadata `ADDITIONAL_OAUTH`
            // with meta-info `FAST_LOGIN` gives `ADDITIONAL_OAUTH`, and no source at all gives
            // `INTERNAL`.
            val metadata = runCatching { AuthLib.signUpDataHolder.metadata }.getOrNull()
            val metadataSource = metadata?.silentAuthSource
            val silentAuthSource = if (metadataSource == SilentAuthSource.ADDITIONAL_OAUTH) {
                SilentAuthSource.ADDITIONAL_OAUTH
            } else {
                authMetaInfo.authSource ?: SilentAuthSource.INTERNAL
            }

            RegistrationFunnelsTracker.onExchangeSilentToken(
                silentToken = user.token,
                silentTokenUuid = user.uuid,
                silentTokenType = when (silentAuthSource) {
                    SilentAuthSource.FAST_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
                    SilentAuthSource.SILENT_LOGIN -> SchemeStatSak.TypeRegistrationItem.EventType.FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION
                    SilentAuthSource.REGISTRATION -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_REGISTRATION
                    else -> SchemeStatSak.TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
                }
            )
            // A host that set no exchanger gets the same error result as a failed exchange.
            checkNotNull(silentTokenExchanger) { "silent token exchanger is not set" }
                .exchangeSilentToken(
                    user = user,
                    modifiedUser = authMetaInfo.modifiedUser,
                    source = silentAuthSource
                )
        } catch (e: Throwable) {
            // Any throwable, whether from the tracker, the missing exchanger or the exchange
            // itself, becomes an `Error` result with `isInvalid = true`. It is then rethrown as
            // `ExchangeSilentTokenException` below.
            VKCLogger.e("Exception during silent-token exchange", e)
            VkSilentTokenExchanger.Result.Error(
                cause = e,
                errorMessage = appContext.getString(R.string.vk_auth_silent_token_exchange_error_dialog_description),
                isInvalid = true
            )
        }

        return when (result) {
            is VkSilentTokenExchanger.Result.Success -> {
                // A `Success` with a uid of zero or below is still a failure. For example, uid 0
                // throws with message "Wrong user id (0)!" and `silentTokenWasUsed = true`.
                if (result.uid <= 0) {
                    throw AuthException.ExchangeSilentTokenException(
                        silentTokenWasUsed = true,
                        dialogTitle = R.string.vk_auth_silent_token_exchange_error_dialog_title,
                        dialogMessage = "Wrong user id (${result.uid})!",
                        origin = null
                    )
                }
                AuthResult(
                    result.accessToken,
                    null,
                    result.uid.toUserId()
                )
            }
            is VkSilentTokenExchanger.Result.Error -> {
                // Uses the exchanger's own message when it has one, otherwise the localized dialog
                // description, and keeps the original cause as `origin`.
                throw AuthException.ExchangeSilentTokenException(
                    silentTokenWasUsed = result.silentTokenWasUsed,
                    dialogTitle = R.string.vk_auth_silent_token_exchange_error_dialog_title,
                    dialogMessage = result.message ?: appContext.getString(R.string.vk_auth_silent_token_exchange_error_dialog_description),
                    origin = result.cause
                )
            }
        }
    }

    /**
     * Only `NeedCheckSilentTokenException` is recovered, by running the check with the state and
     * answer carried in the error. A missing silent token or uuid is sent as an empty string, and
     * every other error passes through unchanged.
     */
    fun Observable<AuthResult>.checkSilentToken(): Observable<AuthResult> = onErrorResumeNext { error ->
        if (error is AuthException.NeedCheckSilentTokenException) {
            superappApi.auth.checkSilentToken(
                authState = error.authState,
                silentToken = error.authAnswer.silentToken.orEmpty(),
                uuid = error.authAnswer.silentTokenUuid.orEmpty(),
                sid = error.authAnswer.sid
            )
                .map { authResult -> authResult }
        } else {
            Observable.error(error)
        }
    }

    /**
     * `prevUid` is read when the chain is built, before the new login is stored, so completion
     * analytics receives the account that was active before.
     */
    private fun Observable<AuthResult>.applyAfterAuth(
        context: Context,
        authMetaInfo: VkAuthMetaInfo,
        authState: VkAuthState? = null,
        authPayload: AuthPayload? = null
    ): Observable<AuthResult> {
        val trustedHashProvider = AuthLibBridge.trustedHashProvider
        val prevUid = superappAuth.getAuth().userId
        return this
            .handleNeedSilentAuthException(authMetaInfo)
            .flatMap<AuthResult> { result ->
                val authTarget = authMetaInfo.authTarget.copy(
                    isFastLoginOrSilentLogin = authMetaInfo.authSource == SilentAuthSource.FAST_LOGIN ||
                        authMetaInfo.authSource == SilentAuthSource.SILENT_LOGIN
                )
                // Fall back to the sign-up metadata when the result carries none
                val metadata = result.metadata ?: try {
                    AuthLib.signUpDataHolder.metadata
                } catch (e: Throwable) {
                    null
                }
                // `payload` is always overwritten, so a result's own payload becomes null when no
                // `authPayload` was passed.
                val updatedResult = result.copy(payload = authPayload, target = authTarget, metadata = metadata)
                val uid = updatedResult.uid
                val analyticsDelegate = AuthAnalyticsCompletedDelegate(
                    metaInfo = authMetaInfo,
                    authResult = updatedResult,
                    isAccountSwitch = false
                )
                // The auth-completed event fires before saving starts. The completed event fires
                // only after both stores are written. If any of the three parallel tasks fails, no
                // result is emitted and the error goes downstream.
                analyticsDelegate.sendAuthCompleted(uid)
                Completable.merge(
                    listOf(
                        loadFromNetworkAndSaveUsers(context, updatedResult)
                            .doOnComplete { analyticsDelegate.sendCompleted(prevUid, updatedResult.uid) },
                        Completable.fromAction { trackAnalytics(updatedResult) }.subscribeOn(Schedulers.io()),
                        Completable.fromAction { saveTrustedHash(updatedResult, authState, trustedHashProvider) }.subscribeOn(Schedulers.io())
                    )
                ).andThen(Observable.just(updatedResult))
            }
    }

    /**
     * Emits `authResult` once for each item `afterSuccessAuth` emits, discarding the exchange
     * login data, so nothing is saved to the user stores.
     */
    private fun Observable<AuthResult>.liteAuthFlow(authMetaInfo: VkAuthMetaInfo, prevUserId: UserId): Observable<AuthResult> {
        return this
            .flatMap { authResult ->
                AuthLibBridge.signUpModel.afterSuccessAuth(authResult)
                    .doOnComplete { sendLiteAnalytics(authMetaInfo, authResult, prevUserId) }
                    .map { authResult }
            }
    }

    /**
     * Marked as an account switch, unlike the delegate built in `applyAfterAuth`.
     */
    private fun sendLiteAnalytics(authMetaInfo: VkAuthMetaInfo, authResult: AuthResult, prevUserId: UserId) {
        val analyticsDelegate = AuthAnalyticsCompletedDelegate(
            metaInfo = authMetaInfo,
            authResult = authResult,
            isAccountSwitch = true
        )
        analyticsDelegate.sendCompleted(prevUserId, authResult.uid)
    }

    private fun saveTrustedHash(authResult: AuthResult, authState: VkAuthState?, trustedHashProvider: TrustedHashProvider?) {
        val trustedHash = authResult.trustedHash
        // Saves only when the hash is non-blank, an auth state was given, and a provider is set.
        // Only the two `VkAuthState` overloads of `auth` pass a state.
        if (!trustedHash.isNullOrBlank() && authState != null && trustedHashProvider != null) {
            trustedHashProvider.save(authResult.uid, trustedHash)
        }
    }

    private fun trackAnalytics(authResult: AuthResult) {
        // Analytics params are switched to the new uid before the login is tracked, so the login
        // event is tied to that user.
        superappAnalytics.updateParams(SuperappAnalyticsBridge.Params.withId(authResult.uid))
        superappAnalytics.trackLogin(authResult.uid)
    }

    /**
     * A `NeedSilentAuthException` is turned into a silent-token exchange. The external OAuth
     * service name is attached when one is set, and any other error passes through.
     */
    fun Observable<AuthResult>.handleNeedSilentAuthException(authMetaInfo: VkAuthMetaInfo): Observable<AuthResult> = onErrorResumeNext { error ->
        if (error is AuthException.NeedSilentAuthException) {
            val silentAuthInfo = SilentAuthInfoUtils.createSilentAuthInfo(
                error.silentToken,
                error.silentTokenUuid,
                error.silentTokenTimeout,
                authMetaInfo.externalOauthService?.serviceName
            )
            val user = silentAuthInfo
            authBySilentTokenWithoutCheck(
                appContext = AuthLibBridge.appContext,
                user = user,
                authMetaInfo = authMetaInfo,
                makeAfterAuthRoutine = false
            )
                .map { authResult -> authResult }
        } else {
            Observable.error(error)
        }
    }
}
