/*
 * Holds the components the sign-in flows read, filled through the nested Builder. Chained setters
 * store values on the builder, and build() hands the builder to the private constructor, which
 * copies each value into a read-only property. Only signUpModel, uiManager and authActivityClass
 * are required: build() throws IllegalArgumentException naming the first of them still unset.
 * Every other component is null or false unless set, and the three session members can be set only
 * from inside this module.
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
import com.vk.superapp.sessionmanagment.api.domain.interactor.SessionStatInteractor
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionReadOnlyRepository
import com.vk.superapp.sessionmanagment.api.domain.repository.SessionWriteOnlyRepository

/** What the sign-in flows are set up with; built once by the auth library's init. */
class VkConnectCommonConfig private constructor(builder: Builder) {

    /**
     * Comes from Builder.appContext, which is already the application context, so the config holds
     * no Activity through it.
     */
    val appContext: Context = builder.appContext
    val clientInfo: VkClientUiInfo? = builder.clientInfo
    /**
     * Initializers run top to bottom, so when several required values are unset the error names
     * signUpModel first, then uiManager, then authActivityClass.
     */
    val signUpModel: AuthModel = requireNotNull(builder.signUpModel) { "signUpModel is not set" }
    val uiManager: AuthUiManager = requireNotNull(builder.uiManager) { "uiManager is not set" }
    /**
     * usersStore and multiAccountUsersProvider are both UsersStore values with separate setters,
     * so setting one leaves the other null.
     */
    val usersStore: UsersStore? = builder.usersStore
    val multiAccountUsersProvider: UsersStore? = builder.multiAccountUsersProvider
    val trustedHashProvider: TrustedHashProvider? = builder.trustedHashProvider
    val authStatSender: AuthStatSender? = builder.authStatSender
    val exchangeTokenRepository: ExchangeTokenRepository? = builder.exchangeTokenRepository
    val libverifyControllerProvider: LibverifyControllerProvider? = builder.libverifyControllerProvider
    val authActivityClass: Class<out Activity> = requireNotNull(builder.authActivityClass) { "authActivityClass is not set" }
    val silentTokenExchanger: VkSilentTokenExchanger? = builder.silentTokenExchanger
    /**
     * A function, so the key is read each time it is invoked; callers must handle both a missing
     * provider and a provider that returns null.
     */
    val okAppKeyProvider: (() -> String?)? = builder.okAppKeyProvider
    val oAuthManager: VkOAuthManager? = builder.oAuthManager
    val phoneValidationManager: VkPhoneValidationManager? = builder.phoneValidationManager
    /**
     * Takes the FragmentActivity, so a router is made for whichever activity asks; it stays null
     * unless setExtraValidationRouterFactory was called.
     */
    val extraValidationRouterFactory: ((FragmentActivity) -> VkExtraValidationRouter)? = builder.extraValidationRouterFactory
    val logsEnabled: Boolean = builder.logsEnabled
    /**
     * The same double null as okAppKeyProvider: the provider may be absent, and a present one may
     * return no manager.
     */
    val credentialsManagerProvider: (() -> VkCredentialsManager?)? = builder.credentialsManagerProvider
    /**
     * Internal and filled only through the internal Builder setters, so code outside this module
     * can neither read nor supply the three session members.
     */
    internal val sessionReadOnlyRepository: SessionReadOnlyRepository? = builder.sessionReadOnlyRepository
    internal val sessionWriteOnlyRepository: SessionWriteOnlyRepository? = builder.sessionWriteOnlyRepository
    internal val sessionStatInteractor: SessionStatInteractor? = builder.sessionStatInteractor
    val isPasskeyConfigured: Boolean = builder.isPasskeyConfigured
    val debugRouter: AuthDebugRouter? = builder.debugRouter

