/*
 * Declares the data operations for the OTP method-selection flow, each keyed by a session sid and
 * returned as an RxJava Observable. It covers fetching available verification methods, directly or
 * through a cache, and marking a method unavailable in that cache. It also covers sending a code
 * by SMS, push, email or call reset, and checking an entered code.
 */
package com.vk.auth.verification.otp.method_selector.data

import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.auth.verification.otp.method_selector.data.models.EcosystemGetVerificationMethodsResponse
import com.vk.auth.verification.otp.method_selector.data.models.check.otp.CheckOtpRequestParams
import com.vk.auth.verification.otp.method_selector.data.models.send.otp.SendOtpResponse
import io.reactivex.rxjava3.core.Observable

interface MethodSelectorRepository {
    fun getVerificationMethods(sid: String): Observable<EcosystemGetVerificationMethodsResponse>
    fun getVerificationMethodsWithCache(sid: String): Observable<EcosystemGetVerificationMethodsResponse>
    fun updateCachedVerificationMethods(newUnavailableMethod: VerificationMethodTypes?)
    fun sendOtpSms(sid: String): Observable<SendOtpResponse>
    fun sendOtpPush(sid: String): Observable<SendOtpResponse>
    fun sendOtpEmail(sid: String): Observable<SendOtpResponse>
    fun sendOtpCallReset(sid: String): Observable<SendOtpResponse>
    fun checkOtp(requestParams: CheckOtpRequestParams): Observable<EcosystemCheckOtpResponseDto>
}
