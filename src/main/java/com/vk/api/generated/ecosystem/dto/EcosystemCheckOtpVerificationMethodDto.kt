package com.vk.api.generated.ecosystem.dto

import com.google.gson.annotations.SerializedName

/** The method a checked code came by, as the server names it. */
public enum class EcosystemCheckOtpVerificationMethodDto(
  public val value: String
) {
  @SerializedName("sms")
  SMS("sms"),
  @SerializedName("callreset")
  CALLRESET("callreset"),
  @SerializedName("codegen")
  CODEGEN("codegen"),
  @SerializedName("email")
  EMAIL("email"),
  @SerializedName("push")
  PUSH("push"),
  @SerializedName("reserve_code")
  RESERVE_CODE("reserve_code");
}
