package com.vk.superapp.api.dto.auth

/**
 * The server's answer to a login check: whether the login is a phone, the session id, the flows
 * the account can sign in with (in order) and the verification step to take next, if any.
 */
data class VkAuthValidateAccountResponse(
    val isPhone: Boolean,
    val sid: String,
    val flows: List<ValidateAccountFlow>,
    val nextStep: NextStep?,
) {
    enum class ValidateAccountFlow {
        NEED_PASSWORD,
        NEED_VALIDATION,
        NEED_PASSWORD_AND_VALIDATION,
        NEED_REGISTRATION,
        PASSKEY,
    }

    data class NextStep(
        val verificationMethod: VerificationMethod,
        val hasAnotherVerificationMethods: Boolean,
        val externalId: String?,
        val factorsNumber: Int?,
    ) {
        enum class VerificationMethod { SMS, CALLRESET, CODEGEN, EMAIL, PUSH, RESERVE_CODE, PASSWORD, PASSKEY, LIBVERIFY }
    }
}
