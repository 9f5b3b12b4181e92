/*
 * Declares the kit's server calls as nested interfaces grouped by area, so callers depend on a
 * small contract per area. Each method returns an RxJava Observable or Single, so nothing is sent
 * until something subscribes and failures come through the stream's error path.
 * AdvertisementApiCalls and GroupApiCalls implement two of these interfaces by building a
 * VKMethodCall, running it through SuperappApiCore.apiManager on the io scheduler and delivering
 * on the Android main thread. AccountApiCalls gives three Account calls the same shape without
 * implementing the interface. Nullable parameters mark optional request values.
 */
package com.vk.superapp.api.contract

import com.vk.superapp.api.dto.account.ProfileShortInfo
import android.location.Location
import com.vk.api.generated.apps.dto.AppsStartCallResponseDto
import com.vk.api.generated.email.dto.EmailGetEmailForBindingResponseDto
import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.api.generated.auth.dto.AuthRefreshTokensResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.ActionMenuApps
import com.vk.superapp.api.dto.app.AdvertisementConfig
import com.vk.superapp.api.dto.app.AppFields
import com.vk.superapp.api.dto.app.AppLaunchParams
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.api.dto.app.AppsSecretHash
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.AutoBuyStatus
import com.vk.superapp.api.dto.app.GameSubscription
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.WebGameLeaderboard
import com.vk.superapp.api.dto.app.WebOrder
import com.vk.superapp.api.dto.app.WebOrderInfo
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.api.dto.auth.PasskeyBeginResult
import com.vk.superapp.api.dto.auth.VkAuthAppCredentials
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.dto.auth.VkAuthConfirmResponse
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkAuthHashes
import com.vk.superapp.api.dto.auth.VkAuthServiceCredentials
import com.vk.superapp.api.dto.auth.VkAuthSignUpResult
import com.vk.superapp.api.dto.auth.VkAuthSilentAuthProvider
import com.vk.superapp.api.dto.auth.VkAuthSubAppInfo
import com.vk.superapp.api.dto.auth.VkAuthValidateAccountResponse
import com.vk.superapp.api.dto.auth.VkAuthValidateLoginResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneCheckResponse
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneInfo
import com.vk.superapp.api.dto.auth.VkAuthValidatePhoneResult
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.api.dto.auth.VkEsiaSignature
import com.vk.superapp.api.dto.auth.autologin.VkAuthAutologinCredentials
import com.vk.superapp.api.dto.auth.serviceauthmulti.AuthGetCredentialsForServiceMultiResponseModel
import com.vk.superapp.api.dto.personal.Banner
import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.api.dto.notification.AppsNotificationsGetResponse
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.dto.store.FillBalanceUrl
import com.vk.superapp.api.dto.user.CheckInviteUserData
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCancel
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.VkGender
import com.vk.superapp.api.dto.auth.CheckAccessResponse
import com.vk.superapp.api.dto.auth.InitPasswordCheckAccessFactor
import com.vk.superapp.api.dto.auth.InitPasswordCheckResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemCheckOtpVerificationMethodDto
import com.vk.api.generated.ecosystem.dto.EcosystemGetVerificationMethodsResponseDto
import com.vk.api.generated.ecosystem.dto.EcosystemSendOtpResponseDto
import org.json.JSONObject
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback

/**
 * The server calls of the super-app kit, by group. DefaultSuperappApi holds the implementations.
 */
interface SuperappApi {

