/*
 * Adapts each group of super-app server calls to RxJava. Each method builds one request, sets
 * flags on it where needed, converts it to an Observable or Single and sometimes maps the reply to
 * a domain type or a Boolean. A request comes from a request class, from a generated service call
 * adapted with toWebApiRequest, or from an inline WebApiRequest subclass. App keeps a lazily built
 * mapper per instance. VkAuth reads host, app id, secret and apiManager from the SuperappApiCore
 * object each time it builds a request. No method here depends on another having been called
 * first.
 */
package com.vk.superapp.api.contract

import android.location.Location
import com.vk.api.generated.apps.dto.AppsStartCallResponseDto
import com.vk.api.generated.email.dto.EmailGetEmailForBindingResponseDto
import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.api.generated.auth.dto.AuthRefreshTokensResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.google.gson.JsonElement
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.contract.mappers.AppMapper
import com.vk.superapp.api.contract.mappers.personal.BannerMapper
import com.vk.superapp.api.contract.mappers.personal.PersonalDiscountMapper
import com.vk.superapp.api.contract.mappers.store.FillBalanceUrlMapper
import com.vk.superapp.api.core.SuperappApiCore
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
import com.vk.superapp.api.dto.auth.serviceauthmulti.toDomainModel
import com.vk.superapp.api.dto.auth.autologin.toDomainModel
import com.vk.superapp.api.dto.personal.Banner
import com.vk.superapp.api.dto.personal.PersonalDiscount
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.api.dto.store.FillBalanceUrl
import com.vk.superapp.api.dto.user.CheckInviteUserData
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.auth.AuthService
import com.vk.superapp.api.generated.email.EmailService
import com.vk.superapp.api.generated.orders.OrdersService
import com.vk.superapp.api.generated.store.StoreService
import com.vk.superapp.api.internal.WebLinkUtils
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toBgObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import com.vk.superapp.api.generated.identity.IdentityService
import com.vk.superapp.api.generated.messages.MessagesService
import kotlin.random.Random
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import com.vk.superapp.api.internal.oauthrequests.AuthByAccessToken
import com.vk.superapp.api.internal.oauthrequests.AuthByExchangeToken
import com.vk.superapp.api.internal.oauthrequests.AuthExtendProvidedTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthExtendSilentTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthExtendTokenCommand
import com.vk.superapp.api.internal.oauthrequests.AuthGetEsiaSignature
import com.vk.superapp.api.internal.oauthrequests.AuthGetHashes
import com.vk.superapp.api.internal.oauthrequests.AuthGetVkConnectRemoteConfig
import com.vk.superapp.api.internal.oauthrequests.AuthRequest
import com.vk.superapp.api.internal.oauthrequests.CheckSilentTokenRequest
import com.vk.superapp.api.internal.oauthrequests.PasskeyBeginCommand
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.internal.requests.app.AppUninstall
import com.vk.superapp.api.internal.requests.app.AppWidgetGetPreview
import com.vk.superapp.api.internal.requests.app.AppsActionShown
import com.vk.superapp.api.internal.requests.app.AppsAddToMenu
import com.vk.superapp.api.internal.requests.app.AppsBuyItem
import com.vk.superapp.api.internal.requests.app.AppsClearRecents
import com.vk.superapp.api.internal.requests.app.AppsConfirmOrder
import com.vk.superapp.api.internal.requests.app.AppsConfirmPolicy
import com.vk.superapp.api.internal.requests.app.AppsCreateOrder
import com.vk.superapp.api.internal.requests.app.AppsGet
import com.vk.superapp.api.internal.requests.app.AppsGetActionMenuApps
import com.vk.superapp.api.internal.requests.app.AppsGetAppLaunchParams
import com.vk.superapp.api.internal.requests.app.AppsGetCatalogActivities
import com.vk.superapp.api.internal.requests.app.AppsGetCheckAllowedScopes
import com.vk.superapp.api.internal.requests.app.AppsGetEmbeddedUrl
import com.vk.superapp.api.internal.requests.app.AppsGetFriendsList
import com.vk.superapp.api.internal.requests.app.AppsGetGamesMainPage
import com.vk.superapp.api.internal.requests.app.AppsGetGamesSection
import com.vk.superapp.api.internal.requests.app.AppsGetLeaderboardByApp
import com.vk.superapp.api.internal.requests.app.AppsGetRecommendations
import com.vk.superapp.api.internal.requests.app.AppsGetScopes
import com.vk.superapp.api.internal.requests.app.AppsGetSecretHash
import com.vk.superapp.api.internal.requests.app.AppsGetVKApps
import com.vk.superapp.api.internal.requests.app.AppsNeedShowActionOnScreen
import com.vk.superapp.api.internal.requests.app.AppsRemove
import com.vk.superapp.api.internal.requests.app.AppsRemoveFromMenu
import com.vk.superapp.api.internal.requests.app.AppsSendRequest
import com.vk.superapp.api.internal.requests.app.AppsSetGameIsInstalled
import com.vk.superapp.api.internal.requests.app.ConfirmResult
import com.vk.superapp.api.internal.requests.app.CreateSubscriptionResult
import com.vk.superapp.api.internal.requests.app.OrdersCancelUserSubscription
import com.vk.superapp.api.internal.requests.app.OrdersConfirmSubscription
import com.vk.superapp.api.internal.requests.app.OrdersCreateSubscription
import com.vk.superapp.api.internal.requests.app.OrdersGetUserSubscription
import com.vk.superapp.api.internal.requests.app.OrdersResumeSubscription
import com.vk.superapp.api.internal.requests.app.SubscriptionConfirmResult
import com.vk.superapp.api.internal.requests.auth.AuthCheckPhone
import com.vk.superapp.api.internal.requests.auth.AuthClientLogout
import com.vk.superapp.api.internal.requests.auth.AuthGetAppScopes
import com.vk.superapp.api.internal.requests.auth.AuthGetContinuationForService
import com.vk.superapp.api.internal.requests.auth.AuthGetCredentialsForApp
import com.vk.superapp.api.internal.requests.auth.AuthGetCredentialsForService
import com.vk.superapp.api.internal.requests.auth.AuthGetExchangeTokenInfo
import com.vk.superapp.api.internal.requests.auth.AuthGetSilentAuthProviders
import com.vk.superapp.api.internal.requests.auth.AuthGetSubAppInfo
import com.vk.superapp.api.internal.requests.auth.AuthSignUp
import com.vk.superapp.api.internal.requests.auth.AuthValidateAccount
import com.vk.superapp.api.internal.requests.auth.AuthValidateEmail
import com.vk.superapp.api.internal.requests.auth.AuthValidateEmailConfirm
import com.vk.superapp.api.internal.requests.auth.AuthValidateLogin
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhone
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCancel
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCheck
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneCheckSkip
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneConfirm
import com.vk.superapp.api.internal.requests.auth.AuthValidatePhoneInfo
import com.vk.superapp.api.internal.requests.auth.AuthValidateSuperappToken
import com.vk.superapp.api.internal.requests.auth.GetUserInfoByPhoneCommand
import com.vk.superapp.api.internal.requests.permission.AppsGetDevicePermissionsRequest
import com.vk.superapp.api.internal.requests.permission.AppsSetDevicePermissionsRequest
import com.vk.superapp.api.internal.requests.qr.ProcessAuthCode
import com.vk.superapp.api.internal.requests.users.UsersGetShortInfo
import com.vk.superapp.api.requests.app.AppsGetAdvertisementConfig
import com.vk.superapp.api.requests.app.WebAppsSearch
import com.vk.superapp.api.requests.app.catalog.AppsGetMiniAppCategories
import com.vk.superapp.api.requests.app.catalog.AppsGetMiniAppsCatalogSearch
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.VkGender
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.json.JSONObject
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.internal.WebApiRequest

