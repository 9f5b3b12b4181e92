/*
 * Gates and syncs feature toggles kept in a separate storage that defaults to the name "anonymous"
 * when the config gives none. Reads go through the base ToggleManager. On non-release builds,
 * reading a feature outside the allowlist while the isLoggedIn lambda reports true raises an error
 * on the main thread. The caller still receives the value. trySync takes the logged-in state as an
 * argument rather than calling the lambda, and runs only when the base manager reports it can
 * sync.
 */
package com.vk.toggle.anonymous

import android.text.TextUtils
import com.vk.core.apps.BuildInfo
import com.vk.core.util.UiThreadUtils
import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.ToggleManager

class AnonymousFeatureManager : ToggleManager {
    companion object {
        /**
         * Features that may be read while logged in without setting off the debug-build error in
         * isFeatureEnabled.
         */
        private val LOGGED_IN_ALLOWED_FEATURES: List<FeatureManager.FeatureType> = listOf(
            SakFeatures.Type.FEATURE_TEST_ANONYMOUS_TOGGLE,
            SakFeatures.Type.FEATURE_VKC_SMARTFLOW_TRUSTED_HASH,
            SakFeatures.Type.FEATURE_VKC_SMARTFLOW_SUPPORTED_WAYS,
            SakFeatures.Type.FEATURE_VKC_SMARTFLOW_MULTIACCOUNT,
            SakFeatures.Type.FEATURE_VKC_USE_MULTI_SILENT_REQUEST_IPC,
            SakFeatures.Type.FEATURE_STRONG_PASSWORD,
            SakFeatures.Type.FEATURE_VKC_SMARTFLOW_METHODS_CACHE,
            SakFeatures.Type.FEATURE_SIGN_ANONYMOUS_TOKEN,
            SakFeatures.Type.FEATURE_VKC_PUSH_ACTIONS_FOR_INACTIVE,
            SakFeatures.Type.FEATURE_CONTINUE_OTP_DISABLED,
            SakFeatures.Type.FEATURE_VKC_EVENT_INPUT_LOGIN,
            SakFeatures.Type.FEATURE_VKC_EVENT_WITHOUT_PASSWORD,
            SakFeatures.Type.FEATURE_VKC_SESSIONS_ENCR_FILE,
            SakFeatures.Type.FEATURE_COM_BUSINESS_REGISTRATION,
            SakFeatures.Type.FEATURE_VKC_MOBILE_ID_SCREEN,
            SakFeatures.Type.FEATURE_VKC_ACCESS_TOKEN_REFRESH_EXPERIMENT,
            SakFeatures.Type.FEATURE_SOUND_CAPTCHA,
            SakFeatures.Type.FEATURE_VKC_SKIP_NULL_FLAG,
            SakFeatures.Type.FEATURE_VKC_LIBVERIFY_CALLIN_AUTH,
            SakFeatures.Type.FEATURE_VKC_LIBVERIFY_CALLIN_REG,
            SakFeatures.Type.FEATURE_VKC_SESSIONS_NON_ENCRYPTED,
            SakFeatures.Type.FEATURE_VKC_AVAILABLE_OAUTH_LIST,
            SakFeatures.Type.FEATURE_VKC_SHOW_FOREIGN_OAUTH_HINT,
            SakFeatures.Type.FEATURE_VKC_MULTIACC_ONBOARDING_V2
        )

        const val DEFAULT_ANONYMOUS_STORAGE_NAME = "anonymous"
    }
    /**
     * When true, trySync ignores the logged-in argument and syncs whenever canSync allows it.
     */
    private val ignoreLoggedInState: Boolean
    private val isLoggedIn: () -> Boolean

    constructor(ignoreLoggedInState: Boolean, isLoggedIn: () -> Boolean) : super() {
        this.ignoreLoggedInState = ignoreLoggedInState
        this.isLoggedIn = isLoggedIn
    }

    @Synchronized
    override fun init(config: ToggleManager.Config) {
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the default
        // storage name.
        if (TextUtils.isEmpty(config.storageName)) {
            super.init(config.copy(storageName = DEFAULT_ANONYMOUS_STORAGE_NAME))
        } else {
            super.init(config.copy())
        }
    }

    override fun isFeatureEnabled(type: FeatureManager.FeatureType): Boolean {
        // All three conditions must hold: the lambda reports logged in, the build is not a release
        // build, and the type is not allowlisted.
        if (isLoggedIn() && !BuildInfo.isReleaseApp() && type !in LOGGED_IN_ALLOWED_FEATURES) {
            // The throw runs later on the main thread, not in this call, so this call is not
            // interrupted.
            UiThreadUtils.postOnMainThread {
                throw IllegalStateException("Access to Anonymous toggles when user is logged in. ${type.key}")
            }
        }

        // The stored value is returned in every case, including after the error has been posted.
        return super.isFeatureEnabled(type)
    }

    fun trySync(isLoggedIn: Boolean) {
        // Uses the argument, not the lambda. For example, with ignoreLoggedInState false and
        // isLoggedIn true, nothing syncs.
        if (canSync() && (ignoreLoggedInState || !isLoggedIn)) {
            sync()
        }
    }
}