    /**
     * Covers mini app and game calls: orders and subscriptions, install, menu and profile state,
     * the catalog, search, recommendations, leaderboards and launch data. Most take the app id as
     * a Long, but sendAppsAddToProfile, sendAppsRemoveFromProfile, sendAppsGetActionMenuApps and
     * sendAppsGetRecommendations take an Int, so a Long id must be narrowed before those four.
     */
    interface App {
        /**
         * Here the order id is an Int and required, unlike the nullable order ids of the create
         * and resume calls below; confirmHash and autoBuyStatus go with it.
         */
        fun sendAppConfirmOrder( appId: Long, orderId: Int, confirmHash: String, autoBuyStatus: AutoBuyStatus ): Observable<ConfirmResult>
        fun sendAppGetUserSubscription(appId: Long, subscriptionId: Int): Observable<GameSubscription>
        fun sendAppCancelUserSubscription( appId: Long, subscriptionId: Int ): Observable<OrdersCancelUserSubscription.CancelResult>
        /**
         * orderId is optional here, as it is in sendAppCreateOrder and sendAppResumeSubscription;
         * itemId names the item as a String.
         */
        fun sendAppCreateSubscription( appId: Long, itemId: String, orderId: Int? ): Observable<CreateSubscriptionResult>
        fun sendAppCreateOrder(appId: Long, itemId: String, orderId: Int?): Observable<WebOrderInfo>
        fun sendAppResumeSubscription( appId: Long, subscriptionId: Int, orderId: Int? ): Observable<CreateSubscriptionResult>
        fun sendAppConfirmGameSubscription( appId: Long, orderId: Int, confirmHash: String ): Observable<SubscriptionConfirmResult>
        fun setUnverifiedScreenShown(appId: Long): Single<Boolean>
        /**
         * All userIds go in one call and requestKey is optional, while sendAppRequest below takes
         * a single recipient and a required requestKey.
         */
        fun sendAppInviteRequest(appId: Long, userIds: List<UserId>, requestKey: String?): Observable<Boolean>
        fun sendAppOrder(appId: Long, type: String?, item: String?, orderId: Int): Observable<WebOrder>
        fun sendAppRequest( appId: Long, userTo: UserId, message: String, requestKey: String ): Observable<Boolean>
        fun sendAppResolveByUrl(url: String, ref: String?): Observable<ResolvingResult>
        fun sendAppUninstall(appId: Long): Observable<Boolean>
        /**
         * Returns the preview as a raw JSONObject, so callers parse it themselves; groupId, appId,
         * code and type are all required.
         */
        fun sendAppWidgetGetPreview( groupId: Long, appId: Long, code: String, type: String ): Observable<JSONObject>
        fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean>
        fun sendAppsAddToGroup(appId: Long, groupId: Long, shouldSendPush: Boolean): Observable<Boolean>
        fun sendAppsAddToMenu(appId: Long): Observable<Boolean>
        fun sendAppsAddToProfile(appId: Int): Single<Boolean>
        /**
         * Answers with the generated BaseBoolIntDto rather than a Boolean, so callers read its
         * value themselves.
         */
        fun sendAppsChangeAppBadgeStatus( appId: Long, isAllowed: Boolean ): Observable<BaseBoolIntDto>
        fun sendAppsCheckInviteFriend(userId: UserId, appId: Long): Observable<CheckInviteUserData>
        /**
         * platform is optional, and sendAppsGetRecommendations takes the same nullable platform.
         */
        fun sendAppsClearRecents(platform: String?): Observable<Boolean>
        fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean>
        /**
         * ref and appFields are optional. The same nullable List<AppFields> appears on the catalog
         * calls and on sendGetVkApps.
         */
        fun sendAppsGet(appId: Long, ref: String?, appFields: List<AppFields>?): Observable<WebApiApplication>
        fun sendAppsGetActionMenuApps(appId: Int): Observable<ActionMenuApps>
        fun sendAppsGetAdvertisementConfig(): Single<AdvertisementConfig>
        /**
         * The scopes go as a list of Strings, and the answer is a Map from String keys to Boolean
         * values.
         */
        fun sendAppsGetCheckAllowedScopes(appId: Long, scopes: List<String>): Observable<Map<String, Boolean>>
        /**
         * activeFeatures has the same nullable String type as
         * SuperAppCatalogBridge.getActiveFeatures, which holds the host's comma-separated features
         * for the catalog request. limit is required, while location, offset, lastSeenSectionId
         * and sectionId may each be null.
         */
        fun sendAppsGetMiniAppsCatalog( location: Location?, activeFeatures: String?, limit: Int, offset: Int?, lastSeenSectionId: Int?, appFields: List<AppFields>?, sectionId: String? ): Observable<AppsCatalogSectionsResponse>
        /**
         * The search form of the catalog takes only appFields, with no location or paging.
         */
        fun sendAppsGetMiniAppsCatalogSearch(appFields: List<AppFields>?): Observable<AppsCatalogSectionsResponse>
        fun sendAppsGetRecommendations( platform: String?, count: Int, offset: Int, appId: Int, ref: String? ): Observable<List<WebApiApplication>>
        fun sendAppsGetScopes(appId: Long, name: String): Observable<Map<String, String>>
        fun sendAppsInviteFriend(userId: UserId, appId: Long, requestKey: String?): Observable<Boolean>
        fun sendAppsRemove(appId: Long): Observable<Boolean>
        fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean>
        fun sendAppsRemoveFromProfile(appId: Int): Single<Boolean>
        /**
         * The signed-in search can also filter by tagIds, while sendAppsSearchUnauthorized below
         * has no tag filter; both page with offset and count.
         */
        fun sendAppsSearch( query: String, filters: Collection<String>, offset: Int, count: Int, tagIds: Collection<Long> ): Observable<AppsSearchResponse>
        fun sendAppsSearchUnauthorized(query: String, filters: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse>
        fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>>
        fun sendGetEmbeddedUrl( appId: Long, url: String, ownerId: UserId, ref: String? ): Observable<WebAppEmbeddedUrl>
        /**
         * query is required, and offset and count page the friend list.
         */
        fun sendGetFriendsList(appId: Long, offset: Int, count: Int, query: String): Observable<List<WebUserShortInfo>>
        fun sendGetGameLeaderboardByApp( appId: Long, global: Int, userResult: Int ): Observable<List<WebGameLeaderboard>>
        fun sendGetGamesMainPage(): Observable<GamesPage>
        /**
         * sectionId picks the games section, and offset and count page within it.
         */
        fun sendGetGamesSection( sectionId: String, offset: Int, count: Int ): Observable<AppsSection>
        fun sendGetLaunchParams(appId: Long, referrer: String, groupId: Long?): Observable<AppLaunchParams>
        fun sendGetMiniAppCategories(): Observable<List<AppsCategory>>
        fun sendGetSecretHash(appId: Long, requestId: String?): Single<AppsSecretHash>
        /**
         * Takes the coordinates as two Doubles rather than a Location; the unauthorized form below
         * drops limit and offset.
         */
        fun sendGetVkApps( sectionId: String?, limit: Int, offset: Int, lat: Double, lon: Double, appFields: List<AppFields>? ): Observable<List<AppsSection>>
        fun sendGetVkAppsUnauthorized( sectionId: String?, lat: Double, lon: Double, appFields: List<AppFields>? ): Observable<List<AppsSection>>
        fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean>
        fun getActionMenuBanner(appId: Long): Single<Banner>
        /**
         * isRecommended sets or clears the mark, and the answer is the generated BaseBoolIntDto.
         */
        fun markAppAsRecommended(appId: Long, isRecommended: Boolean): Single<BaseBoolIntDto>
        fun needToShowAction(appId: Long, url: String?): Observable<AddActionSuggestion>
        fun startAppCall(appId: Long): Single<AppsStartCallResponseDto>
    }