/**
 * Holds the default implementations of the SuperappApi groups. App, Users, Permission and VkAuth are open
 * so they can be overridden; Orders and Store are final.
 */
open class DefaultSuperappApi {

    /**
     * Mini-app, game, order and subscription calls. Most methods hand one request object to
     * toUiObservable or toUiSingle and return it unmapped. Those that call AppsService directly
     * also narrow appId with toInt(), which keeps only the low 32 bits of the Long, and some map
     * the DTO to a Boolean or a domain type.
     */
    open class App : SuperappApi.App {

        /**
         * Built on first use and then reused by this App instance; by lazy uses its synchronized
         * default, so two threads calling at once still get a single mapper. Only
         * sendAppsGetMiniAppsCatalog reads it.
         */
        private val appMapper by lazy { AppMapper() }

        override fun sendAppConfirmOrder(
            appId: Long,
            orderId: Int,
            confirmHash: String,
            autoBuyStatus: AutoBuyStatus
        ): Observable<ConfirmResult> {
            // The auto-buy status travels with the confirm hash; the ConfirmResult is whatever
            // AppsConfirmOrder parses, with no mapping on this side.
            return AppsConfirmOrder(appId, orderId, confirmHash, autoBuyStatus).toUiObservable()
        }

        override fun sendAppGetUserSubscription(appId: Long, subscriptionId: Int): Observable<GameSubscription> {
            // The Long appId is passed unchanged here, while the cancel call below narrows it.
            return OrdersGetUserSubscription(appId, subscriptionId).toUiObservable()
        }

        override fun sendAppCancelUserSubscription(
            appId: Long,
            subscriptionId: Int
        ): Observable<OrdersCancelUserSubscription.CancelResult> {
            // OrdersCancelUserSubscription takes an Int app id, so appId.toInt() keeps the low 32
            // bits; an id above Int.MAX_VALUE would reach the request as a different, wrapped
            // number.
            return OrdersCancelUserSubscription(appId.toInt(), subscriptionId).toUiObservable()
        }

