/*
 * Checks that group_id, type and code are present, then asks the server for a preview of the
 * widget code. When the server answers, it opens the community widget screen and answers
 * {"result": true}; a server error answers with that error. A missing field answers
 * MISSING_PARAMS. app_id is read only here and becomes 0 when absent.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppShowCommunityWidgetPreviewBox: checks the widget's code with the server and, when it
 * gives a preview, opens the widget setup for the community.
 */
internal class VkUiShowCommunityWidgetCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val params = data?.let { JSONObject(it) }
        // Absent fields give 0 or an empty string, so one check covers null data and each missing
        // field.
        val groupId = params?.optLong("group_id") ?: 0L
        val type = params?.optString("type").orEmpty()
        val code = params?.optString("code").orEmpty()
        if (params == null || groupId <= 0L || type.isEmpty() || code.isEmpty()) {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        disposables?.add(
            superappApi.app.sendAppWidgetGetPreview(groupId, params.optLong("app_id"), code, type)
                .subscribe(
                    {
                        // The preview result itself is not read; the call only has to succeed. The
                        // page is answered right after the screen opens with code 117, not when it
                        // closes.
                        superappUiRouter.openCommunityWidget(CommunityWidget(groupId, type, code), REQUEST_CODE)
                        bridge?.sendEventSuccess(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, JSONObject().put("result", true))
                    },
                    { bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, it) }
                )
        )
    }

    private companion object {
        const val REQUEST_CODE = 117
    }
}