    /**
     * Holds one call, with no arguments, for the user's personal discount.
     */
    interface Orders {
        fun getPersonalDiscount(): Single<PersonalDiscount>
    }

    interface Store {
        fun getFillBalanceUrl(hasInAppBilling: Boolean): Single<FillBalanceUrl>
    }

    interface Messages {
        /** Sends [message] to the chat [peerId]; gives the message id. */
        fun sendMessagesToChat(peerId: Long, message: String): Single<Int>
    }

    /** The user's phones, emails and addresses kept for mini apps (their identity cards). */
    interface Identity {
        /**
         * type is a String kind of card. The returned labels match the WebIdentityLabel argument
         * that addPhone, addEmail and addAddress each take.
         */
        fun getLabels(type: String): Single<List<WebIdentityLabel>>
        /**
         * Each add call returns the card as created, and each edit call takes a whole card and
         * returns the updated one.
         */
        fun addPhone(label: WebIdentityLabel, phone: String): Single<WebIdentityPhone>
        fun editPhone(phone: WebIdentityPhone): Single<WebIdentityPhone>
        /**
         * Each delete call takes the card's Int id and answers with a Boolean.
         */
        fun deletePhone(id: Int): Single<Boolean>
        fun addEmail(label: WebIdentityLabel, email: String): Single<WebIdentityEmail>
        fun editEmail(email: WebIdentityEmail): Single<WebIdentityEmail>
        fun deleteEmail(id: Int): Single<Boolean>
        /**
         * The country and city go as Int ids, next to the free-text address and the postal code.
         */
        fun addAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countryId: Int,
            cityId: Int,
            postalCode: String,
        ): Single<WebIdentityAddress>
        fun editAddress(address: WebIdentityAddress): Single<WebIdentityAddress>
        fun deleteAddress(id: Int): Single<Boolean>
    }

