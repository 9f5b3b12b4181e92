/*
 * Holds the shared JSON readers the auth requests use. response() and isOkResponse() unwrap the
 * answer. The small opt helpers turn absent or empty values into empty lists, nulls or false, and
 * the to… builders map answer objects to result types. The builders rely on those helpers, so
 * changing how optStringOrNull, optFlag or objects treat an absent key changes every result built
 * here and in the requests that call them.
 */
package com.vk.superapp.api.internal.requests.auth

import com.vk.superapp.api.dto.auth.NextStep
import com.vk.superapp.api.dto.auth.PasswordScreen
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.core.api.models.SignUpField
import com.vk.superapp.core.api.models.SignUpParams
import org.json.JSONArray
import org.json.JSONObject

/**
 * The "response" object of an answer.
 */
internal fun JSONObject.response(): JSONObject = getJSONObject("response")

/**
 * A 1 (or true) "response".
 */
internal fun JSONObject.isOkResponse(): Boolean = opt("response").let { it == 1 || it == true || it == "1" }

/**
 * A null array gives an empty list. Every index yields one entry through optString, so the list
 * keeps the array's length and non-string values come back as text.
 */
internal fun JSONArray?.toStrings(): List<String> =
    if (this == null) emptyList() else (0 until length()).map { optString(it) }

/**
 * Turns both an absent key and an empty string into null; for example "photo_200": "" gives null.
 */
internal fun JSONObject.optStringOrNull(name: String): String? = optString(name).ifEmpty { null }

/**
 * Accepts a JSON boolean or the number 1. For "is_phone": 1, optBoolean finds no boolean and falls
 * back to optInt(name) == 1, giving true; 0 or an absent key gives false.
 */
internal fun JSONObject.optFlag(name: String): Boolean = optBoolean(name, optInt(name) == 1)

/**
 * The answer of a phone or email code confirmation: the session, the profile found, what the sign-up asks for.
 */
internal fun JSONObject.toConfirmResponse(): VkAuthConfirmResponse = VkAuthConfirmResponse(
    sid = getString("sid"),
    profile = optJSONObject("profile")?.let(VkAuthProfileInfo::parse),
    passwordScreen = when (optString("password_screen")) {
        "skip" -> PasswordScreen.SKIP
        "hide" -> PasswordScreen.HIDE
        else -> PasswordScreen.SHOW
    },
    signupFields = optJSONArray("signup_fields").toStrings().mapNotNull(SignUpField::parse),
    signupRestrictionReason = optString("signup_restriction_reason"),
    signUpParams = SignUpParams(optJSONObject("signup_params")?.optInt("password_min_length") ?: 0),
    canSkipPassword = optFlag("can_skip_password"),
    nextStep = NextStep.parse(optStringOrNull("next_step")),
)

/**
 * The answer of a phone validation: the session and how the code comes.
 */
internal fun JSONObject.toValidatePhoneResult(): VkAuthValidatePhoneResult = VkAuthValidatePhoneResult(
    sid = getString("sid"),
    libverifySupport = optFlag("libverify_support"),
    validationType = VkAuthValidatePhoneResult.ValidationType.fromValue(optString("validation_type"))
        ?: VkAuthValidatePhoneResult.ValidationType.VALIDATION_TYPE_SMS,
    validationResendType = VkAuthValidatePhoneResult.ValidationType.fromValue(optStringOrNull("validation_resend")),
    delay = optLong("delay"),
    externalId = optStringOrNull("external_id"),
    codeLength = optInt("code_length"),
    maskedPhone = optStringOrNull("phone_mask"),
    login = optStringOrNull("login"),
    passkeyData = optStringOrNull("passkey_data"),
)

/**
 * Drops entries that are not objects, so the list can be shorter than the array. A null array
 * gives an empty list.
 */
internal fun JSONArray?.objects(): List<JSONObject> =
    if (this == null) emptyList() else (0 until length()).mapNotNull { optJSONObject(it) }

/**
 * Each object gives one scope. A missing "name" or "title" reads as an empty string, and a missing
 * or empty "description" reads as null.
 */
internal fun JSONArray?.toScopes(): List<VkAuthAppScope> =
    objects().map { VkAuthAppScope(it.optString("name"), it.optString("title"), it.optStringOrNull("description")) }

/**
 * Only "token" is required and throws when absent. "ttl" and "weight" default to 0, and
 * "user_hash" stays an empty string rather than null, unlike the other text fields.
 */
internal fun JSONObject.toServiceCredentials(): VkAuthServiceCredentials = VkAuthServiceCredentials(
    token = getString("token"),
    ttl = optLong("ttl"),
    firstName = optStringOrNull("first_name"),
    lastName = optStringOrNull("last_name"),
    phone = optStringOrNull("phone"),
    photo50 = optStringOrNull("photo_50"),
    photo100 = optStringOrNull("photo_100"),
    photo200 = optStringOrNull("photo_200"),
    serviceInfo = optStringOrNull("service_info"),
    weight = optInt("weight"),
    userHash = optString("user_hash"),
)
