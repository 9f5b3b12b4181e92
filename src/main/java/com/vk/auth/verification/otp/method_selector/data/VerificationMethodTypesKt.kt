/*
 * Converts verification-method identifiers from three sources into the domain method types: the
 * server's validate-account enum, the selector's item types and the method-selector code states.
 * The three extension functions are independent, share no state and need no call order. Each uses
 * an expression when with no else branch, so every enum constant or sealed subtype must be listed
 * explicitly.
 */
package com.vk.auth.verification.otp.method_selector.data

import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse

/**
 * The return type is the wider VerificationMethodState, because LIBVERIFY maps to
 * AdditionalVerificationMethods rather than VerificationMethodTypes; every other constant maps one
 * to one onto the same-named type, except that CODEGEN is the code-generator method.
 */
internal fun VkAuthValidateAccountResponse.NextStep.VerificationMethod.mapToDomain(): VerificationMethodState = when (this) {
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.CALLRESET -> VerificationMethodTypes.CALLRESET
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.CODEGEN -> VerificationMethodTypes.CODEGEN
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.EMAIL -> VerificationMethodTypes.EMAIL
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.PASSKEY -> VerificationMethodTypes.PASSKEY
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.PASSWORD -> VerificationMethodTypes.PASSWORD
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.PUSH -> VerificationMethodTypes.PUSH
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.RESERVE_CODE -> VerificationMethodTypes.RESERVE_CODE
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.SMS -> VerificationMethodTypes.SMS
    VkAuthValidateAccountResponse.NextStep.VerificationMethod.LIBVERIFY -> AdditionalVerificationMethods.LIBVERIFY
}

/**
 * The inferred return type is VerificationMethodTypes, since every branch yields one; adding a
 * VerificationType subtype stops compilation until it is mapped here.
 */
internal fun MethodSelectorItem.VerificationType.mapToDomain() = when (this) {
    is MethodSelectorItem.VerificationType.AppGeneratorType -> VerificationMethodTypes.CODEGEN
    is MethodSelectorItem.VerificationType.CallReset -> VerificationMethodTypes.CALLRESET
    is MethodSelectorItem.VerificationType.EmailType -> VerificationMethodTypes.EMAIL
    is MethodSelectorItem.VerificationType.PasskeyType -> VerificationMethodTypes.PASSKEY
    is MethodSelectorItem.VerificationType.PasswordType -> VerificationMethodTypes.PASSWORD
    is MethodSelectorItem.VerificationType.PushType -> VerificationMethodTypes.PUSH
    is MethodSelectorItem.VerificationType.ReserveType -> VerificationMethodTypes.RESERVE_CODE
    is MethodSelectorItem.VerificationType.Sms -> VerificationMethodTypes.SMS
}

/**
 * Lossy mapping: LibverifyCallReset collapses onto CALLRESET and LibverifySms onto SMS, while
 * LibverifyCallIn, LibverifyMobileId and Loading have no domain type and return null, so callers
 * must handle null.
 */
internal fun MethodSelectorCodeState.mapToDomain(): VerificationMethodTypes? = when (this) {
    is MethodSelectorCodeState.AppGenerator -> VerificationMethodTypes.CODEGEN
    is MethodSelectorCodeState.CallReset -> VerificationMethodTypes.CALLRESET
    is MethodSelectorCodeState.LibverifyCallIn -> null
    is MethodSelectorCodeState.LibverifyCallReset -> VerificationMethodTypes.CALLRESET
    is MethodSelectorCodeState.LibverifyMobileId -> null
    is MethodSelectorCodeState.LibverifySms -> VerificationMethodTypes.SMS
    // Loading is matched without is, so it is a single object rather than a class.
    MethodSelectorCodeState.Loading -> null
    is MethodSelectorCodeState.Email -> VerificationMethodTypes.EMAIL
    is MethodSelectorCodeState.Passkey -> VerificationMethodTypes.PASSKEY
    is MethodSelectorCodeState.Push -> VerificationMethodTypes.PUSH
    is MethodSelectorCodeState.Reserve -> VerificationMethodTypes.RESERVE_CODE
    is MethodSelectorCodeState.Sms -> VerificationMethodTypes.SMS
}