    /**
     * Reads an app's device permissions or sets one of them by name; the set call takes a single
     * name per request.
     */
    interface Permission {
        fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions>
        fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean>
    }

    /**
     * Covers sign-in and account-validation calls by password, phone, email, QR code, passkey,
     * silent token and exchange token. Many take forceRemoveAccessToken, and the return types mix
     * Observable and Single.
     */
    interface VkAuth {
        fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse>
        /**
         * trustedHash and scope may be null, while libverifySupport and receiveCookiesSupport are
         * required flags.
         */
        fun auth( authState: VkAuthState, trustedHash: String?, libverifySupport: Boolean, scope: String?, receiveCookiesSupport: Boolean ): Observable<AuthResult>
        fun authByAccessToken(accessToken: String): Observable<AuthResult>
        /**
         * userId is a UserId rather than a Long, and shouldCheckBanStatus is required.
         */
        fun authByExchangeToken( userId: UserId, exchangeToken: String, shouldCheckBanStatus: Boolean ): Single<AuthResult>
        /**
         * timestamp is a String here but a Long in getCredentialsForService; exchangeTokens and
         * both device ids may be null.
         */
        fun authGetCredentialsForServiceMulti( appId: Int, packageValue: String, timestamp: String, digestHash: String, exchangeTokens: List<String>?, clientDeviceId: String?, clientExternalDeviceId: String? ): Single<AuthGetCredentialsForServiceMultiResponseModel>
        fun checkPhone(phone: String, forceRemoveAccessToken: Boolean): Single<Boolean>
        /**
         * sid is optional, while silentToken and uuid are required.
         */
        fun checkSilentToken( authState: VkAuthState, silentToken: String, uuid: String, sid: String? ): Observable<AuthResult>
        /**
         * Only sid and the three flags are required; phone, code, session and token may each be
         * null.
         */
        fun confirmPhone( phone: String?, sid: String, code: String?, session: String?, token: String?, forceRemoveAccessToken: Boolean, canSkipPassword: Boolean, isCodeAutocomplete: Boolean ): Observable<VkAuthConfirmResponse>
        fun extendPartialToken( partialToken: String, password: String, extendHash: String, appId: Int ): Observable<AuthResult>
        fun extendProvidedToken( accessToken: String, providedHash: String, providedUuid: String, clientDeviceId: String, clientExternalDeviceId: String? ): Observable<AuthResult>
        /**
         * providedTokens and providedUuids are two separate lists, passed as given.
         */
        fun extendSilentToken( silentToken: String, password: String, silentTokenUuid: String, providedTokens: List<String>, providedUuids: List<String> ): Observable<VkAuthExtendedSilentToken>
        fun getAppScopes(): Observable<List<VkAuthAppScope>>
        /**
         * uuid and sessionId are optional, while silentTokens is a required list.
         */
        fun getAutologinCredentials( uuid: String?, silentTokens: List<String>, sessionId: String? ): Single<VkAuthAutologinCredentials>
        /**
         * silentToken, its uuid and phoneValidationSid may each be null.
         */
        fun getContinuationForService( appId: Int, silentToken: String?, silentTokenUuid: String?, phoneValidationSid: String?, forceRemoveAccessToken: Boolean ): Single<VkAuthGetContinuationForServiceResponse>
        /**
         * appId is a Long here, while the other credential calls take an Int.
         */
        fun getCredentialsForApp(appId: Long): Single<List<VkAuthAppCredentials>>
        /**
         * sdkApiVersion and both device ids may be null.
         */
        fun getCredentialsForService( uuid: String, timestamp: Long, appId: Int, packageName: String, digestHash: String, sdkApiVersion: String?, clientDeviceId: String?, clientExternalDeviceId: String? ): Single<List<VkAuthServiceCredentials>>
        fun getEsiaSignature(isVerificationFlow: Boolean, externalClientId: String): Observable<VkEsiaSignature>
        /**
         * One token gives one info object through a Single, while getExchangeTokensInfo takes a
         * list and answers with generated DTOs through an Observable.
         */
        fun getExchangeTokenInfo(exchangeToken: String): Single<VkAuthExchangeTokenInfo>
        fun getExchangeTokensInfo(exchangeTokens: List<String>): Observable<List<AuthExchangeTokenInfoDto>>
        fun getHashes(): Observable<VkAuthHashes>
        /**
         * In the parameter list the map height in pixels comes before the width.
         */
        fun getInfoByQrCode(mapHeightPx: Int, mapWidthPx: Int, authCode: String): Observable<QrInfoResponse>
        fun getSilentAuthProviders(): Single<List<VkAuthSilentAuthProvider>>
        fun getSubAppInfo(subappId: Int): Single<VkAuthSubAppInfo>
        fun getUserInfoByToken(token: String): Observable<GetUserInfoByPhone>
        fun getValidatePhoneInfo( sid: String, phone: String, forceRemoveAccessToken: Boolean ): Observable<VkAuthValidatePhoneInfo>
        fun getVkConnectConfig(appId: Int): Single<VkConnectRemoteConfig>
        fun logout(): Observable<Boolean>
        fun passkeyBegin(sid: String): Observable<PasskeyBeginResult>
        /**
         * initiator is an AuthByExchangeToken.Initiator value, and activeIndex and scope are
         * required alongside the token list.
         */
        fun refreshTokens( exchangeTokens: List<String>, initiator: AuthByExchangeToken.Initiator, activeIndex: Int, scope: String ): Single<AuthRefreshTokensResponseDto>
        /**
         * Only gender, sid, extendedAuth and canSkipPassword are required; the names, birthday,
         * phone, password, profileType and email may each be null.
         */
        fun signUp( firstName: String?, lastName: String?, fullName: String?, gender: VkGender, birthday: String?, phone: String?, sid: String, password: String?, extendedAuth: Boolean, profileType: String?, email: String?, canSkipPassword: Boolean ): Observable<VkAuthSignUpResult>
        fun validateAccount( login: String, forcePassword: Boolean, isPasskeySupported: Boolean, trustedHash: String?, isExtendedSupportedWaysListEnabled: Boolean ): Observable<VkAuthValidateAccountResponse>
        fun validateEmail(sid: String, forceRemoveAccessToken: Boolean): Observable<String>
        fun validateEmailConfirm( sid: String, code: String, forceRemoveAccessToken: Boolean ): Observable<VkAuthConfirmResponse>
        fun validateLogin(login: String, sid: String?, source: String): Observable<VkAuthValidateLoginResponse>
        /**
         * sid and phone may both be null, while the seven flags are all required.
         */
        fun validatePhone( sid: String?, phone: String?, voice: Boolean, libverifySupport: Boolean, forceRemoveAccessToken: Boolean, disablePartial: Boolean, allowPush: Boolean, allowEmail: Boolean, allowPasskey: Boolean ): Observable<VkAuthValidatePhoneResult>
        /**
         * On success a Single<Unit> carries no data; it only signals completion or an error.
         */
        fun validatePhoneCancel(sid: String, reason: AuthValidatePhoneCancel.Reason): Single<Unit>
        fun validatePhoneCheck(isAuth: Boolean, appId: Long?): Single<VkAuthValidatePhoneCheckResponse>
        fun validatePhoneCheckSkip(sid: String): Single<ConfirmResult>
        fun validateSuperappToken(token: String): Single<VkAuthValidateSuperappTokenResponse>
    }