        override fun sendAppCreateSubscription(
            appId: Long,
            itemId: String,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> {
            // orderId may be null and is forwarded as given; create and resume both yield
            // CreateSubscriptionResult, so callers can handle the two outcomes the same way.
            return OrdersCreateSubscription(appId, itemId, orderId).toUiObservable()
        }

        override fun sendAppCreateOrder(appId: Long, itemId: String, orderId: Int?): Observable<WebOrderInfo> {
            // Takes the same item and optional order id as the subscription call, but yields
            // WebOrderInfo.
            return AppsCreateOrder(appId, itemId, orderId).toUiObservable()
        }

        override fun sendAppResumeSubscription(
            appId: Long,
            subscriptionId: Int,
            orderId: Int?
        ): Observable<CreateSubscriptionResult> {
            // subscriptionId and orderId are both Int-based, so the named arguments keep them from
            // being swapped by a later change of parameter order.
            return OrdersResumeSubscription(
                appId = appId,
                subscriptionId = subscriptionId,
                orderId = orderId
            ).toUiObservable()
        }

        override fun sendAppConfirmGameSubscription(
            appId: Long,
            orderId: Int,
            confirmHash: String
        ): Observable<SubscriptionConfirmResult> {
            // Counterpart of sendAppConfirmOrder for subscriptions; no auto-buy status is sent on
            // this path.
            return OrdersConfirmSubscription(
                appId = appId,
                orderId = orderId,
                confirmHash = confirmHash
            ).toUiObservable()
        }

        override fun setUnverifiedScreenShown(appId: Long): Single<Boolean> {
            // toWebApiRequest adapts the generated call to the kit's request type. The map gives
            // true only when the reply equals BaseOkResponseDto.OK and false for any other value,
            // while network or API failures stay errors of the Single.
            return AppsService()
                .appsSetUnverifiedScreenShown(appId.toInt())
                .toWebApiRequest()
                .toUiSingle()
                .map { it == BaseOkResponseDto.OK }
        }

        override fun sendAppInviteRequest(appId: Long, userIds: List<UserId>, requestKey: String?): Observable<Boolean> {
            // This overload takes a list of recipients and an optional key. sendAppRequest below
            // uses the overload for a single recipient with a message.
            return AppsSendRequest(appId, userIds, requestKey)
                .toUiObservable()
        }

        override fun sendAppOrder(appId: Long, type: String?, item: String?, orderId: Int): Observable<WebOrder> {
            // type and item may both be null; they go to AppsBuyItem with the order id untouched.
            return AppsBuyItem(appId, type, item, orderId)
                .toUiObservable()
        }

        override fun sendAppRequest(
            appId: Long,
            userTo: UserId,
            message: String,
            requestKey: String
        ): Observable<Boolean> {
            // One recipient plus message text; here requestKey is required, unlike in
            // sendAppInviteRequest.
            return AppsSendRequest(appId, userTo, message, requestKey)
                .toUiObservable()
        }

        override fun sendAppResolveByUrl(url: String, ref: String?): Observable<ResolvingResult> {
            // No request object is built here. resolveAppByUrl returns the Observable itself, so
            // its scheduling and errors are whatever that helper produces.
            return WebLinkUtils.resolveAppByUrl(url, ref)
        }

        override fun sendAppUninstall(appId: Long): Observable<Boolean> {
            return AppUninstall(appId)
                .toUiObservable()
        }

        override fun sendAppWidgetGetPreview(
            groupId: Long,
            appId: Long,
            code: String,
            type: String
        ): Observable<JSONObject> {
            // The preview arrives as a raw JSONObject parsed by AppWidgetGetPreview. Nothing is
            // mapped here, so callers read its fields themselves.
            return AppWidgetGetPreview(groupId, appId, code, type)
                .toUiObservable()
        }

        override fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean> {
            return AppsActionShown(appId, event, actionType).toUiObservable()
        }

        override fun sendAppsAddToGroup(appId: Long, groupId: Long, shouldSendPush: Boolean): Observable<Boolean> {
            // groupId is wrapped in UserId for the generated call, and appId is narrowed to Int.
            // The Boolean is true only for BaseBoolIntDto.YES, so NO gives false.
            return AppsService()
                .appsAddToGroup(appId.toInt(), UserId(groupId), shouldSendPush)
                .toWebApiRequest()
                .toUiObservable()
                .map {
                    it == BaseBoolIntDto.YES
                }
        }

        override fun sendAppsAddToMenu(appId: Long): Observable<Boolean> {
            return AppsAddToMenu(appId)
                .toUiObservable()
        }

        // Adding to the profile is not supported, the result is always false
        override fun sendAppsAddToProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        override fun sendAppsChangeAppBadgeStatus(
            appId: Long,
            isAllowed: Boolean
        ): Observable<BaseBoolIntDto> {
            // Unlike the other generated calls in this class, this one returns the BaseBoolIntDto
            // unmapped, so callers compare it with YES or NO themselves.
            return AppsService().appsChangeAppBadgeStatus(appId.toInt(), isAllowed).toWebApiRequest()
                .toUiObservable()
        }

        override fun sendAppsCheckInviteFriend(userId: UserId, appId: Long): Observable<CheckInviteUserData> {
            return AppsService()
                .appsCheckInviteFriend(userId, appId.toInt())
                .toWebApiRequest()
                .toUiObservable()
                .map {
                    // A missing photo or a photo without url becomes an empty string through
                    // orEmpty, so CheckInviteUserData never receives null there; canInvite passes
                    // through unchanged.
                    CheckInviteUserData(it.canInvite, it.photo?.url.orEmpty())
                }
        }

        override fun sendAppsClearRecents(platform: String?): Observable<Boolean> {
            // A null platform is forwarded as is; the request decides what it sends for it.
            return AppsClearRecents(platform)
                .toUiObservable()
        }

        override fun sendAppsConfirmPolicy(appId: Long): Observable<Boolean> {
            return AppsConfirmPolicy(appId)
                .toUiObservable()
        }

        override fun sendAppsGet(appId: Long, ref: String?, appFields: List<AppFields>?): Observable<WebApiApplication> {
            // appFields is forwarded as the enum list itself, null included, whereas the catalog
            // and VK-apps calls reduce each field to its value string first.
            return AppsGet(appId, ref, appFields)
                .toUiObservable()
        }

        override fun sendAppsGetActionMenuApps(appId: Int): Observable<ActionMenuApps> {
            // The action-menu request takes an Int app id straight from the caller, so no
            // narrowing happens here.
            return AppsGetActionMenuApps(appId)
                .toUiObservable()
        }

        override fun sendAppsGetAdvertisementConfig(): Single<AdvertisementConfig> {
            // Takes no arguments and goes straight to a Single, with no mapping on this side.
            return AppsGetAdvertisementConfig().toUiSingle()
        }

        override fun sendAppsGetCheckAllowedScopes(appId: Long, scopes: List<String>): Observable<Map<String, Boolean>> {
            // The scope names are joined with commas into one parameter, so listOf("friends",
            // "photos") is sent as "friends,photos". AppsGetCheckAllowedScopes parses the reply
            // into a map from String to Boolean.
            return AppsGetCheckAllowedScopes(appId, scopes.joinToString(","))
                .toUiObservable()
        }

        override fun sendAppsGetMiniAppsCatalog(
            location: Location?,
            activeFeatures: String?,
            limit: Int,
            offset: Int?,
            lastSeenSectionId: Int?,
            appFields: List<AppFields>?,
            sectionId: String?
        ): Observable<AppsCatalogSectionsResponse> {
            // limit is sent as count. A null location sends neither coordinate, and each
            // coordinate is narrowed from Double to Float, losing digits beyond Float precision.
            // activeFeatures is split on commas, so "a,b" becomes ["a", "b"] and null stays null.
            // appMapper converts the fields going out and the response DTO coming back.
            return AppsService().appsGetMiniAppsCatalog(
                count = limit,
                offset = offset,
                lastSeenSectionId = lastSeenSectionId,
                locationLat = location?.latitude?.toFloat(),
                locationLng = location?.longitude?.toFloat(),
                activeFeatures = activeFeatures?.split(','),
                fields = appMapper.mapAppsFields(appFields),
                sectionId = sectionId
            ).toWebApiRequest().toUiObservable().map(appMapper::mapAppsCatalogSectionsResponse)
        }

        override fun sendAppsGetMiniAppsCatalogSearch(appFields: List<AppFields>?): Observable<AppsCatalogSectionsResponse> {
            // Only the field names are needed: each AppFields is reduced to its value, and a null
            // list stays null.
            return AppsGetMiniAppsCatalogSearch(appFields?.map { it.value }).toUiObservable()
        }

        override fun sendAppsGetRecommendations(
            platform: String?,
            count: Int,
            offset: Int,
            appId: Int,
            ref: String?
        ): Observable<List<WebApiApplication>> {
            // Paging goes in as count then offset, together with platform, app id and referrer, in
            // the positional order AppsGetRecommendations expects.
            return AppsGetRecommendations(platform, count, offset, appId, ref).toUiObservable()
        }

        override fun sendAppsGetScopes(appId: Long, name: String): Observable<Map<String, String>> {
            return AppsGetScopes(name)
                .toUiObservable()
        }

        override fun sendAppsInviteFriend(userId: UserId, appId: Long, requestKey: String?): Observable<Boolean> {
            // appId is narrowed to Int and the optional requestKey is passed by name. The reply
            // becomes true only for BaseBoolIntDto.YES.
            return AppsService().appsInviteFriend(
                userId = userId,
                appId = appId.toInt(),
                requestKey = requestKey
            ).toWebApiRequest()
                .toUiObservable()
                .map {
                    it == BaseBoolIntDto.YES
                }
        }

        override fun sendAppsRemove(appId: Long): Observable<Boolean> {
            // Removes the app itself; removal from the menu is the separate call below.
            return AppsRemove(appId)
                .toUiObservable()
        }

        override fun sendAppsRemoveFromMenu(appId: Long): Observable<Boolean> {
            return AppsRemoveFromMenu(appId)
                .toUiObservable()
        }

        // Removing from the profile is not supported, the result is always false
        override fun sendAppsRemoveFromProfile(appId: Int): Single<Boolean> {
            return Single.just(false)
        }

        override fun sendAppsSearch(
            query: String,
            filters: Collection<String>,
            offset: Int,
            count: Int,
            tagIds: Collection<Long>
        ): Observable<AppsSearchResponse> {
            // Query, filters, paging and tag ids are all passed by position, so their order must
            // match the WebAppsSearch constructor.
            return WebAppsSearch(query, filters, offset, count, tagIds)
                .toUiObservable()
        }

        /**
         * The unauthorized search sets unauthorized and passes no tag ids.
         */
        override fun sendAppsSearchUnauthorized(query: String, filters: Collection<String>, offset: Int, count: Int): Observable<AppsSearchResponse> {
            return WebAppsSearch(
                query,
                filters,
                offset,
                count,
                unauthorized = true
            ).toUiObservable()
        }

        override fun sendGetAppsCatalogActivities(): Observable<List<WebAppActivities>> {
            return AppsGetCatalogActivities()
                .toUiObservable()
        }

        override fun sendGetEmbeddedUrl(
            appId: Long,
            url: String,
            ownerId: UserId,
            ref: String?
        ): Observable<WebAppEmbeddedUrl> {
            // The target url is sent along with the owner id and the optional referrer; the
            // WebAppEmbeddedUrl comes from the request's own parsing.
            return AppsGetEmbeddedUrl(appId, url, ownerId, ref)
                .toUiObservable()
        }

        override fun sendGetFriendsList(appId: Long, offset: Int, count: Int, query: String): Observable<List<WebUserShortInfo>> {
            // Paging arguments come before the search query here, mirroring the AppsGetFriendsList
            // constructor.
            return AppsGetFriendsList(appId, offset, count, query)
                .toUiObservable()
        }

        override fun sendGetGameLeaderboardByApp(
            appId: Long,
            global: Int,
            userResult: Int
        ): Observable<List<WebGameLeaderboard>> {
            // global and userResult are Ints forwarded untouched; the leaderboard list is built by
            // the request.
            return AppsGetLeaderboardByApp(appId, global, userResult).toUiObservable()
        }

        override fun sendGetGamesMainPage(): Observable<GamesPage> {
            return AppsGetGamesMainPage().toUiObservable()
        }

        override fun sendGetGamesSection(
            sectionId: String,
            offset: Int,
            count: Int
        ): Observable<AppsSection> {
            // sectionId is required here, while sendGetVkApps accepts a null section.
            return AppsGetGamesSection(sectionId, offset, count).toUiObservable()
        }

        override fun sendGetLaunchParams(appId: Long, referrer: String, groupId: Long?): Observable<AppLaunchParams> {
            // referrer is required and groupId optional; both reach AppsGetAppLaunchParams
            // unchanged.
            return AppsGetAppLaunchParams(appId, referrer, groupId)
                .toUiObservable()
        }

        override fun sendGetMiniAppCategories(): Observable<List<AppsCategory>> {
            return AppsGetMiniAppCategories().toUiObservable()
        }

        override fun sendGetSecretHash(appId: Long, requestId: String?): Single<AppsSecretHash> {
            // requestId may be null; the hash comes back through a Single, not an Observable.
            return AppsGetSecretHash(appId, requestId).toUiSingle()
        }

        override fun sendGetVkApps(
            sectionId: String?,
            limit: Int,
            offset: Int,
            lat: Double,
            lon: Double,
            appFields: List<AppFields>?
        ): Observable<List<AppsSection>> {
            // Authorized listing: sectionId is sent as category and limit as count, lat and lon
            // are wrapped in AppsGetVKApps.Location, and the fields are reduced to their value
            // strings, with null staying null.
            return AppsGetVKApps(
                category = sectionId,
                count = limit,
                offset = offset,
                location = AppsGetVKApps.Location(lat, lon),
                fields = appFields?.map { it.value }
            ).toUiObservable()
        }

        override fun sendGetVkAppsUnauthorized(
            sectionId: String?,
            lat: Double,
            lon: Double,
            appFields: List<AppFields>?
        ): Observable<List<AppsSection>> {
            // Unauthorized listing sets allowPublicOnly and omits count and offset, leaving them
            // to the constructor's defaults. Location and fields are built as in sendGetVkApps.
            return AppsGetVKApps(
                category = sectionId,
                allowPublicOnly = true,
                location = AppsGetVKApps.Location(lat, lon),
                fields = appFields?.map { it.value }
            ).toUiObservable()
        }

        override fun sendSetGameIsInstalled(appId: Long, trackCode: String?): Single<Boolean> {
            // trackCode is optional; the request parses the Boolean result and it is returned as a
            // Single.
            return AppsSetGameIsInstalled(appId, trackCode).toUiSingle()
        }

        override fun getActionMenuBanner(appId: Long): Single<Banner> {
            // The banner DTO is converted by a BannerMapper created for this call alone, so no
            // mapper state is shared between calls.
            return AppsService()
                .appsGetActionMenuBanner(appId.toInt())
                .toWebApiRequest()
                .toUiSingle()
                .map { BannerMapper().map(it) }
        }

        override fun markAppAsRecommended(appId: Long, isRecommended: Boolean): Single<BaseBoolIntDto> {
            // The BaseBoolIntDto reply is returned as is, without turning it into a Boolean.
            return AppsService().appsRecommend(
                appId.toInt(),
                isRecommended
            ).toWebApiRequest().toUiSingle()
        }

        override fun needToShowAction(appId: Long, url: String?): Observable<AddActionSuggestion> {
            // url may be null; the AddActionSuggestion result comes from
            // AppsNeedShowActionOnScreen's own parsing.
            return AppsNeedShowActionOnScreen(appId, url).toUiObservable()
        }

        override fun startAppCall(appId: Long): Single<AppsStartCallResponseDto> {
            // The call-start response DTO is handed back without mapping, with appId narrowed to
            // Int.
            return AppsService()
                .appsStartCall(appId.toInt())
                .toWebApiRequest()
                .toUiSingle()
        }
    }

