/*
 * Builds the apps.* calls the kit sends. Each method creates an InternalApiMethodCall with the
 * method name and a lambda that parses the answer into the call's type through the shared
 * GsonHolder Gson. It then adds its parameters in order and returns the call. Required arguments
 * are always added. Most optional ones are added inside let only when non-null, but requestKey and
 * sectionId go straight to addParam.
 */
package com.vk.superapp.api.generated.apps

import com.google.gson.JsonObject
import com.vk.api.generated.apps.dto.AppsCheckInviteFriendResponseDto
import com.vk.api.generated.apps.dto.AppsStartCallResponseDto
import com.vk.api.generated.base.dto.BaseBoolIntDto
import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * The apps.* API methods the kit calls. Every member has a default body: it pairs the method name with its
 * parameters (null ones are not sent) and the parser for the answer. Answers the kit maps itself (the catalog,
 * the banner) come as their JSON object.
 */
public interface AppsService {

  /**
   * The answer parses to BaseOkResponseDto, while addToGroup, changeAppBadgeStatus, inviteFriend
   * and recommend answer BaseBoolIntDto.
   */
  public fun appsSetUnverifiedScreenShown(appId: Int): ApiMethodCall<BaseOkResponseDto> {
    val methodCall = InternalApiMethodCall<BaseOkResponseDto>("apps.setUnverifiedScreenShown") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    return methodCall
  }

  public fun appsAddToGroup(appId: Int, groupId: UserId, sendPush: Boolean? = null): ApiMethodCall<BaseBoolIntDto> {
    val methodCall = InternalApiMethodCall<BaseBoolIntDto>("apps.addToGroup") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    methodCall.addParam("group_id", groupId)
    // send_push is added only for a non-null sendPush; with null the call carries just app_id and
    // group_id.
    sendPush?.let { methodCall.addParam("send_push", it) }
    return methodCall
  }

  public fun appsChangeAppBadgeStatus(appId: Int, isAllowed: Boolean): ApiMethodCall<BaseBoolIntDto> {
    val methodCall = InternalApiMethodCall<BaseBoolIntDto>("apps.changeAppBadgeStatus") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    methodCall.addParam("is_allowed", isAllowed)
    return methodCall
  }

  public fun appsCheckInviteFriend(userId: UserId, appId: Int): ApiMethodCall<AppsCheckInviteFriendResponseDto> {
    val methodCall = InternalApiMethodCall<AppsCheckInviteFriendResponseDto>("apps.checkInviteFriend") { GsonHolder.gson.parse(it) }
    methodCall.addParam("user_id", userId)
    methodCall.addParam("app_id", appId)
    return methodCall
  }

  public fun appsInviteFriend(userId: UserId, appId: Int, requestKey: String? = null): ApiMethodCall<BaseBoolIntDto> {
    val methodCall = InternalApiMethodCall<BaseBoolIntDto>("apps.inviteFriend") { GsonHolder.gson.parse(it) }
    methodCall.addParam("user_id", userId)
    methodCall.addParam("app_id", appId)
    // Unlike sendPush in appsAddToGroup, requestKey goes to addParam even when null, with no let
    // guard.
    methodCall.addParam("request_key", requestKey)
    return methodCall
  }

  public fun appsGetMiniAppsCatalog(
    count: Int,
    offset: Int? = null,
    lastSeenSectionId: Int? = null,
    locationLat: Float? = null,
    locationLng: Float? = null,
    activeFeatures: List<String>? = null,
    fields: List<String>? = null,
    sectionId: String? = null,
  ): ApiMethodCall<JsonObject> {
    val methodCall = InternalApiMethodCall<JsonObject>("apps.getMiniAppsCatalog") { GsonHolder.gson.parse(it) }
    // count is the only required argument. The six optional ones after it are added only when
    // non-null, in this order. For example, count = 20 with offset = 40 gives just count and
    // offset.
    methodCall.addParam("count", count)
    offset?.let { methodCall.addParam("offset", it) }
    lastSeenSectionId?.let { methodCall.addParam("last_seen_section_id", it) }
    locationLat?.let { methodCall.addParam("location_lat", it) }
    locationLng?.let { methodCall.addParam("location_lng", it) }
    activeFeatures?.let { methodCall.addParam("active_features", it) }
    fields?.let { methodCall.addParam("fields", it) }
    // sectionId is passed even when null, like requestKey in appsInviteFriend.
    methodCall.addParam("section_id", sectionId)
    return methodCall
  }

  public fun appsGetActionMenuBanner(appId: Int): ApiMethodCall<JsonObject> {
    val methodCall = InternalApiMethodCall<JsonObject>("apps.getActionMenuBanner") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    return methodCall
  }

  public fun appsRecommend(appId: Int, isRecommended: Boolean): ApiMethodCall<BaseBoolIntDto> {
    val methodCall = InternalApiMethodCall<BaseBoolIntDto>("apps.recommend") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    // isRecommended is always added, true or false, so this one call serves both states.
    methodCall.addParam("is_recommended", isRecommended)
    return methodCall
  }

  public fun appsStartCall(appId: Int): ApiMethodCall<AppsStartCallResponseDto> {
    val methodCall = InternalApiMethodCall<AppsStartCallResponseDto>("apps.startCall") { GsonHolder.gson.parse(it) }
    methodCall.addParam("app_id", appId)
    return methodCall
  }
}
