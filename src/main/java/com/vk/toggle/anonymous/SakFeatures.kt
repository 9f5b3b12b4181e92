package com.vk.toggle.anonymous

import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.ToggleManager

/**
 * Toggles of the sign-in kit. They are read from the anonymous toggle manager once one is
 * initialized (they are needed before sign-in), otherwise from [FeatureManager].
 */
object SakFeatures {

    @Volatile
    private var anonymousManager: AnonymousFeatureManager? = null

    val managerSak: ToggleManager
        get() = anonymousManager ?: FeatureManager

    internal fun onManagerInitialized(manager: ToggleManager) {
        if (manager is AnonymousFeatureManager) anonymousManager = manager
    }

    /** Every kit toggle; the key is the name without "FEATURE_", in lower case. */
    enum class Type : FeatureManager.FeatureType {
        FEATURE_COM_BUSINESS_REGISTRATION,
        FEATURE_CONTINUE_OTP_DISABLED,
        FEATURE_OAUTH_TOGGLE,
        FEATURE_SIGN_ANONYMOUS_TOKEN,
        FEATURE_SOUND_CAPTCHA,
        FEATURE_STRONG_PASSWORD,
        FEATURE_TEST_ANONYMOUS_TOGGLE,
        FEATURE_VKC_ACCESS_TOKEN_REFRESH_EXPERIMENT,
        FEATURE_VKC_AVAILABLE_OAUTH_LIST,
        FEATURE_VKC_EVENT_INPUT_LOGIN,
        FEATURE_VKC_EVENT_WITHOUT_PASSWORD,
        FEATURE_VKC_LIBVERIFY_CALLIN_AUTH,
        FEATURE_VKC_LIBVERIFY_CALLIN_REG,
        FEATURE_VKC_MOBILE_ID_SCREEN,
        FEATURE_VKC_MULTIACC_ONBOARDING_V2,
        FEATURE_VKC_PUSH_ACTIONS_FOR_INACTIVE,
        FEATURE_VKC_SESSIONS_ENCR_FILE,
        FEATURE_VKC_SESSIONS_NON_ENCRYPTED,
        FEATURE_VKC_SHOW_FOREIGN_OAUTH_HINT,
        FEATURE_VKC_SKIP_NULL_FLAG,
        FEATURE_VKC_SMARTFLOW_METHODS_CACHE,
        FEATURE_VKC_SMARTFLOW_MULTIACCOUNT,
        FEATURE_VKC_SMARTFLOW_SUPPORTED_WAYS,
        FEATURE_VKC_SMARTFLOW_TRUSTED_HASH,
        FEATURE_VKC_USE_MULTI_SILENT_REQUEST_IPC;

        override val key: String = name.removePrefix("FEATURE_").lowercase()

        fun hasFeatureEnabled(): Boolean = managerSak.isFeatureEnabled(this)
    }
}
