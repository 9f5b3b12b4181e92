/*
 * Describes four account-verification API requests and turns their JSON replies into typed DTOs.
 * Each public method creates an InternalApiMethodCall named after the server method and gives it a
 * parser lambda. It then adds parameters inside apply. Required strings are always added and
 * optional ones only when non-null, with length bounds taken from the nested Restrictions objects.
 * Enum DTOs are added by their value field. The private parsers read the reply through Gson as a
 * RootResponseDto wrapping the concrete type and return its response field.
 */
package com.vk.superapp.api.generated.accountVerification

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.accountVerification.dto.AccountVerificationCreateLinkPlatformDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationCreateLinkProviderDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetSessionInfoPlatformDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetSessionInfoProviderDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetSessionInfoResponseDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetUserInfoPlatformDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetUserInfoProviderDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationGetUserInfoResponseDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationLinkWithVerifyPlatformDto
import com.vk.api.generated.accountVerification.dto.AccountVerificationLinkWithVerifyProviderDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Every method here has a default body, so an empty anonymous object is a complete implementation,
 * which is what the factory function at the end of the file creates.
 */
interface AccountVerificationService {
    /**
     * Only sid is required and always added; the four optional arguments default to null and are
     * then left out. For example, calling with sid "abc" and a provider adds only the sid and
     * provider parameters.
     */
    fun accountVerificationCreateLink(
        sid: String,
        cuaToken: String? = null,
        provider: AccountVerificationCreateLinkProviderDto? = null,
        platform: AccountVerificationCreateLinkPlatformDto? = null,
        cuaHash: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("accountVerification.createLink") {
        // The lambda receives the JsonReader for the reply and supplies the typed result of the
        // call.
        parseBaseOkResponse(it)
    }.apply {
        // The minimum and maximum from the Restrictions object are passed to addParam next to the
        // value; for sid they are 1 and 512.
        addParam("sid", sid, AccountVerificationCreateLinkRestrictions.SID_MIN_LENGTH, AccountVerificationCreateLinkRestrictions.SID_MAX_LENGTH)
        cuaToken?.let { addParam("cua_token", it, AccountVerificationCreateLinkRestrictions.CUA_TOKEN_MIN_LENGTH, AccountVerificationCreateLinkRestrictions.CUA_TOKEN_MAX_LENGTH) }
        // Provider and platform are sent by their value field and get no length bounds.
        provider?.let { addParam("provider", it.value) }
        platform?.let { addParam("platform", it.value) }
        cuaHash?.let { addParam("cua_hash", it, AccountVerificationCreateLinkRestrictions.CUA_HASH_MIN_LENGTH, AccountVerificationCreateLinkRestrictions.CUA_HASH_MAX_LENGTH) }
    }

    /**
     * Here code is required, while codeVerifier, provider and platform are added only when they
     * are non-null.
     */
    fun accountVerificationGetSessionInfo(
        code: String,
        codeVerifier: String? = null,
        provider: AccountVerificationGetSessionInfoProviderDto? = null,
        platform: AccountVerificationGetSessionInfoPlatformDto? = null,
    ): ApiMethodCall<AccountVerificationGetSessionInfoResponseDto> = InternalApiMethodCall("accountVerification.getSessionInfo") {
        parseSessionInfoResponse(it)
    }.apply {
        addParam("code", code, AccountVerificationGetSessionInfoRestrictions.CODE_MIN_LENGTH, AccountVerificationGetSessionInfoRestrictions.CODE_MAX_LENGTH)
        codeVerifier?.let { addParam("code_verifier", it, AccountVerificationGetSessionInfoRestrictions.CODE_VERIFIER_MIN_LENGTH, AccountVerificationGetSessionInfoRestrictions.CODE_VERIFIER_MAX_LENGTH) }
        provider?.let { addParam("provider", it.value) }
        platform?.let { addParam("platform", it.value) }
    }

    /**
     * Every argument is optional, so calling this with no arguments builds a request with no
     * parameters.
     */
    fun accountVerificationGetUserInfo(
        sid: String? = null,
        provider: AccountVerificationGetUserInfoProviderDto? = null,
        platform: AccountVerificationGetUserInfoPlatformDto? = null,
    ): ApiMethodCall<AccountVerificationGetUserInfoResponseDto> = InternalApiMethodCall("accountVerification.getUserInfo") {
        parseUserInfoResponse(it)
    }.apply {
        sid?.let { addParam("sid", it, AccountVerificationGetUserInfoRestrictions.SID_MIN_LENGTH, AccountVerificationGetUserInfoRestrictions.SID_MAX_LENGTH) }
        provider?.let { addParam("provider", it.value) }
        platform?.let { addParam("platform", it.value) }
    }

    /**
     * All six arguments are optional, and each one is added only when it is non-null. The reply is
     * parsed into the same BaseOkResponseDto type that createLink returns.
     */
    fun accountVerificationLinkWithVerify(
        sid: String? = null,
        cuaToken: String? = null,
        provider: AccountVerificationLinkWithVerifyProviderDto? = null,
        platform: AccountVerificationLinkWithVerifyPlatformDto? = null,
        vkPayVerifyHash: String? = null,
        cuaHash: String? = null,
    ): ApiMethodCall<BaseOkResponseDto> = InternalApiMethodCall("accountVerification.linkWithVerify") {
        parseLinkWithVerifyResponse(it)
    }.apply {
        sid?.let { addParam("sid", it, AccountVerificationLinkWithVerifyRestrictions.SID_MIN_LENGTH, AccountVerificationLinkWithVerifyRestrictions.SID_MAX_LENGTH) }
        cuaToken?.let { addParam("cua_token", it, AccountVerificationLinkWithVerifyRestrictions.CUA_TOKEN_MIN_LENGTH, AccountVerificationLinkWithVerifyRestrictions.CUA_TOKEN_MAX_LENGTH) }
        provider?.let { addParam("provider", it.value) }
        platform?.let { addParam("platform", it.value) }
        vkPayVerifyHash?.let { addParam("vk_pay_verify_hash", it, AccountVerificationLinkWithVerifyRestrictions.VK_PAY_VERIFY_HASH_MIN_LENGTH, AccountVerificationLinkWithVerifyRestrictions.VK_PAY_VERIFY_HASH_MAX_LENGTH) }
        cuaHash?.let { addParam("cua_hash", it, AccountVerificationLinkWithVerifyRestrictions.CUA_HASH_MIN_LENGTH, AccountVerificationLinkWithVerifyRestrictions.CUA_HASH_MAX_LENGTH) }
    }

    /**
     * TypeToken.getParameterized builds the full type RootResponseDto<BaseOkResponseDto> at
     * runtime. The generic argument is erased from the class literals, so without it Gson would
     * not know what type the response field holds.
     */
    private fun parseBaseOkResponse(reader: JsonReader): BaseOkResponseDto {
        val type = TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type).response
    }

