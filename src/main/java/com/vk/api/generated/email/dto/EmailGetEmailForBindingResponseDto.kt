package com.vk.api.generated.email.dto

import com.google.gson.annotations.SerializedName

/**
 * The answer of email.getEmailForBinding: the e-mail offered for binding and the links that open the binding.
 */
public class EmailGetEmailForBindingResponseDto(
  @SerializedName("email")
  public val email: String = "",
  @SerializedName("mobile_link")
  public val mobileLink: String? = null,
  @SerializedName("web_link")
  public val webLink: String? = null,
)
