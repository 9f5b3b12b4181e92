package com.vk.superapp.api.dto.auth

/**
 * The server's answer to a phone check: the session id, how the code is delivered (and how a
 * resend would be), when a resend is allowed (delay, ms) and the code's length.
 */
data class VkAuthValidatePhoneResult(
    val sid: String,
    val libverifySupport: Boolean,
    val validationType: ValidationType,
    val validationResendType: ValidationType?,
    val delay: Long,
    val externalId: String?,
    val codeLength: Int,
    val maskedPhone: String?,
    val login: String?,
    val passkeyData: String?,
) {
    /** Ways a confirmation code reaches the user, as the server names them. */
    enum class ValidationType(val value: String) {
        VALIDATION_TYPE_SMS("sms"),
        VALIDATION_TYPE_CALL_RESET("callreset"),
        VALIDATION_TYPE_APP("app"),
        VALIDATION_TYPE_PUSH("push"),
        VALIDATION_TYPE_EMAIL("email"),
        VALIDATION_TYPE_PASSKEY("passkey");

        companion object {
            fun fromValue(value: String?): ValidationType? = entries.firstOrNull { it.value == value }
        }
    }
}
