package com.vk.auth.verification.otp.method_selector.data.models.send.otp

import com.vk.api.generated.ecosystem.dto.EcosystemSendOtpResponseDto

/** A missing length or hint reads as 0 and an empty text. */
internal fun EcosystemSendOtpResponseDto.toDomainModel() = SendOtpResponse(
    codeLength = codeLength ?: 0,
    info = info.orEmpty(),
)
