/*
 * Builds one EcosystemVerificationRequest for each verification call from the API method name, sid
 * and device id, and hands it back through toUiObservable. The four sendOtp* calls go through
 * sendOtp and differ only in the method name they pass. checkOtp is the only call that adds
 * parameters beyond sid and device id.
 */
package com.vk.superapp.api.contract

import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpVerificationMethodDto
import com.vk.api.generated.ecosystem.dto.EcosystemGetVerificationMethodsResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemSendOtpResponseDto
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.requests.ecosystem.EcosystemVerificationRequest
import io.reactivex.rxjava3.core.Observable

/** The calls behind [SuperappApi.Verification]; each answers on the main thread. */
internal class VerificationApiCalls : SuperappApi.Verification {

    /**
     * The DTO class given to the request matches the Observable's element type, here the list of
     * verification methods.
     */
    override fun getVerificationMethods(sid: String, deviceId: String): Observable<EcosystemGetVerificationMethodsResponseDto> =
        EcosystemVerificationRequest("ecosystem.getVerificationMethods", sid, deviceId, EcosystemGetVerificationMethodsResponseDto::class.java)
            .toUiObservable()

    /**
     * SMS, call reset, email and push all share one answer type, so only the API method name
     * changes between these four overrides.
     */
    override fun sendOtpSms(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto> = sendOtp("ecosystem.sendOtpSms", sid, deviceId)

    override fun sendOtpCallReset(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto> = sendOtp("ecosystem.sendOtpCallReset", sid, deviceId)

    override fun sendOtpEmail(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto> = sendOtp("ecosystem.sendOtpEmail", sid, deviceId)

    override fun sendOtpPush(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto> = sendOtp("ecosystem.sendOtpPush", sid, deviceId)

    override fun checkOtp(
        sid: String,
        code: String,
        deviceId: String,
        verificationMethod: EcosystemCheckOtpVerificationMethodDto?,
    ): Observable<EcosystemCheckOtpResponseDto> =
        EcosystemVerificationRequest("ecosystem.checkOtp", sid, deviceId, EcosystemCheckOtpResponseDto::class.java)
            .apply {
                // The code is passed exactly as the caller gave it.
                addParam("code", code)
                // A null verificationMethod still reaches addParam, as null, because the call is
                // not skipped; otherwise the DTO's value string is sent.
                addParam("verification_method", verificationMethod?.value)
            }
            .toUiObservable()

    /**
     * A new request is built on every call, so two sendOtp* calls never share a request object.
     */
    private fun sendOtp(method: String, sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto> =
        EcosystemVerificationRequest(method, sid, deviceId, EcosystemSendOtpResponseDto::class.java).toUiObservable()
}
