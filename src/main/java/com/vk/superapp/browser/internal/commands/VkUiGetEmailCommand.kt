/*
 * Shows a dialog asking whether the app may see the user's email. On OK it calls account.getEmail
 * with the request id and answers with only the email and sign taken from the server's response.
 * Closing the dialog any other way answers USER_DENIED, and a server error answers with that
 * error.
 */
package com.vk.superapp.browser.internal.commands

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppGetEmail: once the user agrees, the user's email and the server's signature of it.
 * Refusing answers USER_DENIED. [execute] takes the request id (the app id).
 */
internal class VkUiGetEmailCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // The data is a bare number, not JSON; null data gives 0.
        val requestId = data?.toLong() ?: 0L
        // Without an activity no dialog is shown and the page gets no answer.
        val activity = fragment.activity ?: return
        if (bridge?.checkForBackgroundWork(JsApiMethodType.GET_EMAIL) != true) return
        // Set by OK before the dismiss listener runs, so a granted request does not also answer
        // USER_DENIED.
        var answered = false
        AlertDialog.Builder(activity)
            .setMessage("Allow the app to see your email?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                answered = true
                requestEmail(requestId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener {
                if (!answered) bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, VkAppsErrors.Client.USER_DENIED)
            }
            .show()
    }

    private fun requestEmail(requestId: Long) {
        disposables?.add(
            MiniAppApiCalls.call("account.getEmail", mapOf("request_id" to requestId))
                .subscribe(
                    {
                        // The response object is cut down to its email and sign fields before it
                        // goes to the page.
                        val response = it.getJSONObject("response")
                        bridge?.sendEventSuccess(
                            JsApiMethodType.GET_EMAIL,
                            JSONObject().put("email", response.getString("email")).put("sign", response.getString("sign"))
                        )
                    },
                    { bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, it) }
                )
        )
    }
}