    /**
     * Follows the same pattern as parseBaseOkResponse, with the session info DTO as the type
     * argument.
     */
    private fun parseSessionInfoResponse(reader: JsonReader): AccountVerificationGetSessionInfoResponseDto {
        val type = TypeToken.getParameterized(RootResponseDto::class.java, AccountVerificationGetSessionInfoResponseDto::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<AccountVerificationGetSessionInfoResponseDto>>(reader, type).response
    }

    /**
     * Follows the same pattern as parseBaseOkResponse, with the user info DTO as the type
     * argument.
     */
    private fun parseUserInfoResponse(reader: JsonReader): AccountVerificationGetUserInfoResponseDto {
        val type = TypeToken.getParameterized(RootResponseDto::class.java, AccountVerificationGetUserInfoResponseDto::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<AccountVerificationGetUserInfoResponseDto>>(reader, type).response
    }

    /**
     * Builds the same type as parseBaseOkResponse but is kept as a separate function for
     * linkWithVerify.
     */
    private fun parseLinkWithVerifyResponse(reader: JsonReader): BaseOkResponseDto {
        val type = TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponseDto::class.java).type
        return GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponseDto>>(reader, type).response
    }

    /**
     * Every bound in this object and the three below it runs from 1 to 512 characters. Each pair
     * is passed to addParam as its min and max.
     */
    object AccountVerificationCreateLinkRestrictions {
        const val SID_MIN_LENGTH: Int = 1
        const val SID_MAX_LENGTH: Int = 512
        const val CUA_TOKEN_MIN_LENGTH: Int = 1
        const val CUA_TOKEN_MAX_LENGTH: Int = 512
        const val CUA_HASH_MIN_LENGTH: Int = 1
        const val CUA_HASH_MAX_LENGTH: Int = 512
    }

    /**
     * These bounds are used by accountVerificationGetSessionInfo for code and code_verifier.
     */
    object AccountVerificationGetSessionInfoRestrictions {
        const val CODE_MIN_LENGTH: Int = 1
        const val CODE_MAX_LENGTH: Int = 512
        const val CODE_VERIFIER_MIN_LENGTH: Int = 1
        const val CODE_VERIFIER_MAX_LENGTH: Int = 512
    }

    /**
     * This object has bounds only for sid, because provider and platform are enum values sent
     * without bounds.
     */
    object AccountVerificationGetUserInfoRestrictions {
        const val SID_MIN_LENGTH: Int = 1
        const val SID_MAX_LENGTH: Int = 512
    }

    /**
     * This is the only object with bounds for vk_pay_verify_hash, which only linkWithVerify sends.
     */
    object AccountVerificationLinkWithVerifyRestrictions {
        const val SID_MIN_LENGTH: Int = 1
        const val SID_MAX_LENGTH: Int = 512
        const val CUA_TOKEN_MIN_LENGTH: Int = 1
        const val CUA_TOKEN_MAX_LENGTH: Int = 512
        const val VK_PAY_VERIFY_HASH_MIN_LENGTH: Int = 1
        const val VK_PAY_VERIFY_HASH_MAX_LENGTH: Int = 512
        const val CUA_HASH_MIN_LENGTH: Int = 1
        const val CUA_HASH_MAX_LENGTH: Int = 512
    }
}

/**
 * This factory function is named like the interface and returns an anonymous object that relies
 * entirely on the default method bodies. Each call creates a new instance.
 */
fun AccountVerificationService(): AccountVerificationService = object : AccountVerificationService {}