    /**
     * Mutable holder of the values above. Each setter returns this builder through apply, so calls
     * chain, and calling a setter again overwrites the earlier value.
     */
    class Builder(context: Context) {
        /**
         * Reduced to the application context at once, so passing an Activity here does not keep
         * that Activity referenced.
         */
        internal val appContext: Context = context.applicationContext
        internal var clientInfo: VkClientUiInfo? = null
        /**
         * Nullable here only so the builder can start empty; build() rejects null for this field,
         * uiManager and authActivityClass.
         */
        internal var signUpModel: AuthModel? = null
        internal var uiManager: AuthUiManager? = null
        internal var usersStore: UsersStore? = null
        internal var multiAccountUsersProvider: UsersStore? = null
        internal var trustedHashProvider: TrustedHashProvider? = null
        internal var authStatSender: AuthStatSender? = null
        internal var exchangeTokenRepository: ExchangeTokenRepository? = null
        internal var libverifyControllerProvider: LibverifyControllerProvider? = null
        internal var authActivityClass: Class<out Activity>? = null
        internal var silentTokenExchanger: VkSilentTokenExchanger? = null
        internal var okAppKeyProvider: (() -> String?)? = null
        internal var oAuthManager: VkOAuthManager? = null
        internal var phoneValidationManager: VkPhoneValidationManager? = null
        internal var extraValidationRouterFactory: ((FragmentActivity) -> VkExtraValidationRouter)? = null
        internal var logsEnabled: Boolean = false
        internal var credentialsManagerProvider: (() -> VkCredentialsManager?)? = null
        internal var sessionReadOnlyRepository: SessionReadOnlyRepository? = null
        internal var sessionWriteOnlyRepository: SessionWriteOnlyRepository? = null
        internal var sessionStatInteractor: SessionStatInteractor? = null
        internal var isPasskeyConfigured: Boolean = false
        internal var debugRouter: AuthDebugRouter? = null

        /**
         * Setters with nullable parameters can clear a value again. The three required setters,
         * the validation-router factory setter and the credentials-manager provider setter take
         * non-null values, so those values cannot be reset to null.
         */
        fun setClientInfo(info: VkClientUiInfo?) = apply { clientInfo = info }
        fun setSignUpModel(model: AuthModel) = apply { signUpModel = model }
        fun setUiManager(manager: AuthUiManager) = apply { uiManager = manager }
        fun setUsersStore(store: UsersStore?) = apply { usersStore = store }
        fun setMultiAccountUsersProvider(store: UsersStore?) = apply { multiAccountUsersProvider = store }
        fun setTrustedHashProvider(provider: TrustedHashProvider?) = apply { trustedHashProvider = provider }
        fun setAuthStatSender(sender: AuthStatSender?) = apply { authStatSender = sender }
        fun setExchangeTokenRepository(repository: ExchangeTokenRepository?) = apply { exchangeTokenRepository = repository }
        fun setLibverifyControllerProvider(provider: LibverifyControllerProvider?) = apply { libverifyControllerProvider = provider }
        fun setAuthActivityClass(activityClass: Class<out Activity>) = apply { authActivityClass = activityClass }
        fun setSilentTokenExchanger(exchanger: VkSilentTokenExchanger?) = apply { silentTokenExchanger = exchanger }
        fun setOkAppKeyProvider(provider: (() -> String?)?) = apply { okAppKeyProvider = provider }
        fun setOAuthManager(manager: VkOAuthManager?) = apply { oAuthManager = manager }
        fun setPhoneValidationManager(manager: VkPhoneValidationManager?) = apply { phoneValidationManager = manager }
        fun setExtraValidationRouterFactory(factory: (FragmentActivity) -> VkExtraValidationRouter) =
            apply { extraValidationRouterFactory = factory }
        fun setLogsEnabled(enabled: Boolean) = apply { logsEnabled = enabled }
        fun setCredentialsManagerProvider(provider: () -> VkCredentialsManager?) = apply { credentialsManagerProvider = provider }
        /**
         * The only way to fill the session members, and callable only within this module.
         */
        internal fun setSessionReadOnlyRepository(repository: SessionReadOnlyRepository) = apply { sessionReadOnlyRepository = repository }
        internal fun setSessionWriteOnlyRepository(repository: SessionWriteOnlyRepository) = apply { sessionWriteOnlyRepository = repository }
        internal fun setSessionStatInteractor(interactor: SessionStatInteractor) = apply { sessionStatInteractor = interactor }
        fun setPasskeyConfigured(configured: Boolean) = apply { isPasskeyConfigured = configured }
        fun setDebugRouter(router: AuthDebugRouter?) = apply { debugRouter = router }

        /**
         * Copies the builder's current values, so calling build() again after more setters gives a
         * second, separate config while the builder keeps its values.
         */
        fun build(): VkConnectCommonConfig = VkConnectCommonConfig(this)
    }
}
