package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.models.AuthResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** What the sign-in screens ask of the host: countries, links, libverify, after-auth steps. */
interface AuthModel {

    val libverifyInfo: VkClientLibverifyInfo

    val customTermsLinks: () -> List<TermsLink>

    val useEsiaTestDomain: Boolean

    /** Scope requested for community tokens at sign-in; null for none. */
    val scopeForAuth: String?

    var emailAdsAcceptance: EmailAdsAcceptance

    fun loadCountries(): Single<List<Country>>

    fun predictCountry(): Country

    fun getPhoneMinLength(): Int

    fun loadUserInfo(): Single<ProfileShortInfo>

    fun logout(): Observable<Boolean>

    fun getTermsLink(countryIsoCode: String): String

    fun getPrivacyLink(countryIsoCode: String): String

    fun isNeedCookiesForService(): Boolean

    fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData>

    fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri)

    fun uploadAvatar(uid: UserId, avatarFileUri: String, additionalQueryParams: Map<String, Int>?): Observable<Unit>

    /** Whether the user agreed to get ads by e-mail. */
    enum class EmailAdsAcceptance { UNKNOWN, ACCEPTED, DECLINED }
}

/** Kotlin callers read the libverify settings through this; a member would clash with the property getter on the JVM. */
fun AuthModel.getLibverifyInfo(): VkClientLibverifyInfo = libverifyInfo
