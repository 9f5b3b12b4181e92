package com.vk.auth.utils

import com.vk.auth.verification.base.states.CodeState
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult.ValidationType

/** Builds the code screen's waiting state from the server's answer to a phone validation. */
object CodeStateUtils {

    /** The state of the way the code was sent, with the server's delay and code length. */
    fun getCodeStateFromValidatePhone(result: VkAuthValidatePhoneResult): CodeState {
        val now = System.currentTimeMillis()
        val delay = result.delay
        val digits = result.codeLength
        return when (result.validationType) {
            ValidationType.VALIDATION_TYPE_SMS -> CodeState.SmsWait(now, delay, digits)
            ValidationType.VALIDATION_TYPE_CALL_RESET ->
                result.maskedPhone?.let { CodeState.CallResetWithPhoneWait(it, now, delay, digits) }
                    ?: CodeState.CallResetWait(now, delay, digits)
            ValidationType.VALIDATION_TYPE_APP -> CodeState.AppWait(now, delay, digits)
            ValidationType.VALIDATION_TYPE_PUSH -> CodeState.PushWait(now, delay, digits)
            ValidationType.VALIDATION_TYPE_EMAIL -> CodeState.EmailWait(result.maskedPhone.orEmpty(), now, delay, digits)
            ValidationType.VALIDATION_TYPE_PASSKEY -> CodeState.NotReceive(now, delay)
        }
    }
}
