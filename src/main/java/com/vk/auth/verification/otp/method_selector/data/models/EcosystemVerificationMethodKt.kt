/*
 * Builds the domain method from its DTO, turning a missing timeout or priority into 0, info into
 * an empty string and canFallback into false; if from returns null for the name, !! throws.
 */
package com.vk.auth.verification.otp.method_selector.data.models

import com.vk.api.generated.ecosystem.dto.EcosystemVerificationMethodDto
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

internal fun EcosystemVerificationMethodDto.toDomainModel() = EcosystemVerificationMethod(
    type = VerificationMethodTypes.from(this.name)!!,
    timeout = this.timeout ?: 0,
    priority = this.priority ?: 0,
    info = this.info ?: "",
    canFallback = this.canFallback ?: false,
)