    /**
     * The personal discount comes from OrdersService and is converted by a PersonalDiscountMapper
     * created for each call; the Single fails if the request fails.
     */
    class Orders : SuperappApi.Orders {
        override fun getPersonalDiscount(): Single<PersonalDiscount> {
            return OrdersService()
                .ordersGetPersonalDiscount()
                .toWebApiRequest()
                .toUiSingle()
                .map { PersonalDiscountMapper().map(it) }
        }
    }

    class Store : SuperappApi.Store {
        /**
         * The flag is negated before sending, so hasInAppBilling = true sends false.
         * skipValidation(true) is set on the request. A success emits an empty FillBalanceUrl().
         * onErrorReturn passes every error, whatever its cause, to FillBalanceUrlMapper, so the
         * Single fails only if that mapper throws.
         */
        override fun getFillBalanceUrl(hasInAppBilling: Boolean): Single<FillBalanceUrl> {
            // A successful response carries no url, the link is taken from the error
            return StoreService()
                .storeGetReplenishBalanceLink(!hasInAppBilling)
                .toWebApiRequest()
                .skipValidation(true)
                .toUiSingle()
                .map { FillBalanceUrl() }
                .onErrorReturn { FillBalanceUrlMapper().map(it) }
        }
    }

    /** The e-mail the server offers to bind to the account, answered on the main thread. */
    class Email : SuperappApi.Email {
        /**
         * The response DTO is passed on without mapping.
         */
        override fun getEmailForBinding(): Single<EmailGetEmailForBindingResponseDto> =
            EmailService().emailGetEmailForBinding().toWebApiRequest().toUiSingle()
    }

