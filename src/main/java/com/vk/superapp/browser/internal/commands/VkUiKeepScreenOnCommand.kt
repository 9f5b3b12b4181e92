/*
 * Lets apps on a fixed allow-list keep the device screen awake for up to 1800 seconds. execute
 * checks the caller's app id and the requested time. keepScreenOnFor then sets the flag on the
 * fragment's activity, reports success straight away and starts a timer. The timer's completion,
 * error or disposal each clear the flag again. Because the timer is kept in the shared
 * disposables, disposing them ends the awake period early.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.core.util.Screen
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal class VkUiKeepScreenOnCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    /**
     * Success is sent before the timer starts, so the web app is never told when the period ends.
     * A timeout of 0 clears the flag almost at once, and 60 keeps it set for a minute.
     */
    private fun keepScreenOnFor(timeout: Int) {
        fragment.activity?.let { Screen.setKeepScreenOn(it, true) }
        bridge?.sendEventSuccess(JsApiMethodType.KEEP_SCREEN_ON, JSONObject().put("result", true))
        val disposable =
            Completable.timer(Math.min(timeout, 1800).toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose {
                    fragment.activity?.let {
                        Screen.setKeepScreenOn(
                            it,
                            false
                        )
                    }
                }
                .subscribe({
                    // If the fragment has no activity by the time the timer fires, nothing is
                    // reset.
                    fragment.activity?.let {
                        Screen.setKeepScreenOn(
                            it,
                            false
                        )
                    }
                }, {
                    fragment.activity?.let {
                        Screen.setKeepScreenOn(
                            it,
                            false
                        )
                    }
                    bridge?.sendEventFailed(JsApiMethodType.KEEP_SCREEN_ON, it)
                    WebLogger.e(it)
                })
        disposables?.add(disposable)
    }

    override fun execute(data: String?) {
        // A null payload ends the call without sending any event to the web app.
        if (data == null) return
        try {
            val timeout = JSONObject(data).getInt("time")
            val appId = bridge?.presenter?.appId
            // appId is null when bridge or presenter is missing, and null is never in the list, so
            // those calls get ACCESS_DENIED. This check runs before the range check, so a
            // disallowed app gets ACCESS_DENIED even when the time is also out of range.
            if (appId !in allowedAppIds) {
                bridge?.sendEventFailed(
                    JsApiMethodType.KEEP_SCREEN_ON,
                    VkAppsErrors.Client.ACCESS_DENIED
                )
            } else if (timeout !in 0..1800) {
                // The range includes both ends: 0 and 1800 pass, while -1 and 1801 fail.
                bridge?.sendEventFailed(
                    JsApiMethodType.KEEP_SCREEN_ON,
                    VkAppsErrors.Client.INVALID_PARAMS
                )
            } else {
                keepScreenOnFor(timeout)
            }
        } catch (ex: Exception) {
            // A missing or non-integer time lands here along with any other failure while reading
            // the payload.
            bridge?.sendEventFailed(JsApiMethodType.KEEP_SCREEN_ON, VkAppsErrors.Client.INVALID_PARAMS)
            WebLogger.e(ex)
        }
    }

    companion object {
        // Apps that are allowed to keep the screen on
        private val allowedAppIds = listOf(
            7573939L,
            7475344L,
            7405838L,
            7388073L,
            7942588L,
            7914181L
        )
    }

}
