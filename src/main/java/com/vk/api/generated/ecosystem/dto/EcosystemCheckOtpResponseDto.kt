/*
 * Gson fills this class from a code-check answer by the @SerializedName keys. sid is the one field
 * without a default. profile, signupParams and nextStep map nested JSON to the inner types.
 * Nothing here checks that the fields fit together, for example that a REGISTRATION step comes
 * with signupFields.
 */
package com.vk.api.generated.ecosystem.dto

import com.google.gson.annotations.SerializedName

/**
 * The answer to a checked code: the session to go on with, the profile the phone or address
 * belongs to, what a new account must fill in and what comes next.
 */
public data class EcosystemCheckOtpResponseDto(
  @SerializedName("sid")
  public val sid: String,
  @SerializedName("profile")
  public val profile: Profile? = null,
  @SerializedName("signup_fields")
  public val signupFields: List<String>? = null,
  @SerializedName("signup_restriction_reason")
  public val signupRestrictionReason: String? = null,
  @SerializedName("signup_params")
  public val signupParams: SignupParams? = null,
  @SerializedName("can_skip_password")
  public val canSkipPassword: Boolean? = null,
  @SerializedName("next_step")
  public val nextStep: NextStep? = null
) {
  /**
   * The names and has2fa are declared non-null; the photo, the phone and both flags may be missing
   * from the answer.
   */
  public data class Profile(
    @SerializedName("first_name")
    public val firstName: String,
    @SerializedName("last_name")
    public val lastName: String,
    @SerializedName("has_2fa")
    public val has2fa: Boolean,
    @SerializedName("photo_200")
    public val photo200: String? = null,
    @SerializedName("phone")
    public val phone: String? = null,
    @SerializedName("can_unbind_phone")
    public val canUnbindPhone: Boolean? = null,
    @SerializedName("has_password")
    public val hasPassword: Boolean? = null
  )

  /**
   * A null passwordMinLength means the answer sent no minimum.
   */
  public data class SignupParams(
    @SerializedName("password_min_length")
    public val passwordMinLength: Int? = null
  )

  public enum class NextStep(
    public val value: String
  ) {
    @SerializedName("show_password")
    SHOW_PASSWORD("show_password"),
    @SerializedName("show_without_password")
    SHOW_WITHOUT_PASSWORD("show_without_password"),
    @SerializedName("auth")
    AUTH("auth"),
    @SerializedName("registration")
    REGISTRATION("registration");
  }
}