    /** The confirmation of a sign-in session [sid] by a one-time code. */
    interface Email {
        fun getEmailForBinding(): Single<EmailGetEmailForBindingResponseDto>
    }

    /**
     * Each call takes the session sid and the deviceId. The four send calls differ only by channel
     * (SMS, call reset, email, push) and share one response type; checkOtp takes the code and an
     * optional verification method.
     */
    interface Verification {
        fun getVerificationMethods(sid: String, deviceId: String): Observable<EcosystemGetVerificationMethodsResponseDto>
        fun sendOtpSms(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto>
        fun sendOtpCallReset(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto>
        fun sendOtpEmail(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto>
        fun sendOtpPush(sid: String, deviceId: String): Observable<EcosystemSendOtpResponseDto>
        fun checkOtp(sid: String, code: String, deviceId: String, verificationMethod: EcosystemCheckOtpVerificationMethodDto?): Observable<EcosystemCheckOtpResponseDto>
    }

    /**
     * count and offset page the list alongside the startFrom cursor, and fields may be null.
     */
    interface Notification {
        /** A page of the user's mini-app notifications from the cursor [startFrom] (null: the first page). */
        fun getNotifications(
            startFrom: String?,
            count: Int,
            offset: Int,
            extended: Boolean,
            fields: List<String>?
        ): Single<AppsNotificationsGetResponse>
    }

    /**
     * Both calls take id lists: UserId values for the short info and plain Longs for
     * sendGetUserMyInfo.
     */
    interface Users {
        /** The users [userIds] with their names and photos; an empty list gives the signed-in user. */
        fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>>

        /** The profiles of [userIds] as the app [appId] sees them (no ids: the signed-in user); the raw answer, users under "response". */
        fun sendGetUserMyInfo(appId: Long, userIds: List<Long>): Observable<JSONObject>
    }

    /**
     * In initPasswordCheck, factor defaults to null, and in checkAccess so do code and password,
     * while satToken has no default. Since satToken comes last in checkAccess, a call that sets
     * only satToken must name it. AccountApiCalls reads the answer of checkNeedServicePolicy as a
     * Boolean, a number or an object's need_policy, so 2 gives true and a missing response gives
     * false.
     */
    interface Account {
        /** The signed-in user's name, photo and phone; with a token, the user of that token. */
        fun sendGetProfileShortInfo(token: String? = null): Single<ProfileShortInfo>

        /** Starts confirming the user behind a SAT token; the answer names the factor to ask for. */
        fun initPasswordCheck(
            satToken: String?,
            factor: InitPasswordCheckAccessFactor? = null
        ): Observable<InitPasswordCheckResponse>

        /** Confirms the user behind a SAT token with an SMS code or the password. */
        fun checkAccess(
            code: String? = null,
            password: String? = null,
            satToken: String?
        ): Observable<CheckAccessResponse>

        /** True when the user must still accept the policy of the service [appId]. */
        fun checkNeedServicePolicy(appId: Long, superappToken: String?): Single<Boolean>
    }

    /**
     * GroupApiCalls sends all ids in one groups.getById call, joined by commas. Each group's photo
     * collects photo_50, photo_100 and photo_200, skipping empty ones. is_closed is kept as given,
     * and any non-zero value marks the WebGroup closed, so a value of 2 gives a closed group with
     * 2 kept.
     */
    interface Group {
        /** The communities [groupIds] with their photos and closed state. */
        fun sendGetGroupsShortInfo(groupIds: List<Long>): Observable<List<WebGroupShortInfo>>
    }

    /** The ad pixels a mini app fires: retargeting and conversion hits. */
    interface Advertisement {
        /** The pixel [code] and where it fires: the page [url] of the app [appId]. */
        data class BasePixelParams(val code: String, val url: String?, val appId: Long?)

        /**
         * AdvertisementApiCalls sends the base params as pixel_code, http_ref and app_id, together
         * with the five fields here, to ads.retargetingHit. Both hit calls there give true only
         * for a response of true or the number 1, so 0 or 2 gives false. Its sendRequestBanner
         * always fails with IllegalStateException.
         */
        data class RetargetingHitParams(
            val base: BasePixelParams,
            val event: String,
            val targetGroupId: Long?,
            val priceListId: Long?,
            val productsEvent: String?,
            val productsParams: String?
        )

        /**
         * Goes to ads.conversionHit with the base pixel args, as conversion_event and
         * conversion_value; both of those may be null.
         */
        data class ConversionHitParams(val base: BasePixelParams, val conversionEvent: String?, val conversionValue: Float?)

        /** True when the server took the hit. */
        fun sendRetargetingHitRequest(params: RetargetingHitParams): Observable<Boolean>

        /** True when the server took the hit. */
        fun sendConversionHitRequest(params: ConversionHitParams): Observable<Boolean>

        /** The banner ads for the request [params], as the ad server's JSON text. */
        fun sendRequestBanner(params: Map<String, String>): Observable<String>
    }

    interface Widgets {
        /**
         * Sends the payload of [action], tapped on the widget [widgetId], to the widget's owner [peerId];
         * true when the server accepted it.
         */
        fun sendCallbackEvent(peerId: String, widgetId: Int, action: WebActionCallback): Single<Boolean>
    }
}