    /**
     * Sends one text message to a chat peer.
     */
    class Messages : SuperappApi.Messages {
        /**
         * Random.nextInt(1, Int.MAX_VALUE) excludes its upper bound, so the third argument lies
         * between 1 and Int.MAX_VALUE - 1 and changes on every call. The reply is read with Gson's
         * asInt, so a reply that is not a number makes map throw and the Single ends in that
         * error.
         */
        override fun sendMessagesToChat(peerId: Long, message: String): Single<Int> =
            MessagesService().messagesSend(peerId, message, Random.nextInt(1, Int.MAX_VALUE))
                .toWebApiRequest().toUiSingle().map { it.asInt }
    }

    /**
     * Manages phone, email and address cards and lists their labels. Add methods send no card id
     * and build the returned card from their own arguments plus the id read by newCardId. Edit
     * methods send the card's id and emit the same object back on success. The three deletes share
     * delete(type, id).
     */
    class Identity : SuperappApi.Identity {
        /**
         * Works with either reply shape: [{"id":1,"name":"Home"}] and
         * {"items":[{"id":1,"name":"Home"}]} both yield one WebIdentityLabel(1, "Home").
         */
        override fun getLabels(type: String): Single<List<WebIdentityLabel>> =
            IdentityService().identityGetLabels(type).toWebApiRequest().toUiSingle().map { response ->
                // The labels come as an array, or as the "items" of an object.
                val items = if (response.isJsonArray) response.asJsonArray else response.asJsonObject.getAsJsonArray("items")
                // Each element must be an object with "id" and "name". If a key is missing, Gson's
                // get returns null, the dereference throws inside map, and the Single ends in that
                // error.
                items.map { it.asJsonObject }.map { WebIdentityLabel(it.get("id").asInt, it.get("name").asString) }
            }

        /**
         * The new phone keeps the caller's label and number; only its id comes from the reply
         * through newCardId, so {"id": 7} or a bare 7 both give id 7.
         */
        override fun addPhone(label: WebIdentityLabel, phone: String): Single<WebIdentityPhone> =
            IdentityService().identitySavePhone(label.id, label.name, phone).toWebApiRequest().toUiSingle()
                .map { WebIdentityPhone(label, phone, newCardId(it)) }

        /**
         * phone.id goes as the extra last argument that addPhone leaves out; the server's answer
         * is not read, and the same phone object is emitted on success.
         */
        override fun editPhone(phone: WebIdentityPhone): Single<WebIdentityPhone> =
            IdentityService().identitySavePhone(phone.label.id, phone.label.name, phone.number, phone.id)
                .toWebApiRequest().toUiSingle().map { phone }

        /**
         * "Phone" selects the card kind for the shared delete; the result is true only when the
         * reply is OK.
         */
        override fun deletePhone(id: Int): Single<Boolean> = delete("Phone", id)

        /**
         * Built like addPhone: the label and email address come from the caller, and the card id
         * from the reply.
         */
        override fun addEmail(label: WebIdentityLabel, email: String): Single<WebIdentityEmail> =
            IdentityService().identitySaveEmail(label.id, label.name, email).toWebApiRequest().toUiSingle()
                .map { WebIdentityEmail(label, email, newCardId(it)) }

        /**
         * Sends email.id last and echoes the given email back once the save succeeds.
         */
        override fun editEmail(email: WebIdentityEmail): Single<WebIdentityEmail> =
            IdentityService().identitySaveEmail(email.label.id, email.label.name, email.email, email.id)
                .toWebApiRequest().toUiSingle().map { email }

        /**
         * "Email" selects the card kind for the shared delete helper.
         */
        override fun deleteEmail(id: Int): Single<Boolean> = delete("Email", id)

        /**
         * The returned WebIdentityAddress takes its values in a different order from
         * identitySaveAddress, so each positional argument below must follow the constructor, not
         * the request; only the id comes from the reply.
         */
        override fun addAddress(
            label: WebIdentityLabel,
            specifiedAddress: String,
            countryId: Int,
            cityId: Int,
            postalCode: String,
        ): Single<WebIdentityAddress> =
            IdentityService().identitySaveAddress(label.id, label.name, specifiedAddress, countryId, cityId, postalCode)
                .toWebApiRequest().toUiSingle()
                .map { WebIdentityAddress(label, specifiedAddress, postalCode, specifiedAddress, newCardId(it), cityId, countryId) }

        /**
         * Sends every stored field plus address.id last, then emits the same address object
         * unchanged on success.
         */
        override fun editAddress(address: WebIdentityAddress): Single<WebIdentityAddress> =
            IdentityService().identitySaveAddress(
                address.label.id, address.label.name, address.specifiedAddress, address.countryId, address.cityId,
                address.postalCode, address.id
            ).toWebApiRequest().toUiSingle().map { address }

        /**
         * "Address" selects the card kind for the shared delete helper.
         */
        override fun deleteAddress(id: Int): Single<Boolean> = delete("Address", id)

        /**
         * The type string goes straight to identityDelete. Any reply other than
         * BaseOkResponseDto.OK gives false, while failed requests stay errors of the Single.
         */
        private fun delete(type: String, id: Int): Single<Boolean> =
            IdentityService().identityDelete(type, id).toWebApiRequest().toUiSingle().map { it == BaseOkResponseDto.OK }

        /** An added card's id: the answer itself or its "id". */
        private fun newCardId(response: JsonElement): Int =
            if (response.isJsonPrimitive) response.asInt else response.asJsonObject.get("id").asInt
    }

    /**
     * User lookups: short info goes through UsersGetShortInfo, while sendGetUserMyInfo builds its
     * request inline.
     */
    open class Users : SuperappApi.Users {
        override fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            return UsersGetShortInfo(userIds).toUiObservable()
        }

