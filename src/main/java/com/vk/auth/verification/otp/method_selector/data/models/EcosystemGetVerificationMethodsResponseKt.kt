package com.vk.auth.verification.otp.method_selector.data.models

import com.vk.api.generated.ecosystem.dto.EcosystemGetVerificationMethodsResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemVerificationMethodDto

/**
 * A null method list becomes an empty list. An entry with an unknown name throws when it is
 * mapped.
 */
internal fun EcosystemGetVerificationMethodsResponseDto.toDomainModel() =
    EcosystemGetVerificationMethodsResponse(
        verificationMethods = methods
            ?.map(EcosystemVerificationMethodDto::toDomainModel)
            .orEmpty(),
    )
