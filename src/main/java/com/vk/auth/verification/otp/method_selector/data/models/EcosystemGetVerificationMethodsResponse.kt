/*
 * Domain holder for the verification methods offered by the ecosystem response.
 */
package com.vk.auth.verification.otp.method_selector.data.models

data class EcosystemGetVerificationMethodsResponse(
    val verificationMethods: List<EcosystemVerificationMethod>
)
