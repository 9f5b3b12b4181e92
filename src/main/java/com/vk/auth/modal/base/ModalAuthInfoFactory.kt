/*
 * Turns the server's client info and the confirming profile into a ModalAuthInfo in one pass, and
 * keeps no state between calls. The profile supplies the name, avatar and masked phone. The client
 * info supplies the service, browser, device, ip and location. The params supply the flow type,
 * code, ids and external flag.
 */
package com.vk.auth.modal.base

import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.api.dto.qr.AuthClientInfo
import com.vk.superapp.api.dto.qr.ModalAuthFlowType

/**
 * Builds the screen data of the modal sign-in from the server's sign-in info and the confirming
 * account.
 */
class ModalAuthInfoFactory {

    /**
     * These are the inputs of one getQrInfo call; authCode and authId may be null.
     */
    class ModalAuthInfoParams(
        val flowType: ModalAuthFlowType,
        val authCode: String?,
        val authId: String?,
        val authClientInfo: AuthClientInfo,
        val profile: VkAuthProfileInfo,
        val externalAuth: Boolean
    )

    fun getQrInfo(params: ModalAuthInfoParams): ModalAuthInfo {
        val client = params.authClientInfo
        val profile = params.profile
        // The scope screen is built only when the app asks for something or names itself.
        val scopeScreenInfo = if (client.scopes.isNotEmpty() || client.clientId != null) {
            // For example, no scopes but a clientId of "123" still gives a scope screen, with an
            // empty scope list.
            ModalAuthInfo.ScopeScreenInfo(
                clientId = client.clientId,
                scopeList = client.scopes.map { ModalAuthInfo.Scope(it) }
            )
        } else {
            // With no scopes and no clientId, the info carries no scope screen.
            null
        }
        /**
         * A null authCode becomes the empty string, because the authCode of ModalAuthInfo is
         * non-null.
         */
        return ModalAuthInfo(
            flowType = params.flowType,
            authCode = params.authCode.orEmpty(),
            authId = params.authId,
            userName = profile.fullName,
            userAvatar = profile.photo200,
            userPhone = profile.maskedPhone,
            serviceName = client.serviceName,
            serviceDomain = client.serviceDomain,
            browserName = client.browserName,
            isOfficialApp = client.isOfficialApp,
            deviceName = client.deviceName,
            ipAddress = client.ipAddress,
            locationAuthName = client.locationName,
            locationAuthMapUrl = client.locationMapUrl,
            scopeScreenInfo = scopeScreenInfo,
            isExternalAuth = params.externalAuth
        )
    }
}
