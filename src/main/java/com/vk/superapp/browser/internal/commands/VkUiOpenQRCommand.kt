package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppOpenQR ([isQr]) and VKWebAppOpenCodeReader: opens the code scanner and answers with the
 * text it read ("qr_data" or "code_data"); leaving the scanner answers USER_DENIED.
 */
internal class VkUiOpenQRCommand(
    private val fragment: Fragment,
    private val isQr: Boolean,
    private val appId: Long,
) : VkUiBaseCommand() {

    private val method get() = if (isQr) JsApiMethodType.OPEN_QR else JsApiMethodType.OPEN_CODE_READER

    override fun execute(data: String?) {
        if (fragment.activity == null || bridge?.checkForBackgroundWork(method) != true) return
        superappUiRouter.openQrReader(if (isQr) REQUEST_QR else REQUEST_CODE_READER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != (if (isQr) REQUEST_QR else REQUEST_CODE_READER)) return
        val text = data?.getStringExtra(EXTRA_RESULT)
        if (resultCode != Activity.RESULT_OK || text == null) {
            bridge?.sendEventFailed(method, VkAppsErrors.Client.USER_DENIED)
            return
        }
        bridge?.sendEventSuccess(method, JSONObject().put(if (isQr) "qr_data" else "code_data", text))
    }

    companion object {
        /** The extra of the scanner's answer holding the text it read. */
        const val EXTRA_RESULT = "result"
        private const val REQUEST_QR = 118
        private const val REQUEST_CODE_READER = 119
    }
}
