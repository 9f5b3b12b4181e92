package com.vk.auth.main

import android.os.Bundle

/**
 * The state one sign-in or sign-up run collects across its screens: login, phone, the sign-up
 * session id, a password entered ahead, and the meta info the run started with.
 */
class SignUpDataHolder {

    var login: String? = null
    var phone: String? = null
    var signUpSid: String? = null
    var forcedPassword: String? = null
    var isAdditionalSignUp: Boolean = false
    var useFlowWithoutPassword: Boolean = false
    var forcePhoneValidation: Boolean = false
    var metadata: Bundle? = null

    /** The meta info set when the run began; authMetaInfo may change along the run. */
    var initialAuthMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY
        private set

    var authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY

    @JvmName("setAuthMetaInfoAndInitial")
    fun setAuthMetaInfo(authMetaInfo: VkAuthMetaInfo?) {
        val info = authMetaInfo ?: VkAuthMetaInfo.EMPTY
        initialAuthMetaInfo = info
        this.authMetaInfo = info
    }
}
