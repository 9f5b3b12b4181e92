/*
 * Handles a mini app's request for the user's phone number. execute stores the numeric request id
 * from the incoming data, then showPermissionSheet decides the path. If the phone permission is
 * already held, it calls the account.getPhoneNumber API directly. Otherwise it shows an allow/deny
 * bottom sheet, and only a granted permission leads to the same API call. The result, or
 * USER_DENIED, goes back through the bridge, and analytics records the sheet being shown, allowed
 * or denied.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.getSuperappUiRouter
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class VkUiGetPhoneNumberCommand(
    val fragment: Fragment
) : VkUiBaseCommand() {

    /**
     * Set by execute and sent as request_id, so execute must run before requestPhone; it stays 0
     * when data is null.
     */
    private var requestId = 0L

    /**
     * Copies only sign and phone_number from the API response; getString throws if either key is
     * absent.
     */
    private fun createPhoneNumberResultJson(responce: JSONObject) = JSONObject().apply {
        put("sign", responce.getString("sign"))
        put("phone_number", responce.getString("phone_number"))
    }

    private fun showPermissionSheet() {
        val activity = fragment.activity ?: return
        // A permission granted earlier skips the sheet entirely.
        if (permissionsHandler?.hasPermission(VkUiPermissionsHandler.Permissions.PHONE) == true) {
            requestPhone()
        } else if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_PHONE_NUMBER) == true) {
            val sheet = WebAppBottomSheetData.Builder()
                .setIcon(com.vk.core.icons.sak.generated.R.drawable.vk_icon_phone_outline_56)
                .setTitle(activity.getString(R.string.vk_apps_permissions_phone_title))
                .setMessage(activity.getString(R.string.vk_apps_permissions_phone_subtitle))
                .setPositiveButton(
                    activity.getString(R.string.vk_apps_access_allow),
                    object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            // The phone is fetched only after the permission grant completes; a
                            // failed grant is reported instead, and the subscription joins
                            // disposables for disposal.
                            permissionsHandler?.addPermission(VkUiPermissionsHandler.Permissions.PHONE)
                                ?.let { result ->
                                    disposables?.add(result.subscribe(
                                        { requestPhone() },
                                        { bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, it) }
                                    ))
                                    analytics?.addSettingsBoxEvent("get_phone_number", "allow")
                                }
                        }
                    })
                .setNegativeButton(
                    activity.getString(R.string.vk_apps_access_disallow),
                    object : WebAppBottomSheetData.OnButtonClickedListener {
                        override fun onClicked() {
                            // The deny button and cancelling the sheet both report USER_DENIED and
                            // log deny.
                            bridge?.sendEventFailed(
                                JsApiMethodType.GET_PHONE_NUMBER,
                                VkAppsErrors.Client.USER_DENIED
                            )
                            analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                        }
                    })
                .setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                    override fun onCancel() {
                        bridge?.sendEventFailed(
                            JsApiMethodType.GET_PHONE_NUMBER,
                            VkAppsErrors.Client.USER_DENIED
                        )
                        analytics?.addSettingsBoxEvent("get_phone_number", "deny")
                    }
                })
                .build()

            getSuperappUiRouter().showBottomSheet(sheet)
            analytics?.addSettingsBoxEvent("get_phone_number", "show")
        }
    }

    internal fun requestPhone() {
        // Success unwraps the response object before building the payload; any error is passed to
        // the bridge unchanged.
        disposables?.add(MiniAppApiCalls
            .call("account.getPhoneNumber", mapOf("request_id" to requestId))
            .subscribe({
                bridge?.sendEventSuccess(JsApiMethodType.GET_PHONE_NUMBER, createPhoneNumberResultJson(it.getJSONObject("response")))
            }, {
                bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, it)
            }))
    }

    override fun execute(data: String?) {
        // For example, "42" gives 42 and null gives 0; a non-numeric string makes toLong throw
        // before the sheet logic runs.
        requestId = data?.toLong() ?: 0L
        showPermissionSheet()
    }
}
