/*
 * Builds the one-time-code API calls: checking a code, listing verification methods, and sending a
 * code by call reset, email, push or SMS. Each default method creates an InternalApiMethodCall
 * that pairs a method name with a private parser, then adds parameters to it. Each parser decodes
 * a RootResponseDto envelope and keeps only its response value. The factory function returns an
 * anonymous object, so every call uses these default bodies. No state is shared between calls, and
 * the methods can be called in any order.
 */
package com.vk.superapp.api.generated.ecosystem

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.core.ApiMethodCall
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpVerificationMethodDto
import com.vk.api.generated.ecosystem.dto.EcosystemGetVerificationMethodsResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemSendOtpResponseDto
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public fun EcosystemService(): EcosystemService = object : EcosystemService {}

public interface EcosystemService {
    /**
     * Unlike the other methods here, sid, code and deviceId are required and are always sent. Only
     * verificationMethod may be omitted.
     */
    public fun ecosystemCheckOtp(
        sid: String,
        code: String,
        deviceId: String,
        verificationMethod: EcosystemCheckOtpVerificationMethodDto? = null,
    ): ApiMethodCall<EcosystemCheckOtpResponseDto> = InternalApiMethodCall("ecosystem.checkOtp", ::parseCheckOtpResponse).apply {
        addParam("sid", sid)
        addParam("code", code)
        addParam("device_id", deviceId)
        // The enum is sent as its value property, not as its Kotlin name, so renaming a constant
        // does not change what is sent.
        if (verificationMethod != null) addParam("verification_method", verificationMethod.value)
    }

    /**
     * Both arguments are optional. A null one is left out of the request instead of being sent
     * empty.
     */
    public fun ecosystemGetVerificationMethods(sid: String? = null, deviceId: String? =
            null): ApiMethodCall<EcosystemGetVerificationMethodsResponseDto> =
            InternalApiMethodCall("ecosystem.getVerificationMethods", ::parseVerificationMethodsResponse).apply {
        if (sid != null) addParam("sid", sid)
        if (deviceId != null) addParam("device_id", deviceId)
    }

    /**
     * The four send methods build the same optional sid and device_id parameters. They differ only
     * in the method name and parser, and all four decode into EcosystemSendOtpResponseDto.
     */
    public fun ecosystemSendOtpCallReset(sid: String? = null, deviceId: String? = null):
            ApiMethodCall<EcosystemSendOtpResponseDto> = InternalApiMethodCall("ecosystem.sendOtpCallReset",
            ::parseSendOtpCallResetResponse).apply {
        if (sid != null) addParam("sid", sid)
        if (deviceId != null) addParam("device_id", deviceId)
    }

    public fun ecosystemSendOtpEmail(sid: String? = null, deviceId: String? = null):
            ApiMethodCall<EcosystemSendOtpResponseDto> = InternalApiMethodCall("ecosystem.sendOtpEmail",
            ::parseSendOtpEmailResponse).apply {
        if (sid != null) addParam("sid", sid)
        if (deviceId != null) addParam("device_id", deviceId)
    }

    public fun ecosystemSendOtpPush(sid: String? = null, deviceId: String? = null):
            ApiMethodCall<EcosystemSendOtpResponseDto> = InternalApiMethodCall("ecosystem.sendOtpPush",
            ::parseSendOtpPushResponse).apply {
        if (sid != null) addParam("sid", sid)
        if (deviceId != null) addParam("device_id", deviceId)
    }

    public fun ecosystemSendOtpSms(sid: String? = null, deviceId: String? = null):
            ApiMethodCall<EcosystemSendOtpResponseDto> = InternalApiMethodCall("ecosystem.sendOtpSms",
            ::parseSendOtpSmsResponse).apply {
        if (sid != null) addParam("sid", sid)
        if (deviceId != null) addParam("device_id", deviceId)
    }

    /**
     * getParameterized builds the RootResponseDto<EcosystemCheckOtpResponseDto> type at runtime
     * because Gson cannot recover generic arguments after erasure. Without that type, the inner
     * value would not be decoded as the DTO.
     */
    private fun parseCheckOtpResponse(it: JsonReader): EcosystemCheckOtpResponseDto =
        GsonHolder.gson.fromJson<RootResponseDto<EcosystemCheckOtpResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemCheckOtpResponseDto::class.java).type).response

    /**
     * This follows the same pattern for the verification-methods reply. Only the type argument
     * changes, and the wrapper is dropped after decoding.
     */
    private fun parseVerificationMethodsResponse(it: JsonReader): EcosystemGetVerificationMethodsResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<EcosystemGetVerificationMethodsResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemGetVerificationMethodsResponseDto::class.java).type).response

    private fun parseSendOtpCallResetResponse(it: JsonReader): EcosystemSendOtpResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<EcosystemSendOtpResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemSendOtpResponseDto::class.java).type).response

    private fun parseSendOtpEmailResponse(it: JsonReader): EcosystemSendOtpResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<EcosystemSendOtpResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemSendOtpResponseDto::class.java).type).response

    private fun parseSendOtpPushResponse(it: JsonReader): EcosystemSendOtpResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<EcosystemSendOtpResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemSendOtpResponseDto::class.java).type).response

    /**
     * The send-OTP parsers have identical bodies. Each is bound to its own method, so changing the
     * response type for one channel means editing only that parser.
     */
    private fun parseSendOtpSmsResponse(it: JsonReader): EcosystemSendOtpResponseDto =
            GsonHolder.gson.fromJson<RootResponseDto<EcosystemSendOtpResponseDto>>(it, TypeToken.getParameterized(RootResponseDto::class.java, EcosystemSendOtpResponseDto::class.java).type).response
}
