package com.vk.auth.modal.base

import android.os.Parcelable
import com.vk.superapp.api.dto.qr.ModalAuthFlowType
import kotlinx.parcelize.Parcelize

/**
 * Everything the modal sign-in confirmation shows, handed to [ModalAuthHostActivity] in its intent.
 */
@Parcelize
data class ModalAuthInfo(
    val flowType: ModalAuthFlowType,
    val authCode: String,
    val authId: String?,
    val userName: String,
    val userAvatar: String?,
    val userPhone: String,
    val serviceName: String,
    val serviceDomain: String,
    val browserName: String,
    val isOfficialApp: Boolean,
    val deviceName: String,
    val ipAddress: String,
    val locationAuthName: String,
    val locationAuthMapUrl: String?,
    val scopeScreenInfo: ScopeScreenInfo?,
    val isExternalAuth: Boolean
) : Parcelable {

    /** The app asking ([clientId]) and the access it asks for. */
    @Parcelize
    data class ScopeScreenInfo(
        val clientId: String?,
        val scopeList: List<Scope>
    ) : Parcelable

    @Parcelize
    data class Scope(val title: String) : Parcelable
}
