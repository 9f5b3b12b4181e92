/*
 * Routes an input error to one of the optional callbacks by its raw error: VK errors go by numeric
 * code (and, for code 5, also by subcode), and OAuth errors go by error string. showInputError
 * returns true only when a matching callback exists and has run, so on false the caller can fall
 * back to its own handling.
 */
package com.vk.auth.commonerror.delegate

import com.vk.auth.commonerror.error.api.OauthRawError
import com.vk.auth.commonerror.error.api.VkRawError
import com.vk.auth.commonerror.uierrors.UiErrorData

class DefaultInputApiErrorViewDelegate(
    private val onCodeRequiredArgsNotFound: Callback? = null,
    private val onCodePhoneParamPhone: Callback? = null,
    private val onCodePhoneAlreadyUsed: Callback? = null,
    private val onCodeNotFound: Callback? = null,
    private val onCodeSignUpCodeIncorrect: Callback? = null,
    private val onIncorrectLoginData: Callback? = null,
    private val onCodeUserHasNeitherPasswordNorPhone: Callback? = null,
    private val onCodeAccessDenied: Callback? = null,
    private val onPasskeyAuthError: Callback? = null,
    private val onDefaultInputApiError: Callback? = null
) : InputApiErrorViewDelegate {

    override fun showInputError(data: UiErrorData.Input): Boolean {
        val rawError = data.rawError
        // Raw errors of any other ApiRawError type fall through to the final false.
        when (rawError) {
            is VkRawError -> {
                // Any code not listed, for example 200, goes to onDefaultInputApiError. Listed
                // codes use only their own callback, so code 15 with no onCodeAccessDenied yields
                // false rather than reaching the default.
                when (rawError.errorCode) {
                    100 -> {
                        return invokeCallback(onCodeRequiredArgsNotFound, data)
                    }

                    1000 -> {
                        return invokeCallback(onCodePhoneParamPhone, data)
                    }

                    1004 -> {
                        return invokeCallback(onCodePhoneAlreadyUsed, data)
                    }

                    104 -> {
                        return invokeCallback(onCodeNotFound, data)
                    }

                    1110 -> {
                        return invokeCallback(onCodeSignUpCodeIncorrect, data)
                    }

                    106 -> {
                        return invokeCallback(onCodeUserHasNeitherPasswordNorPhone, data)
                    }

                    15 -> {
                        return invokeCallback(onCodeAccessDenied, data)
                    }

                    // For code 5 with a subcode other than 1130, nothing is returned here, the
                    // default callback is not used, and the method reaches the final false.
                    5 -> {
                        // Other subcodes of this error are left unhandled
                        if (rawError.errorSubcode == 1130) {
                            return invokeCallback(onPasskeyAuthError, data)
                        }
                    }

                    else -> return invokeCallback(onDefaultInputApiError, data)
                }
            }

            is OauthRawError -> {
                // Only the two listed strings match; any other OAuth error has no default callback
                // here and returns false.
                when (rawError.error) {
                    "need_authcheck",
                    "invalid_client" -> {
                        return invokeCallback(onIncorrectLoginData, data)
                    }
                }
            }
        }
        return false
    }

    private fun invokeCallback(
        callback: Callback?,
        input: UiErrorData.Input
    ): Boolean {
        return if (callback == null) {
            false
        } else {
            callback.run(input)
            true
        }
    }

    fun interface Callback {
        fun run(data: UiErrorData.Input)
    }

}
