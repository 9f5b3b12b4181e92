package com.vk.api.generated.ecosystem.dto

import com.google.gson.annotations.SerializedName

/** The answer to a code send: how many digits the code has and where it went. */
public data class EcosystemSendOtpResponseDto(
  @SerializedName("code_length")
  public val codeLength: Int? = null,
  @SerializedName("info")
  public val info: String? = null
)
