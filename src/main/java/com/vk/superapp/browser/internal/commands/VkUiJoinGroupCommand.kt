/*
 * Handles a web app's request to join a group. execute checks the group_id, then the work runs as
 * a chain: a membership check, a group lookup, a confirmation screen for the user, and finally the
 * join. Each stage starts the next one only on success. Each result or error branch sends a
 * JOIN_GROUP success or failure event through bridge. All subscriptions are added to the shared
 * disposables.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

internal class VkUiJoinGroupCommand(val fragment: Fragment) : VkUiBaseCommand() {

    /**
     * Asks the API whether the current user from superappAuth is already in the group. A user who
     * is already a member is reported as success at once, and groups.join is never called. Any
     * other user goes on to fetchGroup.
     */
    private fun checkMembership(groupId: Long) {
        val auth = superappAuth.getAuth()
        // subscribe runs before add, so the request starts even when disposables is null. In that
        // case it just isn't tracked for disposal.
        disposables?.add(
            MiniAppApiCalls.call("groups.isMember", mapOf("group_id" to groupId, "user_id" to auth.userId.value))
                .map { it.optInt("response") == 1 }
                .subscribe(
                    {
                        if (it) {
                            val json = JSONObject()
                            json.put("result", true)
                            bridge?.sendEventSuccess(JsApiMethodType.JOIN_GROUP, json)
                        } else {
                            fetchGroup(groupId)
                        }
                    },
                    {
                        // Error code 15: access to the group is denied
                        if (it is VKApiExecutionException && it.code == 15) {
                            // This API refusal is reported as INVALID_PARAMS instead of the raw
                            // error. Any other API or network error is passed through as is.
                            bridge?.sendEventFailed(
                                JsApiMethodType.JOIN_GROUP,
                                VkAppsErrors.Client.INVALID_PARAMS
                            )
                        } else {
                            bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, it)
                        }
                    })
        )
    }

    /**
     * Loads the group to decide whether joining can be offered. A closed group fails with
     * INVALID_PARAMS. An open group brings up the confirmation screen, and its callback either
     * joins or reports USER_DENIED.
     */
    private fun fetchGroup(groupId: Long) {
        disposables?.add(
            MiniAppApiCalls.call("groups.getById", mapOf("group_id" to groupId))
                .map { json ->
                    val item = json.getJSONArray("response").getJSONObject(0)
                    // Only the first item of the response array is used. An empty array makes
                    // getJSONObject throw, and that reaches the error handler below. Any non-zero
                    // is_closed, such as 1 or 2, counts as closed, and a missing one counts as
                    // open.
                    WebGroup(item.getLong("id"), item.getString("name"), item.optInt("is_closed") != 0)
                }
                .subscribe({ group ->
                    if (group.isClosed) {
                        bridge?.sendEventFailed(
                            JsApiMethodType.JOIN_GROUP,
                            VkAppsErrors.Client.INVALID_PARAMS
                        )
                    } else {
                        superappUiRouter.openConfirmationScreen(
                            SuperappUiRouterBridge.ClientPermission.GroupJoin(group),
                            object : SuperappUiRouterBridge.PermissionCallback {
                                override fun onPermissionGranted() {
                                    joinGroup(group)
                                }

                                override fun onPermissionDenied() {
                                    bridge?.sendEventFailed(
                                        JsApiMethodType.JOIN_GROUP,
                                        VkAppsErrors.Client.USER_DENIED
                                    )
                                }
                            }
                        )
                        // The analytics event is recorded as soon as the screen is requested,
                        // whatever the user chooses later.
                        analytics?.addSettingsBoxEvent("join_group", "show")
                    }
                }, {
                    bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, it)
                })
        )
    }

    /**
     * Runs only after the user grants permission.
     */
    private fun joinGroup(group: WebGroup) {
        disposables?.add(
            MiniAppApiCalls.call("groups.join", mapOf("group_id" to group.id))
                .subscribe({
                    val json = JSONObject()
                    json.put("result", true)
                    bridge?.sendEventSuccess(JsApiMethodType.JOIN_GROUP, json)
                }, {
                    bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, it)
                })
        )
    }

    /**
     * Checks the input before any network call. Unparsable JSON or a non-numeric group_id throws
     * JSONException and gives INVALID_PARAMS. A missing key gives MISSING_PARAMS. Values such as 0
     * or -5 give INVALID_PARAMS. Only a positive id, for example 42, reaches checkMembership.
     */
    override fun execute(data: String?) {
        try {
            val data = JSONObject(data)
            if (!data.has("group_id")) {
                bridge?.sendEventFailed(
                    JsApiMethodType.JOIN_GROUP,
                    VkAppsErrors.Client.MISSING_PARAMS
                )
                return
            }
            if (data.getLong("group_id") <= 0L) {
                bridge?.sendEventFailed(
                    JsApiMethodType.JOIN_GROUP,
                    VkAppsErrors.Client.INVALID_PARAMS
                )
            } else {
                checkMembership(data.getLong("group_id"))
            }
        } catch (ex: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }
}