        override fun sendGetUserMyInfo(appId: Long, userIds: List<Long>): Observable<JSONObject> {
            // An anonymous subclass of WebApiRequest for users.get. Its parameters are added in
            // init, so they are set during construction, before toUiObservable sends the request.
            return object : WebApiRequest<JSONObject>("users.get") {
                init {
                    addParam("app_id", appId)
                    addParam("user_ids", userIds)
                    // The field list is one comma-separated string without spaces; adding a field
                    // means appending ",name" to it.
                    addParam("fields", "photo_100,photo_200,photo_max_orig,sex,bdate,bdate_visibility,city,country,timezone")
                }

                /**
                 * parse hands back the JSONObject it receives untouched, so callers do all the
                 * reading themselves.
                 */
                override fun parse(responseJson: JSONObject): JSONObject = responseJson
            }.toUiObservable()
        }
    }

    /**
     * Reads and sets one app's device permissions; each setter call carries a single permission
     * name.
     */
    open class Permission : SuperappApi.Permission {
        override fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions> {
            return AppsGetDevicePermissionsRequest(appId).toUiObservable()
        }

        override fun sendAppsSetDevicePermissionsRequest(appId: Long, name: String): Observable<Boolean> {
            return AppsSetDevicePermissionsRequest(appId, name).toUiObservable()
        }
    }

    /**
     * Most calls pass SuperappApiCore.apiManager to toUiObservable explicitly. Requests that need
     * the OAuth host, app id or secret read them from SuperappApiCore when built, so changes made
     * there apply only to later calls. Methods returning Single through singleOrError fail with
     * NoSuchElementException on an empty Observable and with IllegalArgumentException if more than
     * one item arrives.
     */
    open class VkAuth : SuperappApi.VkAuth {

