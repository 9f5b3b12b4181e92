package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenNativeApp
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp

/**
 * Maps a universal widget action DTO to the [WebAction] the widgets run, as [WebAction.parse] does for
 * the same JSON. An internal action runs its fallback; a kind with no [WebAction] throws
 * IllegalArgumentException.
 */
object WebActionMapper {

    /** [generatedPayload] is the widget payload the action sits in; actions carry their own fields, so it is not read. */
    fun mapWebAction(action: SuperAppUniversalWidgetActionDto, generatedPayload: Any?): WebAction = when (action) {
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenUrlDto ->
            WebActionOpenUrl(action.url, action.accessibilityLabel)
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenAppDto ->
            WebActionOpenVkApp(action.appLaunchParams.appId, action.url, action.accessibilityLabel)
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto -> WebActionOpenNativeApp(
            packageName = action.packageName,
            deepLink = action.deepLink,
            fallbackAction = action.fallbackAction?.let { mapWebAction(it, generatedPayload) },
            accessibilityLabel = action.accessibilityLabel,
        )
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionCallbackDto ->
            WebActionCallback(action.payload, action.accessibilityLabel)
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto ->
            action.fallbackAction?.let { mapWebAction(it, generatedPayload) }
                ?: throw IllegalArgumentException("No action for vk_internal without fallback_action")
        is SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionShareMeDto ->
            throw IllegalArgumentException("No action for share_me")
    }
}
