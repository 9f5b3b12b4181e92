/*
 * Answers the web app's GET_GEODATA request with the device location or with an availability flag.
 * execute picks one of two paths. For the "from_vk_pay" input it reads the location only when
 * location permissions are already granted. For any other input it checks that location services
 * are on, asks for system permissions, then shows a confirmation sheet whose GeoSheetClickListener
 * calls back into requestLocation. execute sets isFromVkPay, and both JSON builders read it, so it
 * must be set before any reply is built. Replies go through bridge, and location subscriptions are
 * kept in disposables.
 */
package com.vk.superapp.browser.internal.commands

import android.location.Location
import androidx.fragment.app.Fragment
import com.vk.permission.PermissionHelper
import com.vk.superapp.bridges.superappLocationBridge
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class VkUiGetGeoCommand(
    private val fragment: Fragment,
    private val appId: Long,
    private val appName: String
) : VkUiBaseCommand() {

    /**
     * Set on each execute call; it switches the available field between numeric 1/0 and boolean
     * true/false.
     */
    private var isFromVkPay = false

    private fun createGeoDataJson(location: Location): JSONObject {
        return JSONObject().apply {
            if (isFromVkPay) {
                put("available", 1)
            } else {
                put("available", true)
            }
            put("lat", location.latitude)
            put("long", location.longitude)
            put("accuracy", location.accuracy)
        }
    }

    /**
     * Shows Geo bottom sheet and handles it
     */
    private fun showGeoBottomSheet(isRestrictedByAnyReason: Boolean, waitForResult: Boolean) {
        // Without a live activity the sheet cannot be shown, so the request fails with
        // UNKNOWN_ERROR.
        val activity = fragment.activity ?: kotlin.run {
            bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        if (activity.isFinishing || activity.isDestroyed) {
            bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        // If GEO permission is already held, the sheet is skipped and the location is read
        // directly.
        if (permissionsHandler?.hasPermission(VkUiPermissionsHandler.Permissions.GEO) == true) {
            requestLocation(waitForResult)
            return
        }

        if (isRestrictedByAnyReason) {
            // When restricted, the sheet is shown only if the bridge's background-work check
            // returns true; otherwise nothing is sent from here.
            if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_GEODATA) != true) return
        }

        superappUiRouter.openConfirmationScreen(
            SuperappUiRouterBridge.ClientPermission.Location,
            GeoSheetClickListener(this, waitForResult)
        )

        analytics?.addSettingsBoxEvent("get_geodata", "show")
    }

    internal fun requestLocation(waitForResult: Boolean) {
        val activity = fragment.activity

        // waitForResult chooses between the two high-accuracy location calls of
        // superappLocationBridge.
        val locationObservable =
            if (waitForResult) {
                superappLocationBridge.getCurrentLocationHighAccuracy(activity!!)
            } else {
                superappLocationBridge.getCurrentLocationHighAccuracyFast(
                    activity!!,
                    3000
                )
            }

        disposables?.add(
            locationObservable
                .subscribe(
                    { location ->
                        if (location.latitude.toInt() == 0 && location.longitude.toInt() == 0) {
                            // toInt truncates toward zero, so any fix with both coordinates
                            // strictly between -1 and 1 is reported as not available, for example
                            // lat 0.4 and long -0.9.
                            sendNotAvailable()
                        } else {
                            bridge?.sendEventSuccess(
                                JsApiMethodType.GET_GEODATA,
                                createGeoDataJson(location)
                            )
                        }
                    },
                    { sendNotAvailable() }
                )
        )
    }

    override fun execute(data: String?) {
        // Only the exact string from_vk_pay selects this mode; any other data, including null,
        // resets the flag to false.
        isFromVkPay = data == "from_vk_pay"

        // Non-VK Pay data is parsed as a JSON object, and JSONObject throws a JSONException if it
        // cannot be parsed. Null data or a missing key gives false, while {"wait_for_result":true}
        // gives true.
        val waitForResult = data?.takeIf { !isFromVkPay }?.let { JSONObject(it).optBoolean("wait_for_result", false) }
                ?: false
        if (isFromVkPay) {
            val activity = fragment.activity
            if (activity != null && PermissionHelper.allPermissionGranted(
                    activity,
                    PermissionHelper.requiredLocationPermissions
                )
            ) {
                //only gets your position
                requestLocation(waitForResult)
            } else {
                sendNotAvailable()
            }
        } else {
            val activity = fragment.activity
            when {
                // Обработка ошибки, случай когда activity еще пустая
                activity == null -> {
                    bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.UNKNOWN_ERROR)
                }

                superappLocationBridge.isLocationEnabled(activity).not() -> {
                    sendNotAvailable()
                }

                else -> {
                    // Computed before the permission request and passed to showGeoBottomSheet as
                    // isRestrictedByAnyReason, so it reflects the state before the user answers
                    // the system prompt.
                    val allPermissionsGranted =
                        PermissionHelper.allPermissionGranted(
                            activity,
                            PermissionHelper.requiredLocationPermissions
                        )
                    val bottomSheetTitle =
                        activity.resources.getString(
                            R.string.vk_apps_location_permission,
                            appName
                        )
                    // On grant, the confirmation sheet flow runs; on refusal, the request fails
                    // with USER_DENIED.
                    PermissionHelper.checkAndRequestPermissionsWithCallback(
                        activity,
                        PermissionHelper.requiredLocationPermissions,
                        PermissionHelper.locationPermissions,
                        bottomSheetTitle,
                        0,
                        { showGeoBottomSheet(allPermissionsGranted, waitForResult) },
                        { bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.USER_DENIED) }
                    )
                }
            }
        }
    }

    /**
     * Sends a success event that carries only the available flag, so the web app receives no
     * coordinates.
     */
    private fun sendNotAvailable() {
        bridge?.sendEventSuccess(JsApiMethodType.GET_GEODATA, JSONObject().apply {
            if (isFromVkPay) {
                put("available", 0)
            } else {
                put("available", false)
            }
        })
    }
}
