package com.vk.api.generated.ecosystem.dto

import com.google.gson.annotations.SerializedName

/**
 * One way to confirm a sign-in that the server offers: its name, the wait before a new code, its
 * rank and a hint for the user (a masked phone or address).
 */
public data class EcosystemVerificationMethodDto(
  @SerializedName("name")
  public val name: String,
  @SerializedName("timeout")
  public val timeout: Int? = null,
  @SerializedName("priority")
  public val priority: Int? = null,
  @SerializedName("info")
  public val info: String? = null,
  @SerializedName("can_fallback")
  public val canFallback: Boolean? = null
)
