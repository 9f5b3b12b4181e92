/*
 * Answers a mini app's request box call by reporting the user's choice back through the browser's
 * JS bridge for SHOW_REQUEST_BOX. A cancel, or a dismiss with no earlier answer, reports
 * USER_DENIED. OK sends the app request through superappApi and reports success or an API error
 * once it finishes.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.extensions.wrapProgress
import org.json.JSONObject

internal class ShowRequestDialogCallback(
    private val browserView: VkBrowserView,
    private val application: WebApiApplication,
    private val userInfo: WebUserShortInfo,
    private val requestText: String,
    private val requestKey: String
) : SuperappUiRouterBridge.OnDialogCallback {
    /**
     * Set by onCancel and onOk so that a later onDismiss does not send a second failure for the
     * same dialog.
     */
    private var answered = false

    override fun onCancel() {
        answered = true
        browserView.browser.sendEventFailed(
            JsApiMethodType.SHOW_REQUEST_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }

    override fun onDismiss() {
        if (!answered) {
            browserView.browser.sendEventFailed(
                JsApiMethodType.SHOW_REQUEST_BOX,
                VkAppsErrors.Client.USER_DENIED
            )
        }
    }

    override fun onOk() {
        answered = true
        // The subscription is added to the view's disposables, and the JS side gets its answer
        // only from these callbacks, after the request completes.
        browserView.disposables.add(
            superappApi.app.sendAppRequest(
                appId = application.id,
                userTo = userInfo.id,
                message = requestText,
                requestKey = requestKey
            ).wrapProgress(browserView.context)
                .subscribe(
                    {
                        browserView.browser.sendEventSuccess(
                            JsApiMethodType.SHOW_REQUEST_BOX,
                            JSONObject().put("success", true)
                        )
                    },
                    {
                        browserView.browser.sendEventFailed(
                            JsApiMethodType.SHOW_REQUEST_BOX,
                            VkAppsErrors.createForApi(it)
                        )
                    }
                )
        )
    }
}
