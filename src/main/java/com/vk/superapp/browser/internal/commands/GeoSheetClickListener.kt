/*
 * Handles the user's answer on the location confirmation sheet that VkUiGetGeoCommand opens, and
 * routes it back into that command. A positive answer asks the command's permissions handler to
 * add the GEO permission and, once that completes, asks the command for the location. A negative
 * answer or a cancel reports USER_DENIED to the bridge. Each answer also logs a settings-box
 * analytics event.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors

internal class GeoSheetClickListener(
    private val command: VkUiGetGeoCommand,
    private val waitForResult: Boolean
) : WebAppBottomSheetData.OnClickListener {
    override fun onPositive() {
        // If the command has no permissions handler, nothing is requested, reported or logged for
        // a positive answer.
        val disposable = command.permissionsHandler?.addPermission(VkUiPermissionsHandler.Permissions.GEO) ?: return

        command.disposables?.add(
            disposable.subscribe({
                command.requestLocation(waitForResult)
            }, {
                command.bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, it)
            })
        )

        command.analytics?.addSettingsBoxEvent("get_geodata", "allow")
    }

    override fun onNegative() {
        command.bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.USER_DENIED)

        command.analytics?.addSettingsBoxEvent("get_geodata", "deny")
    }

    override fun onCancel() {
        command.bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.USER_DENIED)

        command.analytics?.addSettingsBoxEvent("get_geodata", "deny")
    }
}
