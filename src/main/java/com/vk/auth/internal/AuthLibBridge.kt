/*
 * Every member except the two constants is a getter that reads the stored config at call time, so
 * a later init changes what later reads return. Optional parts come back as null. The session
 * repository, OAuth manager, phone validation manager and extra validation router factory are
 * required: requireNotNull throws IllegalArgumentException with the given message when the config
 * lacks one.
 */
package com.vk.auth.internal

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.exchangetoken.ExchangeTokenRepository
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.validation.VkExtraValidationRouter
import com.vk.auth.validation.VkPhoneValidationManager
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository

/**
 * Gives the sign-in flows what the auth library was set up with (VkConnectCommonConfig).
 * Reading a member before init() throws.
 */
object AuthLibBridge {

    /**
     * These constants do not touch config, so they can be read before init.
     */
    const val VK_CONNECT_TERMS_URL = "https://id.vk.example/terms"
    const val VK_CONNECT_PRIVACY_URL = "https://id.vk.example/privacy"

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var config: VkConnectCommonConfig

    /**
     * A repeated call replaces the config for all later reads.
     */
    fun init(commonConfig: VkConnectCommonConfig) {
        config = commonConfig
    }

    val appContext: Context get() = config.appContext
    val clientInfo: VkClientUiInfo? get() = config.clientInfo
    val signUpModel: AuthModel get() = config.signUpModel
    val uiManager: AuthUiManager get() = config.uiManager
    val usersStore: UsersStore? get() = config.usersStore
    val multiAccountUsersProvider: UsersStore? get() = config.multiAccountUsersProvider
    val trustedHashProvider: TrustedHashProvider? get() = config.trustedHashProvider
    val authStatSender: AuthStatSender? get() = config.authStatSender
    val exchangeTokenRepository: ExchangeTokenRepository? get() = config.exchangeTokenRepository
    val libverifyControllerProvider: LibverifyControllerProvider? get() = config.libverifyControllerProvider
    val authActivityClass: Class<out Activity> get() = config.authActivityClass
    val silentTokenExchanger: VkSilentTokenExchanger? get() = config.silentTokenExchanger
    val debugRouter: AuthDebugRouter? get() = config.debugRouter
    internal val sessionReadOnlyRepository: SessionReadOnlyRepository
        get() = requireNotNull(config.sessionReadOnlyRepository) { "session repository is not set" }
    /**
     * The provider runs on every read, so each access gets whatever it returns at that moment.
     */
    val credentialsManager: VkCredentialsManager? get() = config.credentialsManagerProvider?.invoke()

    val oAuthManager: VkOAuthManager
        get() = requireNotNull(config.oAuthManager) { "OAuth manager is not set" }

    val phoneValidationManager: VkPhoneValidationManager
        get() = requireNotNull(config.phoneValidationManager) { "phone validation manager is not set" }

    /**
     * The stored factory is invoked with the activity on each call.
     */
    fun extraValidationRouterFactory(activity: FragmentActivity): VkExtraValidationRouter =
        requireNotNull(config.extraValidationRouterFactory) { "extra validation router is not set" }(activity)

    /**
     * Read live from the config, like the getters above.
     */
    fun isPasskeyConfigured(): Boolean = config.isPasskeyConfigured
}
