package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.external.VkExternalServiceAuthMethod
import com.vk.auth.oauth.VkOAuthManager
import com.vk.silentauth.client.CachedSilentAuthInfoProvider
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventSender
import io.reactivex.rxjava3.functions.Consumer

/**
 * Everything [VkClientAuthLib.init] sets the sign-in library up with. [com.vk.superapp.SuperappKitConfig]
 * builds it from the host's settings.
 */
class VkClientAuthLibConfig(
    val appContext: Context,
    val apiConfig: VKApiConfig,
    val authModel: VkClientAuthModel,
    val authUiManager: VkClientAuthUiManager,
    val silentAuthInfoProvider: VkSilentAuthInfoProvider,
    val clientStorage: VkClientStorage,
    val clientLegalInfo: VkClientLegalInfo,
    val statEventConfig: StatEventConfig,
    val usersStore: UsersStore? = null,
    val fastLoginUsersModifier: VkFastLoginUsersModifier? = null,
    val externalServiceAuthMethod: VkExternalServiceAuthMethod = VkExternalServiceAuthMethod.NONE,
    val signUpScreensOrder: List<SignUpRouter.DataScreen> = VkSignUpStrategyInfo.DEFAULT_SCREENS_ORDER,
    val enableSslPinning: Boolean = true,
    val isNeedCookiesForService: Boolean = false,
    val statInstantSend: Boolean = false,
    val vkUiHost: String? = null,
    val libverifyControllerProvider: LibverifyControllerProvider? = null,
    val superappTokenManager: VkSuperappTokenManager? = null,
    val oauthManager: VkOAuthManager? = null,
    val silentTokenExchanger: VkSilentTokenExchanger? = null,
    val okAppKeyProvider: (() -> String?)? = null,
    val enableLogs: Boolean = false,
    val isPasskeyConfigured: Boolean = false,
    val credentialsManagerEnabled: Boolean = false,
    val rxErrorHandler: Consumer<Throwable>? = null,
    val addDebugCountry: Boolean = false,
    val isVkMailApp: Boolean = false,
) {

    /**
     * The library reads silent auth users through this cache: the fast login screen fills it
     * ahead of time and the external auth flow takes the cached users.
     */
    internal val cachedSilentAuthInfoProvider: CachedSilentAuthInfoProvider =
        CachedSilentAuthInfoProvider(silentAuthInfoProvider)

    /** What [VkClientAuthModel] is made with: the app secret and the libverify settings. */
    data class AuthModelData(
        val clientSecret: String,
        val libverifyInfo: VkClientLibverifyInfo,
        val useEsiaTestDomain: Boolean = false,
        val ignoreSuccessAuth: Boolean = false,
        val isAvatarUploadBlocking: Boolean = false,
    )

    /** Where the library's statistics events go besides its own platform. */
    class StatEventConfig(
        val eventPlatform: String,
        val eventSender: EventSender?,
        val eventFilter: EventFilter,
    )
}
