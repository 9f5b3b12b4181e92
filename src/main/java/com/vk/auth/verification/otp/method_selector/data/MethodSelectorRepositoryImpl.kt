/*
 * Serves the verification method selector from the superapp verification API, passing the sid and
 * the shared device id on every call. Method lists are fetched, checked by sub code, mapped to
 * domain models and stored in a cache held by this singleton. That cache is read only when the
 * methods-cache feature is on, and it can be pruned once a method turns out to be unavailable. The
 * OTP send calls map their responses to SendOtpResponse, while the OTP check returns the API DTO
 * unchanged.
 */
package com.vk.auth.verification.otp.method_selector.data

import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpVerificationMethodDto
import com.vk.auth.verification.otp.method_selector.data.models.EcosystemGetVerificationMethodsResponse
import com.vk.auth.verification.otp.method_selector.data.models.check.otp.CheckOtpRequestParams
import com.vk.auth.verification.otp.method_selector.data.models.send.otp.SendOtpResponse
import com.vk.auth.verification.otp.method_selector.data.models.send.otp.toDomainModel
import com.vk.auth.verification.otp.method_selector.data.models.toDomainModel
import com.vk.core.extensions.removeItemIf
import com.vk.registration.funnels.checkSubCode
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.superappApi
import com.vk.toggle.anonymous.SakFeatures
import io.reactivex.rxjava3.core.Observable

/**
 * As an object, its cache is one instance shared by every caller in the process.
 */
object MethodSelectorRepositoryImpl : MethodSelectorRepository {

    // only used if verification_methods cache feature is enabled
    private var cachedMethodsResponse: EcosystemGetVerificationMethodsResponse? = null

    /**
     * This skips reading the cache but still overwrites it through fetchVerificationMethods.
     */
    override fun getVerificationMethods(sid: String): Observable<EcosystemGetVerificationMethodsResponse> {
        return fetchVerificationMethods(sid = sid)
    }

    override fun getVerificationMethodsWithCache(sid: String): Observable<EcosystemGetVerificationMethodsResponse> {
        // getVerificationMethodsWithCache uses verification methods cache. If feature is not enabled or cache is empty - fetches data from api.
        return if (SakFeatures.Type.FEATURE_VKC_SMARTFLOW_METHODS_CACHE.hasFeatureEnabled() && cachedMethodsResponse != null) {
            // The cache is read at subscription time, not when this method is called, and the sid
            // is ignored on a hit, so a list fetched for one sid is returned for any other.
            Observable.fromCallable { cachedMethodsResponse!! }
        } else {
            fetchVerificationMethods(sid = sid)
        }
    }

    override fun updateCachedVerificationMethods(newUnavailableMethod: VerificationMethodTypes?) {
        // Cached methods are updated only if feature is enabled and cache is initialized
        if (!SakFeatures.Type.FEATURE_VKC_SMARTFLOW_METHODS_CACHE.hasFeatureEnabled() || cachedMethodsResponse == null) {
            return
        }
        // A pruned copy replaces the cache, so response objects already emitted keep their old
        // list; a null argument removes only entries whose type equals null.
        cachedMethodsResponse?.let {
            val updatedMethods = it.verificationMethods
                .toMutableList()
                .apply {
                    // Remove unavailable method from cache for further use
                    removeItemIf { method -> newUnavailableMethod == method.type }
                }
            cachedMethodsResponse = it.copy(verificationMethods = updatedMethods)
        }
    }

    private fun fetchVerificationMethods(sid: String): Observable<EcosystemGetVerificationMethodsResponse> {
        return superappApi.verification
            .getVerificationMethods(sid, SuperappApiCore.deviceId)
            .checkSubCode()
            .map { it.toDomainModel() }
            .doOnNext { cachedMethodsResponse = it }
    }

    /**
     * Unlike fetchVerificationMethods, the send calls apply no checkSubCode before mapping.
     */
    override fun sendOtpCallReset(sid: String): Observable<SendOtpResponse> {
        return superappApi.verification
            .sendOtpCallReset(sid, SuperappApiCore.deviceId)
            .map { it.toDomainModel() }
    }

    override fun sendOtpEmail(sid: String): Observable<SendOtpResponse> {
        return superappApi.verification
            .sendOtpEmail(sid, SuperappApiCore.deviceId)
            .map { it.toDomainModel() }
    }

    override fun sendOtpPush(sid: String): Observable<SendOtpResponse> {
        return superappApi.verification
            .sendOtpPush(sid, SuperappApiCore.deviceId)
            .map { it.toDomainModel() }
    }

    override fun sendOtpSms(sid: String): Observable<SendOtpResponse> {
        return superappApi.verification
            .sendOtpSms(sid, SuperappApiCore.deviceId)
            .map { it.toDomainModel() }
    }

    override fun checkOtp(requestParams: CheckOtpRequestParams): Observable<EcosystemCheckOtpResponseDto> {
        return superappApi.verification.checkOtp(
            requestParams.sid,
            requestParams.code,
            SuperappApiCore.deviceId,
            EcosystemCheckOtpVerificationMethodDto.values()
                .find { it.value == requestParams.currentMethod }
        )
    }

}
