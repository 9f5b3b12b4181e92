package com.vk.api.generated.ecosystem.dto

import com.google.gson.annotations.SerializedName

/** The confirmation methods open for a sign-in session. */
public data class EcosystemGetVerificationMethodsResponseDto(
  @SerializedName("methods")
  public val methods: List<EcosystemVerificationMethodDto>? = null
)
