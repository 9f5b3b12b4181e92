/*
 * Keeps one configuration, set by init, and serves the rest of the auth library's settings, token,
 * login state and user actions from it. Token reads start from the VK SDK's stored token and pass
 * through a sync manager that reconciles it with the account-manager repository. Token writes and
 * logout update three stores in turn: the API manager's in-memory credentials, the VK storage and
 * the account repository, with repository writes moved to a low-priority executor. init must run
 * before any other member, because every getter reads the lateinit config; it also wires the
 * bridge, statistics and background warm-ups. Callbacks live in AuthLib, and this object reaches
 * only those that are VkClientAuthCallback.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.cached
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.VkAuthSyncManager
import com.vk.auth.api.handlers.VKAuthValidationHandler
import com.vk.auth.changepassword.VkChangePasswordProxyActivity
import com.vk.auth.changepassword.VkChangePasswordResult
import com.vk.auth.changepassword.changePasswordRxBus
import com.vk.auth.countries.CountriesHelper
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.credentials.VkGoogleCredentialsManager
import com.vk.auth.encryptedprefs.VkEncryptedKeyValueStorage
import com.vk.auth.exchangetoken.ExchangeTokenHelper
import com.vk.auth.exchangetoken.ExchangeTokenRepositoryImpl
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.oauth.OAuthSilentInfoProviderFactory
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.checkaccess.PasswordCheckBottomSheetFragment
import com.vk.auth.ui.checkaccess.PasswordCheckInitStructure
import com.vk.auth.ui.password.accesscheck.PasswordCheckFragment
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkMailUtils
import com.vk.auth.utils.VkPassportHelper
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.verification.libverify.DefaultLogReceiver
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.core.extensions.addTo
import com.vk.core.extensions.setQp
import com.vk.core.extensions.startActivityWithNewTaskFlag
import com.vk.core.extensions.subscribeSuccess
import com.vk.core.preference.Preference
import com.vk.core.util.DeviceIdProvider
import com.vk.core.util.LangUtils
import com.vk.core.util.PackageInfoProvider
import com.vk.core.utils.newtork.NetworkManager
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.isUserId
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.stat.Stat
import com.vk.stat.sak.SakEventFilter
import com.vk.stat.sak.SakEventGenerator
import com.vk.stat.utils.CompositeEventFilter
import com.vk.stat.utils.CompositeEventGenerator
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.Platform
import com.vk.stat.utils.VkEventGenerator
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.bridges.LogoutReason
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.sessionmanagment.impl.SessionManagementImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import ru.pelraro.libverify.api.VerificationFactory
import java.util.concurrent.TimeUnit

object VkClientAuthLib {
    /**
     * Written by init and read from background executors, so the reference is volatile; touching
     * it before init throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var config: VkClientAuthLibConfig

    /**
     * These getters read through config on every access, so they reflect whichever configuration
     * init stored last.
     */
    internal val apiConfig get() = config.apiConfig
    internal val appContext get() = config.appContext
    internal val vkSilentAuthInfoProvider get() = config.cachedSilentAuthInfoProvider
    internal val authModel get() = config.authModel
    internal val clientStorage get() = config.clientStorage
    internal val fastLoginUsersModifier get() = config.fastLoginUsersModifier
    internal val authUiManager get() = config.authUiManager
    internal val externalServiceAuthMethod get() = config.externalServiceAuthMethod
    internal val signUpScreensOrder get() = config.signUpScreensOrder
    internal val sslPinningEnabled get() = config.enableSslPinning
    internal val isNeedCookiesForService get() = config.isNeedCookiesForService
    internal val statInstantSend get() = config.statInstantSend
    /**
     * A null host in the config falls back to the SDK's default static domain.
     */
    internal val vkUiHost get() = config.vkUiHost ?: VKApiConfig.DEFAULT_STATIC_DOMAIN
    internal val libverifyControllerProvider get() = config.libverifyControllerProvider
    internal val superappTokenManager get() = config.superappTokenManager
    internal val oauthManager get() = config.oauthManager

    /**
     * Объект данных с реквизитами операторов
     * */
    val legalInfo get() = config.clientLegalInfo

    /**
     * URL на паспорт для аутентифицированного VK ID-пользователя
     */
    val passportUrl: String get() = VkPassportHelper.getPassportUrl(vkUiHost)

    /**
     * Доступное количество сервисов для silent авторизации
     */
    @WorkerThread
    fun getUsersCountFromAuthProviders(): Int {
        // Counts the infos returned by the provider's `original` member, not by the cached wrapper
        // itself; the call can block, hence the worker-thread annotation.
        return vkSilentAuthInfoProvider.original.getSilentAuthInfos().size
    }

    /**
     * Возвращает информацию об авторизации
     */
    val accessToken: VKAccessToken?
        get() {
            // Each read redoes this work: it wraps the VK-stored token, if any, in a one-element
            // list with ordinal 0, lets the sync manager reconcile it with the account repository,
            // and returns the first result, or null if that comes back empty.
            val accessToken = VK.getAccessToken()
            return authSyncManager.syncAndGetActualAuth(
                accessToken?.let {
                    // Without a stored profile the username falls back to the numeric id, so user
                    // id 12345 becomes "12345".
                    val fullName = profileInfo?.fullName ?: accessToken.userId.value.toString()
                    VkAuthSyncManager.AuthDataInternal(
                        userId = accessToken.userId,
                        accessToken = accessToken.accessToken,
                        secret = accessToken.secret,
                        username = fullName,
                        expiresInSec = accessToken.expiresInSec,
                        createdMs = accessToken.createdMs,
                        trustedHash = AuthLibBridge.trustedHashProvider?.get(),
                        ordinal = 0
                    )
                }?.let { listOf(it) }.orEmpty(),
                SuperappApiCore.executorProvider.lowPriorityExecutor
            ).firstOrNull()
        }

    /**
     * False both when no token is returned and when the token reports itself invalid.
     */
    fun isLoggedIn(): Boolean = accessToken?.isValid == true

    /**
     * UserId.DEFAULT stands for the logged-out state here and in logout.
     */
    fun getUserId(): UserId = accessToken?.userId ?: UserId.DEFAULT

    val profileInfo: ProfileShortInfo? get() = clientStorage.getProfileInfo()

    fun getAppId(): Int = apiConfig.appId

    /**
     * With withLang the app language is added as the "lang" query parameter; otherwise the URI is
     * returned as parsed.
     */
    fun getVkConnectPrivacyUrl(withLang: Boolean = false): Uri {
        val uri = Uri.parse(AuthLibBridge.VK_CONNECT_PRIVACY_URL)
        return if (withLang) uri.setQp("lang", LangUtils.getAppLanguage()) else uri
    }

    fun getVkConnectTermsUrl(withLang: Boolean = false): Uri {
        val uri = Uri.parse(AuthLibBridge.VK_CONNECT_TERMS_URL)
        return if (withLang) uri.setQp("lang", LangUtils.getAppLanguage()) else uri
    }

    /**
     * Builds the API config: validation goes through two decorators around
     * VKAuthValidationHandler, the device id and app version are computed lazily on first use, API
     * logging is off, and storage is the encrypted key-value store behind a cache.
     */
    fun createDefaultVkApiConfig(context: Context): VKApiConfig {
        val appContext = context.applicationContext
        // The language is read once here, so the langProvider lambda keeps returning it even if
        // the device language changes later.
        val deviceLang = AuthUtils.getDeviceLang()
        return VKApiConfig(
            context = appContext,
            appId = VK.getAppId(appContext),
            validationHandler = VkSDKValidationHandlerDecorator(
                VkAuthValidationHandlerDecorator(VKAuthValidationHandler(appContext))
            ),
            deviceId = lazy { DeviceIdProvider.getDeviceId(context) },
            version = "5.220",
            logger = DefaultApiLogger(lazy { Logger.LogLevel.NONE }, "VKSdkApi"),
            langProvider = { deviceLang },
            keyValueStorage = VkEncryptedKeyValueStorage(appContext).cached(),
            httpApiHostProvider = { VKApiConfig.DEFAULT_API_DOMAIN },
            appVersion = lazy { PackageInfoProvider.getAppVersionCode(context).toString() }
        )
    }

    /**
     * Rewrites the account-repository record of the token's user with the new credential values.
     * It keeps that user's exchange token by looking it up by id, and resets trustedHash to null
     * and the ordinal to 0. It does nothing when the repository is null. updateAccessToken calls
     * it on a background executor.
     */
    private fun updateAccountData(
        silentToken: VKAccessToken,
        profileInfo: ProfileShortInfo,
        accessToken: String,
        secret: String?,
        expiresInSec: Int,
        createdMs: Long
    ) {
        val exchangeTokenHelper = ExchangeTokenHelper(
            accountManagerRepository = authModel.accountManagerRepository,
            exchangeTokenProvider = AuthLibBridge.exchangeTokenRepository
        )
        authModel.accountManagerRepository?.updateData(
            data = AccountManagerData(
                uid = silentToken.userId,
                username = profileInfo.fullName.orEmpty(),
                accessToken = accessToken,
                secret = secret,
                expiresInSec = expiresInSec,
                trustedHash = null,
                createdMs = createdMs,
                0,
                exchangeToken = exchangeTokenHelper.getExchangeTokenById(silentToken.userId)
            )
        )
    }

    /**
     * Like updateAccountData, but takes every credential from the given token and stores the
     * record under the passed userId, so that updateUserId can re-key the account.
     */
    private fun updateAccountDataForUser(
        profileInfo: ProfileShortInfo,
        silentToken: VKAccessToken,
        userId: UserId
    ) {
        val exchangeTokenHelper = ExchangeTokenHelper(
            accountManagerRepository = authModel.accountManagerRepository,
            exchangeTokenProvider = AuthLibBridge.exchangeTokenRepository
        )
        authModel.accountManagerRepository?.updateData(
            data = AccountManagerData(
                uid = userId,
                username = profileInfo.fullName.orEmpty(),
                accessToken = silentToken.accessToken,
                secret = silentToken.secret,
                expiresInSec = silentToken.expiresInSec,
                trustedHash = null,
                createdMs = silentToken.createdMs,
                0,
                exchangeToken = exchangeTokenHelper.getExchangeTokenById(userId)
            )
        )
    }

    /**
     * Used only when the config supplies no rx error handler; it logs the error.
     */
    private val defaultRxErrorHandler: Consumer<Throwable> by lazy {
        Consumer<Throwable> { VKCLogger.e(it) }
    }
    /**
     * Built on first token read from the repository of the first config; because it is lazy, a
     * later init with another repository does not replace it.
     */
    private val authSyncManager: VkAuthSyncManager by lazy {
        AccountManagerFactory().syncManager(authModel.accountManagerRepository)
    }

    /**
     * Returns a credentials manager only when the config enables it; AuthLibBridge receives it
     * through a factory lambda.
     */
    private fun getCredentialsManagerProvider(config: VkClientAuthLibConfig): VkCredentialsManager? =
        if (config.credentialsManagerEnabled) VkGoogleCredentialsManager(config.appContext) else null

    /**
     * Each read asks the provider for a new controller; it is null when libverify is off or no
     * provider is configured.
     */
    internal val libverifyController: LibverifyController?
        get() = if (authModel.getLibverifyInfo().useLibverify) {
            libverifyControllerProvider?.createLibverifyController(
                appContext,
                authModel.getLibverifyInfo().authService
            )
        } else {
            null
        }

    @WorkerThread
    internal fun checkUserId(accessToken: VKAccessToken) {
        // Runs only for a non-empty token whose userId fails isUserId. The empty list asks for the
        // short info of the current token's user, and the first returned user's id replaces the
        // stored one. Errors are only logged, and the subscription is not kept.
        if (accessToken.accessToken.isNotEmpty() && !accessToken.userId.isUserId()) {
            superappApi.users.sendGetUsersShortInfo(emptyList())
                .observeOn(SuperappBrowserCore.computationScheduler)
                .subscribe(
                    { users -> users.firstOrNull()?.let { updateUserId(it.id) } },
                    { VKCLogger.e(it) }
                )
        }
    }

    @WorkerThread
    internal fun updateUserId(userId: UserId) {
        // Needs both a token and a stored profile; if either is missing, nothing is changed. The
        // token is saved again under the new id with its other fields unchanged.
        val apiConfig = accessToken
        val profileInfo = profileInfo
        if (apiConfig != null && profileInfo != null) {
            VK.saveAccessToken(
                userId = userId,
                accessToken = apiConfig.accessToken,
                secret = apiConfig.secret,
                expiresInSec = apiConfig.expiresInSec,
                createdMs = apiConfig.createdMs
            )
            // The account-repository write runs on the low-priority executor, so it may finish
            // after this method returns.
            SuperappApiCore.executorProvider.lowPriorityExecutor.execute {
                updateAccountDataForUser(
                    silentToken = apiConfig,
                    profileInfo = profileInfo,
                    userId = userId
                )
            }
        }
    }

    /**
     * AuthLib holds every kind of auth callback; only VkClientAuthCallback instances receive the
     * action.
     */
    internal fun forEachClientCallback(action: (VkClientAuthCallback) -> Unit) {
        AuthLib.forEachCallback { callback ->
            if (callback is VkClientAuthCallback) action(callback)
        }
    }

    /**
     * Сохранение даннных
     */
    fun updateAccessToken(
        accessToken: String,
        secret: String? = null,
        expiresInSec: Int = 0,
        createdMs: Long = System.currentTimeMillis()
    ) {
        // Works only when a token and a profile already exist; otherwise the call is ignored. The
        // user id is kept from the old token. The in-memory API credentials change first, so later
        // requests use the new token, and then the VK storage. The account repository follows
        // asynchronously.
        val oldToken = this.accessToken
        val profileInfo = profileInfo
        if (oldToken != null && profileInfo != null) {
            SuperappApiCore.apiManager.setCredentials(
                listOf(
                    VKApiCredentials(
                        accessToken = accessToken,
                        secret = secret,
                        expiresInSec = expiresInSec,
                        createdMs = createdMs,
                        userId = oldToken.userId
                    )
                )
            )
            VK.saveAccessToken(oldToken.userId, accessToken, secret, expiresInSec, createdMs)
            SuperappApiCore.executorProvider.lowPriorityExecutor.execute {
                updateAccountData(oldToken, profileInfo, accessToken, secret, expiresInSec, createdMs)
            }
        }
    }

    /**
     * Returns AuthLib's result; a VkClientAuthCallback added here also receives the client-only
     * events sent through forEachClientCallback.
     */
    fun addAuthCallback(callback: VkClientAuthCallback): Boolean {
        return AuthLib.addAuthCallback(callback)
    }

    /**
     * Удаление листенера
     */
    fun removeAuthCallback(callback: VkClientAuthCallback): Boolean {
        return AuthLib.removeAuthCallback(callback)
    }

    /**
     * Stored in RegistrationStatParamsFactory and used there for registration statistics.
     */
    fun setFlowSource(flowSource: String?) {
        RegistrationStatParamsFactory.setFlowSource(flowSource)
    }

    @Deprecated("Deprecated")
    fun saveAccessToken(userId: UserId, accessToken: String, secret: String?) {
        // Stores the credentials with zero expiry and zero creation time in memory and in the VK
        // storage, then reloads the profile without a callback.
        SuperappApiCore.apiManager.setCredentials(
            listOf(
                VKApiCredentials(
                    accessToken = accessToken,
                    secret = secret,
                    expiresInSec = 0,
                    createdMs = 0,
                    userId = userId
                )
            )
        )
        VK.saveAccessToken(userId, accessToken, secret, 0, 0L)
        updateUserInfo(null)
    }

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun logout(listener: LogoutListener? = null, reason: LogoutReason = LogoutReason.USER): Boolean {
        // Captures the token before anything is cleared, so performLogout still knows whose
        // account to remove.
        VKCLogger.d("logout with reason=$reason")
        listener?.onLogoutStarted()
        val data = accessToken
        val token = data?.accessToken
        // A server call is made only for a non-blank token when the session is not already dead.
        // For example, reason USER with token "abc" calls the server and returns true, while
        // AT_EXPIRED cleans up locally and returns false.
        val isNeedServerLogout = !token.isNullOrBlank()
            && reason != LogoutReason.AT_EXPIRED
            && reason != LogoutReason.USER_DEACTIVATED
            && reason != LogoutReason.USER_BANNED
        if (isNeedServerLogout) {
            // doOnTerminate runs the local cleanup after both success and error of the server
            // call, so a failed request still logs the user out locally.
            authModel.logout().doOnTerminate {
                performLogout(listener, reason, data)
            }.subscribe({ }, { VKCLogger.e(it) })
        } else {
            performLogout(listener, reason, data)
        }
        // The result tells whether a server request was started, not whether logout has finished.
        return isNeedServerLogout
    }

    /**
     * Local logout in a fixed order: stored token, account record, in-memory credentials and
     * profile, credentials sign-out, libverify, then the listener and the callbacks. With a server
     * call this runs on the thread where the logout stream terminates; the callbacks are always
     * moved to the UI thread.
     */
    private fun performLogout(
        listener: LogoutListener?,
        reason: LogoutReason,
        data: VKAccessToken?
    ) {
        val userId = data?.userId ?: UserId.DEFAULT
        // Drops the stored token; the in-memory credentials are reset just below.
        VK.logout()
        // With no captured token this clears the account of UserId.DEFAULT.
        authModel.accountManagerRepository?.clearAccount(userId)
        try {
            // Replaces the API credentials with a single empty credential under the default user;
            // any error here or while clearing the profile is swallowed, so the steps after still
            // run.
            SuperappApiCore.apiManager.setCredentials(
                listOf(
                    VKApiCredentials(
                        accessToken = "",
                        secret = null,
                        expiresInSec = 0,
                        createdMs = 0,
                        userId = UserId.DEFAULT
                    )
                )
            )
            clientStorage.saveProfileInfo(null)
        } catch (ignore: Throwable) {
        }
        AuthLibBridge.credentialsManager?.createSignOutHandler()?.signOut()
        // The getter builds a new controller, so onLogout goes to that instance.
        libverifyController?.onLogout()
        listener?.onLogoutCompleted()
        ThreadUtils.runUiThread {
            forEachClientCallback { it.onLogout(reason) }
        }
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(callback: VKApiCallback<in ProfileShortInfo>?) {
        // A failure reaches the callback wrapped in Exception; with a null callback the result is
        // dropped, and the subscription is not kept.
        authModel.loadUserInfo()
            .subscribe({ callback?.success(it) }, { callback?.fail(Exception(it)) })
    }

    internal fun updateProvidersAmount() {
        // Counts the services returned by getSilentAuthServices(false) and reports that number to
        // the registration funnel tracker.
        val silentAuthServices: List<ComponentName> =
            vkSilentAuthInfoProvider.servicesProvider.getSilentAuthServices(false)
        RegistrationFunnelsTracker.onAuthProvidersReceived(silentAuthServices.size)
    }

    fun changePassword(context: FragmentActivity, onSuccess: () -> Unit, onError: (VkChangePasswordResult.Error) -> Unit) {
        // A logged-out user gets NotAuthorized right away, and no activity is started.
        if (!isLoggedIn()) {
            onError.invoke(VkChangePasswordResult.Error.NotAuthorized)
            return
        }

        // The proxy activity receives the current user id as a long extra.
        val intent = Intent(context, VkChangePasswordProxyActivity::class.java)
            .putExtra("service_vk_id", getUserId().value)
        context.startActivity(intent)

        // Declared before the subscription so that the lambda can dispose it: only the first bus
        // event is handled, and every result that is not an Error counts as success.
        var disposable: Disposable? = null
        disposable = changePasswordRxBus.events.subscribeSuccess { result ->
            when (result) {
                is VkChangePasswordResult.Error -> onError(result)
                else -> onSuccess()
            }
            disposable?.dispose()
        }
    }

    /**
     * Авторизоваться через классическую авторизацию с помощью OAuth.
     *
     * @param service - Отвечает за то, через какую соцсеть будет производиться авторизация
     */
    fun onLoginServiceClicked(service: VkOAuthService, args: Bundle? = null) {
        // Falls back to the client callbacks when there is no OAuth manager or when it does not
        // handle the service.
        if (oauthManager?.handleOAuthLogin(service, appContext, args) != true) {
            forEachClientCallback { it.onExternalServiceAuth(service) }
        }
    }

    /**
     * Провести авторизацию с помощью OAuth сервиса из аккаунта текущего пользователя
     * @param service - стороняя соцсеть, через которую будет производиться авторизация
     */
    fun startAdditionalOauthAuth(service: VkOAuthService) {
        // A logged-out call cancels on every AuthLib callback, not just the client ones.
        if (!isLoggedIn()) {
            VKCLogger.d("User is not logged in")
            AuthLib.forEachCallback { it.onAuthCancel() }
            return
        }
        // The manager gets no user callback; when it is absent or returns false, client callbacks
        // are told to run the external auth themselves.
        if (oauthManager?.handleAdditionalOAuthAuthLogin(
                oAuthService = service,
                context = appContext,
                userCallback = null
            ) == true
        ) {
            // oauth handled
        } else {
            forEachClientCallback {
                it.onAdditionalAccountExternalServiceAuth(service)
            }
        }
    }

    internal fun handleSilentOAuthLogin(silentAuthInfo: SilentAuthInfo): Boolean {
        VKCLogger.d("handleSilentOAuthLogin")
        // True only if a manager exists and reports that it handled the login.
        return oauthManager?.handleSilentOAuthLogin(appContext, silentAuthInfo) == true
    }

    /**
     * Проверить существуют ли данные для автоматической авторизации на устройстве
     */
    fun checkSilentUsersExist(
        externalServices: Collection<VkOAuthService>? = null,
        callback: ((exist: Boolean) -> Unit)? = null
    ): Disposable {
        // External services without a silent-info provider are dropped by mapNotNull. With no
        // external providers the callback fires once with the main provider's answer. With
        // external providers a false answer is suppressed and each true answer fires the callback.
        // For example, if the main provider and two external ones all find nobody, the callback
        // never fires; if one external provider finds a user, it fires once with true.
        VKCLogger.d("checkSilentUserExist, ${externalServices?.toString() ?: "[]"}")
        val silentAuthProviders = externalServices?.mapNotNull { service ->
            OAuthSilentInfoProviderFactory.get(service, appContext)
        }

        // reports the result when there are no external providers or some user exists
        val actualCallback: (Boolean) -> Unit = { isUsersExist ->
            if (isUsersExist || silentAuthProviders.isNullOrEmpty()) {
                callback?.invoke(isUsersExist)
            }
        }
        // The main cache gets a 5-second budget and each external one 2 seconds, all on the
        // computation executor; disposing the returned composite cancels every refresh.
        return CompositeDisposable().apply {
            vkSilentAuthInfoProvider
                .updateCache(TimeUnit.SECONDS.toMillis(5), SuperappBrowserCore.computationExecutor, actualCallback)
                .addTo(this)
            silentAuthProviders?.forEach { provider ->

                provider
                    .updateCache(TimeUnit.SECONDS.toMillis(2), SuperappBrowserCore.computationExecutor, actualCallback)
                    .addTo(this)
            }
        }
    }

    /**
     * Очищает кеш данных для автоматической авторизации пользователя
     */
    fun clearSilentUsersProviderCache(externalServices: Collection<VkOAuthService>? = null) {
        // Clears the main cache and, for any given services that map to a provider, their caches
        // too.
        vkSilentAuthInfoProvider.clearCache()
        externalServices?.mapNotNull { service ->
            OAuthSilentInfoProviderFactory.get(service, appContext)
        }?.forEach { provider ->
            provider.clearCache()
        }
    }

    /**
     * Does nothing when no libverify provider is configured.
     */
    fun clearLibverifyData() {
        libverifyControllerProvider?.clearLibverifyData(appContext)
    }

    fun init(config: VkClientAuthLibConfig) {
        // Must come first: every getter used in the rest of init, such as appContext and
        // authModel, reads this field.
        VkClientAuthLib.config = config
        // Read from the stored token when the API client is seeded below.
        val apiCredentials = lazy {
            listOfNotNull(
                accessToken?.let {
                    VKApiCredentials(it.accessToken, it.secret, it.expiresInSec, it.createdMs, it.userId)
                }
            )
        }
        // Supplies the session read, write and stats parts that are passed to the bridge below.
        val api = SessionManagementImpl().provideEmpty(context = config.appContext)
        // The exchange-token repository is built here, before the warm-up near the end of init
        // uses it.
        AuthLibBridge.init(
            commonConfig = VkConnectCommonConfig.Builder(config.appContext)
                .setClientInfo(config.authUiManager.uiInfo)
                .setSignUpModel(config.authModel)
                .setUiManager(config.authUiManager)
                .setUsersStore(config.usersStore)
                .setExchangeTokenRepository(
                    ExchangeTokenRepositoryImpl(
                        context = appContext,
                        accountManagerRepository = AccountManagerFactory().repository { config.appContext }
                    )
                )
                .setLibverifyControllerProvider(config.libverifyControllerProvider)
                .setAuthActivityClass(VkClientAuthActivity::class.java)
                .setSilentTokenExchanger(config.silentTokenExchanger)
                .setOkAppKeyProvider(config.okAppKeyProvider)
                .setOAuthManager(config.oauthManager)
                .setExtraValidationRouterFactory { activity -> VkExtraValidationRouter(activity) }
                .setLogsEnabled(config.enableLogs)
                .setCredentialsManagerProvider { getCredentialsManagerProvider(config) }
                .setSessionReadOnlyRepository(api.readOnlyRepository)
                .setSessionWriteOnlyRepository(api.writeOnlyRepository)
                .setSessionStatInteractor(api.statInteractor)
                .setPasskeyConfigured(config.isPasskeyConfigured)
                .build()
        )
        VK.initialize(config.appContext)
        // The lazy list is evaluated only now, after VK.initialize, so the accessToken read sees
        // the initialized VK storage; it holds zero or one credential.
        SuperappApiCore.apiManager.setCredentials(apiCredentials.value)
        // The handler is installed only when none is set; RxJavaPlugins throws if its plugins are
        // locked down, and that error is ignored.
        if (RxJavaPlugins.getErrorHandler() == null) {
            try {
                RxJavaPlugins.setErrorHandler(VkClientAuthLib.config.rxErrorHandler ?: defaultRxErrorHandler)
            } catch (ignored: Throwable) {
            }
        }
        RegistrationFunnelsTracker.init(appContext, null)
        val statEventConfig = VkClientAuthLib.config.statEventConfig
        // Public builds report only to the SAK platform; other builds add the platform named in
        // statEventConfig.
        val platforms = if (SuperappBrowserCore.isPublic) {
            listOf(Platform("SAK"))
        } else {
            listOf(Platform("SAK"), Platform(statEventConfig.eventPlatform))
        }
        // Holds one generator per platform and stays in step with the platform list above.
        val generatorsMap = buildMap<Platform, EventGenerator> {
            put(Platform("SAK"), SakEventGenerator())
            if (!SuperappBrowserCore.isPublic) {
                put(
                    key = Platform(statEventConfig.eventPlatform),
                    value = VkEventGenerator(statEventConfig.eventPlatform)
                )
            }
        }
        Stat.initialize(
            appContext = appContext,
            settings = Stat.Settings(
                generator = when (platforms.size) {
                    // One platform uses its generator directly; several are combined in platform
                    // order. A generator missing from the map is replaced by a SAK one.
                    1 -> generatorsMap[platforms.first()] ?: SakEventGenerator()
                    else -> CompositeEventGenerator(
                        *platforms.map { p -> generatorsMap[p] ?: SakEventGenerator() }.toTypedArray()
                    )
                },
                platforms = platforms,
                appIdProvider = { getAppId() },
                eventSender = statEventConfig.eventSender,
                userIdSupplier = { getUserId() }
            ).apply { if (statInstantSend) sendImmediate() },
            throwableLogger = { VKCLogger.e(it) }
        )
        // The filter follows the same public/non-public split as the platforms; non-public builds
        // apply the configured filter together with the SAK one.
        Stat.setEventFilter(
            eventFilter = when (SuperappBrowserCore.isPublic) {
                true -> SakEventFilter()
                false -> CompositeEventFilter(statEventConfig.eventFilter, SakEventFilter())
            }
        )
        val libverifyInfo = authModel.getLibverifyInfo()
        // Libverify debug mode and log receiving are switched on only when libverify is used and
        // its logging is enabled.
        if (libverifyInfo.useLibverify && libverifyInfo.loggingEnabled) {
            VerificationFactory.enableDebugMode()
            VerificationFactory.setLogReceiver(DefaultLogReceiver())
        }
        DeviceIdProvider.init(DeviceIdPrefs(config.appContext))
        CountriesHelper.addDebugCountry(config.addDebugCountry)

        NetworkManager.init(config.appContext)
        // The silent-auth provider is given the app id and API version from the API config.
        vkSilentAuthInfoProvider.setAppId(apiConfig.appId)
        vkSilentAuthInfoProvider.setApiVersion(apiConfig.version)

        // Every logout clears the silent-auth cache; each init call registers another instance of
        // this callback.
        addAuthCallback(object : VkClientAuthCallback {
            override fun onLogout(logoutReason: LogoutReason) {
                vkSilentAuthInfoProvider.clearCache()
            }
        })
        // Runs the user-id check on a worker, because reading the token touches encrypted storage.
        processAccessTokenAsync { checkUserId(it) }
        if (config.isVkMailApp) {
            VkMailUtils.initVkUiHandlers()
        }
        // Each of these tasks is queued on the computation executor and returns at once; when they
        // finish depends on that executor.
        warmUpExchangeTokenAsync()
        loadUserInfoAsync()
    }

    private fun processAccessTokenAsync(processor: (VKAccessToken) -> Unit) {
        SuperappBrowserCore.computationExecutor.execute {
            (apiConfig.keyValueStorage as? VkEncryptedKeyValueStorage)?.warmUp()
            accessToken?.let(processor)
        }
    }

    private fun loadUserInfoAsync() {
        SuperappBrowserCore.computationExecutor.execute {
            loadUserInfoIfNeeded()
        }
    }

    private fun loadUserInfoIfNeeded() {
        // Loads the profile only for a logged-in user with no stored profile; the emitted value is
        // ignored, so any saving depends on loadUserInfo itself.
        if (profileInfo == null && isLoggedIn()) {
            authModel.loadUserInfo().subscribeSuccess { }
        }
    }

    private fun warmUpExchangeTokenAsync() {
        SuperappBrowserCore.computationExecutor.execute {
            // Skipped when the bridge has no exchange-token repository.
            AuthLibBridge.exchangeTokenRepository
                ?.warmUp()
        }
    }

    /**
     * Открыть экран ввода пароля
     *
     * @param initStruct передаем с какой пометкой нужно открыть экран, какой пользователь просит предоставить доступ
     * @param fm надо для правильного добавления экрана в текущий бекстек
     */
    fun openCheckAccessScreen(
        initStruct: PasswordCheckInitStructure,
        fm: FragmentManager
    ) {
        // Fullscreen flows show PasswordCheckFragment, other flows the bottom sheet; both use the
        // same tag on the given manager.
        if (initStruct.isFullscreenFlow) {
            PasswordCheckFragment
                .getInstance(initStruct)
                .show(fm, "CheckPassword")
        } else {
            PasswordCheckBottomSheetFragment.getInstance(initStruct)
                .show(fm, "CheckPassword")
        }
    }

    /**
     * Открыть экран паспорта VK ID
     */
    @JvmOverloads
    fun openPassport(context: Context, accessToken: String? = null) {
        VKCLogger.d("open passport")
        // Starts the browser activity in a new task with single-top, so it can be launched from a
        // non-activity context; a null token is passed on into the passport args.
        context.startActivityWithNewTaskFlag(
            VkBrowserActivity.createIntent(
                context = context,
                fragmentClass = VkAuthBrowserFragment::class.java,
                args = VkAuthBrowserFragment.createArgsForPassport(accessToken, null, false)
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
    }

    /**
     * Удалить кеш авторизации в приложении VK
     *
     * @return true, если кеш удалили. false, если кеш не удалили, потому что это возможно сделали ранее.
     */
    fun clearBadAccessToken(context: Context): Boolean {
        // Runs at most once per install: a preference flag in the "__VK_SUPERAPP_KIT__" namespace
        // records that the clearing happened. The first call clears the token and returns true,
        // and later calls return false. Unlike logout it makes no server call, does no sign-out
        // and notifies no callbacks.
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        val badAccessTokenRemoved =
            Preference.getBoolean("__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", false)
        if (!badAccessTokenRemoved) {
            val currentUserId = getUserId()
            // Drops the stored token; the in-memory credentials are reset just below.
            VK.logout()
            authModel.accountManagerRepository?.clearAccount(currentUserId)
            try {
                SuperappApiCore.apiManager.setCredentials(
                    listOf(
                        VKApiCredentials(
                            accessToken = "",
                            secret = null,
                            expiresInSec = 0,
                            createdMs = 0,
                            userId = UserId.DEFAULT
                        )
                    )
                )
                clientStorage.saveProfileInfo(null)
            } catch (ignore: Throwable) {
            }
            setBadAccessTokenRemoved(context)
        }
        return !badAccessTokenRemoved
    }

    fun checkLoggedInPackageAsync(packageName: String, timeoutMillis: Long): Single<Boolean> =
        if (packageName.isBlank()) Single.just(false)
        else Single.fromCallable { vkSilentAuthInfoProvider.original.getSilentAuthInfos(timeoutMillis) }
            .subscribeOn(SuperappBrowserCore.computationScheduler)
            .map { infos -> infos.any { it.applicationProviderPackage == packageName } }
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)

    fun setBadAccessTokenRemoved(context: Context) {
        Preference.initIfNeeded(context)
        Preference.setAppVersion(PackageInfoProvider.getAppVersionCode(context))
        // Sets the flag that makes later clearBadAccessToken calls return false without clearing
        // anything.
        Preference.set("__VK_SUPERAPP_KIT__", "badAccessTokenRemoved", true)
    }

    @JvmOverloads
    fun verifyUserPhone(
        activity: FragmentActivity,
        isAuth: Boolean,
        notifyUser: Boolean,
        notifyUserAboutSkip: Boolean = false,
        appId: Long? = null
    ): Disposable = AuthLibBridge.phoneValidationManager.verifyUserPhone(
        activity = activity,
        isAuth = isAuth,
        notifyUser = notifyUser,
        notifyUserAboutSkip = notifyUserAboutSkip,
        appId = appId
    )

    /**
     * logout calls onLogoutStarted before any work, and performLogout calls onLogoutCompleted
     * after local cleanup; only the completion method has to be implemented.
     */
    interface LogoutListener {
        fun onLogoutStarted() {}

        fun onLogoutCompleted()
    }
}