        override fun allowAuthByQrCode(authCode: String): Observable<QrInfoResponse> {
            // The ALLOW action needs only the auth code, passed by name; getInfoByQrCode uses INFO
            // with the map size.
            return ProcessAuthCode(ProcessAuthCode.Companion.Action.ALLOW, authCode = authCode)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        override fun auth(
            authState: VkAuthState,
            trustedHash: String?,
            libverifySupport: Boolean,
            scope: String?,
            receiveCookiesSupport: Boolean
        ): Observable<AuthResult> {
            // This request takes core.oauthTokenHost, whereas the other OAuth commands in this
            // class take core.oauthHost.
            val core = SuperappApiCore
            return AuthRequest(
                authState,
                core.oauthTokenHost,
                trustedHash,
                core.apiAppId,
                libverifySupport,
                scope,
                receiveCookiesSupport
            ).toUiObservable(core.apiManager)
        }

        override fun authByAccessToken(accessToken: String): Observable<AuthResult> {
            val core = SuperappApiCore
            // Host and app id come from the core at call time, and the access token from the
            // caller.
            return AuthByAccessToken(core.oauthHost, core.apiAppId, accessToken)
                .toUiObservable(core.apiManager)
        }

        override fun authByExchangeToken(
            userId: UserId,
            exchangeToken: String,
            shouldCheckBanStatus: Boolean
        ): Single<AuthResult> {
            val core = SuperappApiCore
            // The initiator is fixed to NO_INITIATOR here; refreshTokens is the call that lets the
            // caller choose one.
            return AuthByExchangeToken(
                core.oauthHost,
                userId,
                exchangeToken,
                core.apiAppId,
                AuthByExchangeToken.Initiator.NO_INITIATOR,
                shouldCheckBanStatus
            ).toBgObservable(core.apiManager)
                .singleOrError()
        }

        override fun authGetCredentialsForServiceMulti(
            appId: Int,
            packageValue: String,
            timestamp: String,
            digestHash: String,
            exchangeTokens: List<String>?,
            clientDeviceId: String?,
            clientExternalDeviceId: String?
        ): Single<AuthGetCredentialsForServiceMultiResponseModel> {
            return AuthService().authGetCredentialsForServiceMulti(
                appId,
                packageValue,
                timestamp,
                digestHash,
                exchangeTokens = exchangeTokens,
                clientDeviceId = clientDeviceId,
                clientExternalDeviceId = clientExternalDeviceId
            ).toWebApiRequest()
                .setIsMultipleTokens(true)
                .setAnonymous(true)
                .toBgObservable(SuperappApiCore.apiManager)
                .map { it.toDomainModel() }
                .singleOrError()
        }

        override fun checkPhone(phone: String, forceRemoveAccessToken: Boolean): Single<Boolean> {
            // forceRemoveAccessToken is forwarded; singleOrError expects exactly one Boolean from
            // the stream.
            return AuthCheckPhone(phone, forceRemoveAccessToken)
                .toUiObservable(SuperappApiCore.apiManager)
                .singleOrError()
        }

        override fun checkSilentToken(
            authState: VkAuthState,
            silentToken: String,
            uuid: String,
            sid: String?
        ): Observable<AuthResult> {
            val core = SuperappApiCore
            // sid may be null; the auth state is passed last, after the token, uuid and sid.
            return CheckSilentTokenRequest(core.oauthHost, core.apiAppId, silentToken, uuid, sid, authState)
                .toUiObservable(core.apiManager)
        }

        override fun confirmPhone(
            phone: String?,
            sid: String,
            code: String?,
            session: String?,
            token: String?,
            forceRemoveAccessToken: Boolean,
            canSkipPassword: Boolean,
            isCodeAutocomplete: Boolean
        ): Observable<VkAuthConfirmResponse> {
            // phone, code, session and token may each be null; all eight values go by position, so
            // their order must match AuthValidatePhoneConfirm.
            return AuthValidatePhoneConfirm(
                phone,
                sid,
                code,
                session,
                token,
                forceRemoveAccessToken,
                canSkipPassword,
                isCodeAutocomplete
            ).toUiObservable(SuperappApiCore.apiManager)
        }

        override fun extendPartialToken(
            partialToken: String,
            password: String,
            extendHash: String,
            appId: Int
        ): Observable<AuthResult> {
            val core = SuperappApiCore
            // The app id comes from the argument, unlike the other extend commands, which use
            // core.apiAppId.
            return AuthExtendTokenCommand(core.oauthHost, appId, partialToken, password, extendHash)
                .toUiObservable(core.apiManager)
        }

        override fun extendProvidedToken(
            accessToken: String,
            providedHash: String,
            providedUuid: String,
            clientDeviceId: String,
            clientExternalDeviceId: String?
        ): Observable<AuthResult> {
            val core = SuperappApiCore
            // Only clientExternalDeviceId is optional; the host and app id come from the core.
            return AuthExtendProvidedTokenCommand(
                core.oauthHost,
                core.apiAppId,
                accessToken,
                providedHash,
                providedUuid,
                clientDeviceId,
                clientExternalDeviceId
            ).toUiObservable(core.apiManager)
        }

        override fun extendSilentToken(
            silentToken: String,
            password: String,
            silentTokenUuid: String,
            providedTokens: List<String>,
            providedUuids: List<String>
        ): Observable<VkAuthExtendedSilentToken> {
            val core = SuperappApiCore
            // The silent token and password are sent with the token lists and uuid lists as
            // separate arguments, all by position.
            return AuthExtendSilentTokenCommand(
                core.oauthHost,
                core.apiAppId,
                silentToken,
                password,
                silentTokenUuid,
                providedTokens,
                providedUuids
            ).toUiObservable(core.apiManager)
        }

        override fun getAppScopes(): Observable<List<VkAuthAppScope>> {
            // No parameters; the scope list is parsed by AuthGetAppScopes.
            return AuthGetAppScopes().toUiObservable(SuperappApiCore.apiManager)
        }

        override fun getAutologinCredentials(
            uuid: String?,
            silentTokens: List<String>,
            sessionId: String?
        ): Single<VkAuthAutologinCredentials> {
            return AuthService().authGetAutologinCredentials(
                silentTokens,
                uuid = uuid,
                sessionId = sessionId
            ).toWebApiRequest()
                .setAnonymous(true)
                .skipValidation(true)
                .toBgObservable(SuperappApiCore.apiManager)
                .map { it.toDomainModel() }
                .singleOrError()
        }

        override fun getContinuationForService(
            appId: Int,
            silentToken: String?,
            silentTokenUuid: String?,
            phoneValidationSid: String?,
            forceRemoveAccessToken: Boolean
        ): Single<VkAuthGetContinuationForServiceResponse> {
            // The caller decides forceRemoveAccessToken; the request is also marked anonymous and
            // goes straight to toUiSingle, with no singleOrError step.
            return AuthGetContinuationForService(appId, silentToken, silentTokenUuid, phoneValidationSid)
                .forceRemoveAccessToken(forceRemoveAccessToken)
                .setAnonymous(true)
                .toUiSingle()
        }

        override fun getCredentialsForApp(appId: Long): Single<List<VkAuthAppCredentials>> {
            // Uses toUiObservable without arguments, unlike most VkAuth calls, which pass
            // SuperappApiCore.apiManager.
            return AuthGetCredentialsForApp(appId)
                .toUiObservable()
                .singleOrError()
        }

        override fun getCredentialsForService(
            uuid: String,
            timestamp: Long,
            appId: Int,
            packageName: String,
            digestHash: String,
            sdkApiVersion: String?,
            clientDeviceId: String?,
            clientExternalDeviceId: String?
        ): Single<List<VkAuthServiceCredentials>> {
            // Eight values by position, of which sdkApiVersion and both device ids may be null;
            // like getCredentialsForApp it uses the no-argument conversion.
            return AuthGetCredentialsForService(
                uuid,
                timestamp,
                appId,
                packageName,
                digestHash,
                sdkApiVersion,
                clientDeviceId,
                clientExternalDeviceId
            ).toUiObservable()
                .singleOrError()
        }

        override fun getEsiaSignature(isVerificationFlow: Boolean, externalClientId: String): Observable<VkEsiaSignature> {
            val core = SuperappApiCore
            // Unlike most commands here, this one also receives core.apiAppSecret; the two flow
            // arguments come from the caller.
            return AuthGetEsiaSignature(
                core.oauthHost,
                core.apiAppId,
                core.apiAppSecret,
                isVerificationFlow,
                externalClientId
            ).toUiObservable(core.apiManager)
        }

        override fun getExchangeTokenInfo(exchangeToken: String): Single<VkAuthExchangeTokenInfo> {
            val core = SuperappApiCore
            // The exchange token is sent with core.apiAppId, and singleOrError expects exactly one
            // info object.
            return AuthGetExchangeTokenInfo(exchangeToken, core.apiAppId)
                .toUiObservable(core.apiManager)
                .singleOrError()
        }

        override fun getExchangeTokensInfo(exchangeTokens: List<String>): Observable<List<AuthExchangeTokenInfoDto>> {
            val core = SuperappApiCore
            // The request drops its access token, allows no auth and is anonymous. The DTO list is
            // returned on the Bg path without mapping.
            return AuthService().authGetExchangeTokensInfo(exchangeTokens, clientId = core.apiAppId)
                .toWebApiRequest()
                .forceRemoveAccessToken(true)
                .allowNoAuth()
                .setAnonymous(true)
                .toBgObservable(core.apiManager)
        }

        override fun getHashes(): Observable<VkAuthHashes> {
            val core = SuperappApiCore
            // anonymousTokenProvider is nullable; when it is absent the safe call passes null as
            // the token instead of failing.
            return AuthGetHashes(
                core.oauthHost,
                core.apiAppId,
                core.apiAppSecret,
                core.anonymousTokenProvider?.getToken()
            ).toUiObservable(core.apiManager)
        }

        override fun getInfoByQrCode(mapHeightPx: Int, mapWidthPx: Int, authCode: String): Observable<QrInfoResponse> {
            // INFO takes the map height before the width, both in pixels, followed by the auth
            // code.
            return ProcessAuthCode(ProcessAuthCode.Companion.Action.INFO, mapHeightPx, mapWidthPx, authCode)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        override fun getSilentAuthProviders(): Single<List<VkAuthSilentAuthProvider>> {
            return AuthGetSilentAuthProviders()
                .toUiObservable(SuperappApiCore.apiManager)
                .singleOrError()
        }

        override fun getSubAppInfo(subappId: Int): Single<VkAuthSubAppInfo> {
            // Goes straight to toUiSingle, with no apiManager argument.
            return AuthGetSubAppInfo(subappId).toUiSingle()
        }

        override fun getUserInfoByToken(token: String): Observable<GetUserInfoByPhone> {
            val request = GetUserInfoByPhoneCommand()
            // The token is set on the same object before the conversion below, so the request is
            // sent with it; calling it afterwards would be too late.
            request.setSuperappToken(token)
            return request.toUiObservable(SuperappApiCore.apiManager)
        }

        override fun getValidatePhoneInfo(
            sid: String,
            phone: String,
            forceRemoveAccessToken: Boolean
        ): Observable<VkAuthValidatePhoneInfo> {
            // Uses the default conversion without an explicit apiManager.
            return AuthValidatePhoneInfo(sid, phone, forceRemoveAccessToken).toUiObservable()
        }

        override fun getVkConnectConfig(appId: Int): Single<VkConnectRemoteConfig> {
            return AuthGetVkConnectRemoteConfig(appId)
                .toUiObservable(SuperappApiCore.apiManager)
                .singleOrError()
        }

        override fun logout(): Observable<Boolean> {
            val core = SuperappApiCore
            // Only the app id from the core is sent.
            return AuthClientLogout(core.apiAppId).toUiObservable(core.apiManager)
        }

        override fun passkeyBegin(sid: String): Observable<PasskeyBeginResult> {
            val core = SuperappApiCore
            // As in getHashes, a missing anonymousTokenProvider means a null token is passed.
            return PasskeyBeginCommand(
                core.oauthHost,
                sid,
                core.anonymousTokenProvider?.getToken()
            ).toUiObservable(core.apiManager)
        }

        override fun refreshTokens(
            exchangeTokens: List<String>,
            initiator: AuthByExchangeToken.Initiator,
            activeIndex: Int,
            scope: String
        ): Single<AuthRefreshTokensResponseDto> {
            val core = SuperappApiCore
            // App id and secret come from the core; the caller's initiator is sent as its value,
            // and activeIndex and scope are passed by name.
            val request = AuthService().authRefreshTokens(
                core.apiAppId,
                core.apiAppSecret,
                exchangeTokens,
                activeIndex = activeIndex,
                scope = scope,
                initiator = initiator.value
            ).toWebApiRequest()
            // allowNoAuth, setAnonymous and forceRemoveAuth are set on this request before the
            // conversion below.
            request.allowNoAuth()
            request.setAnonymous(true)
            request.forceRemoveAuth(true)
            // toSingle is used here rather than the Ui or Bg variants, with no explicit
            // apiManager.
            return request.toSingle()
        }

        override fun signUp(
            firstName: String?,
            lastName: String?,
            fullName: String?,
            gender: VkGender,
            birthday: String?,
            phone: String?,
            sid: String,
            password: String?,
            extendedAuth: Boolean,
            profileType: String?,
            email: String?,
            canSkipPassword: Boolean
        ): Observable<VkAuthSignUpResult> {
            // Twelve values go by position, several of them nullable, so their order must match
            // the AuthSignUp constructor exactly.
            return AuthSignUp(
                firstName,
                lastName,
                fullName,
                gender,
                birthday,
                phone,
                sid,
                password,
                extendedAuth,
                profileType,
                email,
                canSkipPassword
            ).toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validateAccount(
            login: String,
            forcePassword: Boolean,
            isPasskeySupported: Boolean,
            trustedHash: String?,
            isExtendedSupportedWaysListEnabled: Boolean
        ): Observable<VkAuthValidateAccountResponse> {
            // Five values by position; trustedHash is the only one that may be null.
            return AuthValidateAccount(
                login,
                forcePassword,
                isPasskeySupported,
                trustedHash,
                isExtendedSupportedWaysListEnabled
            ).toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validateEmail(sid: String, forceRemoveAccessToken: Boolean): Observable<String> {
            // The Observable carries a String parsed by AuthValidateEmail.
            return AuthValidateEmail(sid, forceRemoveAccessToken)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validateEmailConfirm(
            sid: String,
            code: String,
            forceRemoveAccessToken: Boolean
        ): Observable<VkAuthConfirmResponse> {
            // The code is confirmed against the sid; the result type is shared with confirmPhone.
            return AuthValidateEmailConfirm(sid, code, forceRemoveAccessToken)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validateLogin(login: String, sid: String?, source: String): Observable<VkAuthValidateLoginResponse> {
            // sid may be null; source is required.
            return AuthValidateLogin(login, sid, source)
                .toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validatePhone(
            sid: String?,
            phone: String?,
            voice: Boolean,
            libverifySupport: Boolean,
            forceRemoveAccessToken: Boolean,
            disablePartial: Boolean,
            allowPush: Boolean,
            allowEmail: Boolean,
            allowPasskey: Boolean
        ): Observable<VkAuthValidatePhoneResult> {
            // The first six go by position, and the last three Booleans by name so they cannot be
            // swapped with each other.
            return AuthValidatePhone(
                sid,
                phone,
                voice,
                libverifySupport,
                forceRemoveAccessToken,
                disablePartial,
                allowPush = allowPush,
                allowEmail = allowEmail,
                allowPasskey = allowPasskey
            ).toUiObservable(SuperappApiCore.apiManager)
        }

        override fun validatePhoneCancel(sid: String, reason: AuthValidatePhoneCancel.Reason): Single<Unit> {
            // Built first so that its token flag can be set before the conversion.
            val request = AuthValidatePhoneCancel(sid, reason)
            // forceRemoveAccessToken is set to false explicitly before conversion.
            request.forceRemoveAccessToken(false)
            // singleOrError expects exactly one item, and map { } then discards it, turning the
            // result into Unit.
            return request.toUiObservable(SuperappApiCore.apiManager)
                .singleOrError()
                .map { }
        }

        override fun validatePhoneCheck(isAuth: Boolean, appId: Long?): Single<VkAuthValidatePhoneCheckResponse> {
            // appId may be null; singleOrError expects a single check response.
            return AuthValidatePhoneCheck(isAuth, appId)
                .toUiObservable(SuperappApiCore.apiManager).singleOrError()
        }

        override fun validatePhoneCheckSkip(sid: String): Single<ConfirmResult> {
            // Skips the check for the given sid; the ConfirmResult type is shared with
            // sendAppConfirmOrder.
            return AuthValidatePhoneCheckSkip(sid)
                .toUiObservable(SuperappApiCore.apiManager).singleOrError()
        }

        override fun validateSuperappToken(token: String): Single<VkAuthValidateSuperappTokenResponse> {
            // Goes straight to toUiSingle, with no explicit apiManager.
            return AuthValidateSuperappToken(token).toUiSingle()
        }
    }

    /**
     * Holds a single call, sendCallbackEvent, built as an inline WebApiRequest.
     */
    open class Widgets : SuperappApi.Widgets {
        /**
         * superApp.sendCallbackEvent with "peer_id", "widget_id" and "payload"; the method and parameter
         * names are derived from this call, as the kit's other requests name theirs.
         */
        override fun sendCallbackEvent(peerId: String, widgetId: Int, action: WebActionCallback): Single<Boolean> =
            object : WebApiRequest<Boolean>("superApp.sendCallbackEvent") {
                init {
                    // Parameters are added during construction, before toUiSingle sends the
                    // request.
                    addParam("peer_id", peerId)
                    addParam("widget_id", widgetId)
                    // The payload string is taken from the WebActionCallback as it is.
                    addParam("payload", action.payload)
                }

                // org.json's optInt returns 0 when "response" is missing or not a number, so
                // {"response":1} gives true, while {"response":0} or no key gives false.
                override fun parse(responseJson: JSONObject): Boolean = responseJson.optInt("response") == 1
            }.toUiSingle()
    }
}
